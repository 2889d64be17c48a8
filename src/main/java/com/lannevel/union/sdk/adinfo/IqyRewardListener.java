/*
 * Bridges reward-video callbacks from the IQyRewardVideoAd SDK to the app's
 * UnionRewardAdInteractionListener, and reports most events through AdEventReporter against the
 * shared wrapper's adInfo. onAdShow stamps wrapper.showStartTime, and onAdClose subtracts it from
 * the current time to report play duration, so that figure is only meaningful when a show came
 * before the close. Close and video-error callbacks reach the app listener through
 * wrapper.handler.post. Click, show, reward and completion callbacks call it directly on the SDK's
 * calling thread. A null app listener only stops forwarding; the reports are still sent.
 */
package com.lannevel.union.sdk.adinfo;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.norvabex.sspsdk.IQyRewardVideoAd;

import java.util.HashMap;

final class IqyRewardListener implements IQyRewardVideoAd.IAdInteractionListener {
    /**
     * Shared with the ad wrapper: it supplies adInfo for every report, the handler for posted
     * callbacks, and the showStartTime field that this listener both writes and reads.
     */
    final RewardVideoAdWrapper wrapper;
    /**
     * May be null; every forwarding site checks it before calling.
     */
    final UnionRewardVideoAd.UnionRewardAdInteractionListener interactionListener;

    IqyRewardListener(RewardVideoAdWrapper paramRewardVideoAdWrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener paramUnionRewardAdInteractionListener) {
        this.wrapper = paramRewardVideoAdWrapper;
        this.interactionListener = paramUnionRewardAdInteractionListener;
    }

    public final void onAdClick() {
        BLogger.d("UAD_LOG", "iqy激励onAdClick");
        AdEventReporter.reportClick(this.wrapper.adInfo);
        UnionRewardVideoAd.UnionRewardAdInteractionListener unionRewardAdInteractionListener = this.interactionListener;
        if (unionRewardAdInteractionListener != null) {
            unionRewardAdInteractionListener.onAdVideoBarClick();
        }
    }

    public final void onAdClose() {
        try {
            BLogger.d("UAD_LOG", "iqy激励onAdClose");
            AdEventReporter.reportPageClose(this.wrapper.adInfo);
            // Duration is measured from showStartTime set in onAdShow; for example, a show at
            // 1,000,000 ms and a close at 1,030,000 ms reports 30,000.
            AdEventReporter.reportPlayDuration(this.wrapper.adInfo, System.currentTimeMillis() - this.wrapper.showStartTime);
            // The close is queued on the wrapper's handler instead of being called directly, so
            // the app sees it on that handler's thread after this method has returned.
            this.wrapper.handler.post(new Runnable() {
                public final void run() {
                    if (IqyRewardListener.this.interactionListener != null) {
                        IqyRewardListener.this.interactionListener.onAdClose();
                    }
                }
            });
            // Preloading and stopping the keyboard check run after the close is queued, so if
            // either throws, the catch only logs it and the app's close callback still runs.
            AdSlotRouter.preloadFullVideoAd(this.wrapper.adInfo);
            SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
        } catch (Exception localException) {
            BLogger.e("UAD_LOG", "iqy激励onAdClose error:" + localException.getMessage());
        }
    }

    public final void onAdNextShow() {
        BLogger.d("UAD_LOG", "iqy激励onAdNextShow");
    }

    public final void onAdShow() {
        BLogger.d("UAD_LOG", "iqy激励onAdShow");
        AdEventReporter.reportVideoStart(this.wrapper.adInfo);
        this.wrapper.showStartTime = System.currentTimeMillis();
        UnionRewardVideoAd.UnionRewardAdInteractionListener unionRewardAdInteractionListener = this.interactionListener;
        if (unionRewardAdInteractionListener != null) {
            unionRewardAdInteractionListener.onAdShow();
        }
        // Starts the keyboard check that onAdClose stops.
        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
    }

    public final void onRewardVerify(HashMap<String, Object> paramHashMap) {
        BLogger.d("UAD_LOG", "iqy激励onRewardVerify");
        UnionRewardVideoAd.UnionRewardAdInteractionListener unionRewardAdInteractionListener = this.interactionListener;
        if (unionRewardAdInteractionListener != null) {
            // The reward is always reported as verified with zero amount and an empty name; the
            // second argument is 2 when AdConfig.isSecondary is set, otherwise 1.
            unionRewardAdInteractionListener.onRewardVerify(true, AdConfig.isSecondary ? 2 : 1, 0, "");
        }
        AdEventReporter.reportRewardVerify(this.wrapper.adInfo);
    }

    public final void onVideoComplete() {
        BLogger.d("UAD_LOG", "iqy激励onVideoComplete");
        AdEventReporter.reportVideoComplete(this.wrapper.adInfo);
        UnionRewardVideoAd.UnionRewardAdInteractionListener unionRewardAdInteractionListener = this.interactionListener;
        if (unionRewardAdInteractionListener != null) {
            unionRewardAdInteractionListener.onVideoComplete();
        }
    }

    public final void onVideoError(int paramInt, String paramString) {
        BLogger.d("UAD_LOG", "iqy激励onVideoError：" + paramInt + "：" + paramString);
        // The error code and message are only logged; the app gets a posted onVideoError with no
        // details, and no error report is sent.
        this.wrapper.handler.post(new Runnable() {
            public final void run() {
                if (IqyRewardListener.this.interactionListener != null) {
                    IqyRewardListener.this.interactionListener.onVideoError();
                }
            }
        });
    }
}
