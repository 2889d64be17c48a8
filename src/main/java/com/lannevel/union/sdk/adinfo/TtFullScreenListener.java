/*
 * On close, measures the stay time and reports the stay, the close and any valid reward. It then
 * tells the listener the reward result and the close, preloads the next full video ad and stops
 * the keyboard check that onAdShow started. Clicks are reported and passed on. Under the
 * isVivoEnable flag, a static click counter shared by all wrappers finishes the current activity
 * from the second click on. A skip finishes it at once, and completion does so only when isClose
 * is also set. Video errors only reach the listener and are not reported.
 */
package com.lannevel.union.sdk.adinfo;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.hz.Ak;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.bidding.AdDuplicateChecker;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * Bridges the full-screen video callbacks to the union listener and event reporting. onAdShow sets
 * wrapper.showTime and onAdClose reads it.
 */
final class TtFullScreenListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    private boolean skipped;
    final FullScreenAdWrapper wrapper;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener;

    TtFullScreenListener(FullScreenAdWrapper wrapper, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public final void onAdClose() {
        // Kept outside the try so the catch can deliver whatever reward result was reached.
        boolean isReward = false;
        boolean told = false;
        try {
            // E.g. shown at 2000 and closed at 32000 gives 30000 ms, which feeds both the stay
            // report and the reward decision.
            long stayTime = System.currentTimeMillis() - wrapper.showTime;
            AdEventReporter.reportStayTime(wrapper.adInfo, stayTime);
            AdEventReporter.reportClose(wrapper.adInfo);
            isReward = AdDuplicateChecker.isRewardValid(wrapper.adInfo, stayTime);
            if(isReward) {//满足奖励条件时上报
                AdEventReporter.reportReward(wrapper.adInfo);
            }
            //视频广告关闭回调
            if(listener != null) {
                BLogger.d("UAD_LOG","tt isReward:" + isReward);
                // Set before notifying so that a throw from the listener does not lead the catch
                // to notify it again.
                told = true;
                listener.onRewardVerify(isReward, 0, "");
                listener.onAdClose();
            }
            //下一次缓存
            AdSlotRouter.preloadFullVideoAd(wrapper.adInfo);
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception e) {
            // Reached when reporting, the reward check or preloading throws before the listener
            // was told. The listener still gets a reward result and a close; the result is false
            // if the check had not finished.
            if (!told && listener != null) {
                listener.onRewardVerify(isReward, 0, "");
                listener.onAdClose();
            }
        }
    }

    @Override
    public final void onAdShow() {
        AdEventReporter.reportShow(wrapper.adInfo);
        wrapper.showTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdShow();
        }
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
        if(wrapper.adInfo != null) {
            Ak.c(wrapper.adInfo.packageName);
        }
    }

    @Override
    public final void onAdVideoBarClick() {
        AdEventReporter.reportClick(wrapper.adInfo);
        //视频广告被点击回调
        if(listener != null) {
            listener.onAdVideoBarClick();
        }
        if(AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            // adTypeFlag is static, so clicks on every wrapper add up. The first click gives 1 and
            // nothing happens, the second gives 2 and the activity finishes, and later clicks
            // finish again, since nothing here resets it.
            FullScreenAdWrapper.adTypeFlag++;
            if(FullScreenAdWrapper.adTypeFlag >= 2) {
                //点击累计达到2次时，调用Activity的finish退出当前页面
                UnionActivityUtils.getInstance().getCurrentActivity().finish();
            }
        }
    }

    @Override
    public final void onSkippedVideo() {
        AdEventReporter.reportSkip(wrapper.adInfo);
        skipped = true;
        //跳过视频播广告回调
        if(listener != null) {
            listener.onSkippedVideo();
        }
        if(AdTool.getAdTool().getAdxManager().isVivoEnable()) {
            //调用Activity的finish退出当前页面
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }

    @Override
    public final void onVideoError() {
        //视频播放出错回调
        if(listener != null) {
            // Unlike the other events, an error is only passed on and not reported.
            listener.onVideoError();
        }
    }

    @Override
    public final void onVideoComplete() {
        AdEventReporter.reportVideoComplete(wrapper.adInfo);
        //视频播放完成回调
        if(listener != null) {
            listener.onVideoComplete();
        }
        if(AdTool.getAdTool().getAdxManager().isVivoEnable()
                && AdTool.getAdTool().getAdxManager().isClose()) {
            //调用Activity的finish退出当前页面
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }

}
