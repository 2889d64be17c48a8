/*
 * Bridges full-screen video callbacks from the com.kwad SDK to the optional union listener and to
 * event reporting. Play start stamps wrapper.showTime, reports the show and starts keyboard
 * checking. Page dismiss measures the stay time from that stamp, decides the reward, notifies the
 * listener, preloads the next ad and stops keyboard checking. Under the isVivoEnable flag, a skip
 * finishes the current activity, and so does play end when isClose is also set.
 */
package com.lannevel.union.sdk.adinfo;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.hz.Ak;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.bidding.AdDuplicateChecker;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

final class KsFullScreenListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    private boolean reported;
    private boolean skipped;
    final FullScreenAdWrapper wrapper;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener;

    KsFullScreenListener(FullScreenAdWrapper wrapper, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public final void onAdClicked() {
        AdEventReporter.reportClick(wrapper.adInfo);
        //视频广告被点击回调
        if(listener != null) {
            listener.onAdVideoBarClick();
        }
        // App ads only; the reported flag keeps repeated clicks from reporting the download or
        // registering install tracking again.
        if(wrapper.adInfo != null && wrapper.adInfo.isApp && !reported) {
            AdEventReporter.reportDownloadStart(wrapper.adInfo);
            KsLoader.addInstallListener(wrapper.adInfo.packageName, wrapper.adInfo);
            reported = true;
        }
    }


    @Override
    public final void onPageDismiss() {
        // Declared outside the try so the catch can pass on the reward result reached so far.
        boolean isReward = false;
        boolean told = false;
        try {
            // E.g. play started at 1000 and the page closed at 16000 gives 15000 ms, which feeds
            // both the stay report and the reward check.
            long stayTime = System.currentTimeMillis() - wrapper.showTime;
            AdEventReporter.reportStayTime(wrapper.adInfo, stayTime);
            AdEventReporter.reportClose(wrapper.adInfo);
            isReward = AdDuplicateChecker.isRewardValid(wrapper.adInfo, stayTime);
            if(isReward) {//满足奖励条件时上报
                AdEventReporter.reportReward(wrapper.adInfo);
            }
            //视频广告关闭回调
            if(listener != null) {
                BLogger.d("UAD_LOG","ks isReward:" + isReward);
                // Set before the calls so that a throw from the listener does not make the catch
                // notify it a second time.
                told = true;
                listener.onRewardVerify(isReward, 0, "");
                listener.onAdClose();
            }
            //下一次缓存
            AdSlotRouter.preloadFullVideoAd(wrapper.adInfo);
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception e) {
            // When reporting, the reward check or preloading throws before the listener was told,
            // it still gets a reward result and a close; the result is false if the check never
            // finished.
            if (!told && listener != null) {
                listener.onRewardVerify(isReward, 0, "");
                listener.onAdClose();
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
    public final void onVideoPlayEnd() {
        AdEventReporter.reportVideoComplete(wrapper.adInfo);
        //视频播放完成回调
        if(listener != null) {
            listener.onVideoComplete();
        }
        // Needs isClose as well, whereas a skip finishes the activity on the flag alone.
        if(AdTool.getAdTool().getAdxManager().isVivoEnable()
                && AdTool.getAdTool().getAdxManager().isClose()) {
            //调用Activity的finish退出当前页面
            UnionActivityUtils.getInstance().getCurrentActivity().finish();
        }
    }

    @Override
    public final void onVideoPlayError(int what, int extra) {
        // Error code 60009 with source "ks"; what and extra are joined, e.g. 1 and -1004 give
        // "1:-1004".
        AdEventReporter.reportError(wrapper.adInfo.slotId, "ks", 60009, what + ":" + extra);
        //视频播放出错回调
        if(listener != null) {
            listener.onVideoError();
        }
    }

    @Override
    public final void onVideoPlayStart() {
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

}
