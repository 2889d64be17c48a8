/*
 * Adapts Kwad SDK reward-video callbacks to the app's UnionRewardAdInteractionListener, and
 * reports playback, click, reward and close events through AdEventReporter against the shared
 * wrapper's adInfo. onVideoPlayStart records wrapper.showStartTime, which onPageDismiss uses to
 * report play duration. onVideoPlayStart also starts the keyboard check that onPageDismiss stops.
 * For ads whose adInfo.isApp is true, the first click also reports a download click and registers
 * an install listener with KsLoader. On dismiss, the app listener is handed to
 * FeedDialogUtils.showAgainDialog instead of being told of the close here.
 */
package com.lannevel.union.sdk.adinfo;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.hz.Ak;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;

import java.util.Map;

final class KsRewardListener implements KsRewardVideoAd.RewardAdInteractionListener {
    /**
     * Set once the first isApp click has been handled and never reset, so each instance makes at
     * most one download report and one install-listener registration.
     */
    private boolean clickHandled = false;
    final RewardVideoAdWrapper wrapper;
    final UnionRewardVideoAd.UnionRewardAdInteractionListener interactionListener;

    KsRewardListener(RewardVideoAdWrapper paramRewardVideoAdWrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener paramUnionRewardAdInteractionListener) {
        this.wrapper = paramRewardVideoAdWrapper;
        this.interactionListener = paramUnionRewardAdInteractionListener;
    }

    public final void onAdClicked() {
        AdEventReporter.reportClick(this.wrapper.adInfo);
        UnionRewardVideoAd.UnionRewardAdInteractionListener unionRewardAdInteractionListener = this.interactionListener;
        if (unionRewardAdInteractionListener != null) {
            unionRewardAdInteractionListener.onAdVideoBarClick();
        }
        // Only the first click is reported to the loader when the ad is clickable
        if (this.wrapper.adInfo == null || !this.wrapper.adInfo.isApp || clickHandled) return;
        // Reached only when adInfo is non-null, isApp is true and no earlier click got this far;
        // other clicks stop after the generic click report and forwarding.
        AdEventReporter.reportDownloadClick(this.wrapper.adInfo);
        KsLoader.addInstallListener(this.wrapper.adInfo.packageName, this.wrapper.adInfo);
        // The flag is set only after both calls, so if either throws, the next click tries both
        // again.
        this.clickHandled = true;
    }

    /**
     * Extra rewards and step rewards are ignored; only the no-argument onRewardVerify forwards a
     * reward.
     */
    public final void onExtraRewardVerify(int paramInt) {
    }

    public final void onPageDismiss() {
        AdEventReporter.reportPageClose(this.wrapper.adInfo);
        // Duration runs from showStartTime set in onVideoPlayStart; for example, a start at 5,000
        // ms and a dismiss at 20,000 ms reports 15,000.
        AdEventReporter.reportPlayDuration(this.wrapper.adInfo, System.currentTimeMillis() - this.wrapper.showStartTime);
        // The app listener, possibly null, is passed on here; this class never calls onAdClose
        // itself.
        FeedDialogUtils.showAgainDialog(this.interactionListener, this.wrapper.adInfo);
        AdSlotRouter.preloadFullVideoAd(this.wrapper.adInfo);

        SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
    }

    public final void onRewardStepVerify(int paramInt1, int paramInt2) {
    }

    public final void onRewardVerify() {
        AdEventReporter.reportRewardVerify(this.wrapper.adInfo);
        UnionRewardVideoAd.UnionRewardAdInteractionListener unionRewardAdInteractionListener = this.interactionListener;
        // The reward is always reported as verified with zero amount and an empty name; the second
        // argument is 2 when AdConfig.isSecondary is set, otherwise 1.
        if (unionRewardAdInteractionListener != null) unionRewardAdInteractionListener.onRewardVerify(true, AdConfig.isSecondary ? 2 : 1, 0, "");
    }

    /**
     * This map-carrying overload does nothing, so a reward is only reported if the SDK calls the
     * no-argument form.
     */
    public final void onRewardVerify(Map<String, Object> paramMap) {
    }

    public final void onVideoPlayEnd() {
        AdEventReporter.reportVideoComplete(this.wrapper.adInfo);
        UnionRewardVideoAd.UnionRewardAdInteractionListener unionRewardAdInteractionListener = this.interactionListener;
        if (unionRewardAdInteractionListener != null) unionRewardAdInteractionListener.onVideoComplete();
    }

    public final void onVideoPlayError(int paramInt1, int paramInt2) {
        // Both SDK codes are joined with a colon for the report, so 3 and 7 become "3:7", and the
        // app gets onVideoError without them.
        AdEventReporter.reportError(this.wrapper.adInfo.slotId, "ks", 60009, paramInt1 + ":" + paramInt2);
        UnionRewardVideoAd.UnionRewardAdInteractionListener unionRewardAdInteractionListener = this.interactionListener;
        if (unionRewardAdInteractionListener != null) unionRewardAdInteractionListener.onVideoError();
    }

    public final void onVideoPlayStart() {
        AdEventReporter.reportVideoStart(this.wrapper.adInfo);
        this.wrapper.showStartTime = System.currentTimeMillis();

        UnionRewardVideoAd.UnionRewardAdInteractionListener unionRewardAdInteractionListener = this.interactionListener;
        if (unionRewardAdInteractionListener != null) unionRewardAdInteractionListener.onAdShow();

        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
        // Only the package name is passed, and only when adInfo is present.
        if (this.wrapper.adInfo != null) Ak.c(this.wrapper.adInfo.packageName);
    }

    /**
     * Skipping only logs the position; nothing is reported or forwarded.
     */
    public final void onVideoSkipToEnd(long paramLong) {
        BLogger.d("UAD", "onVideoSkipToEnd:" + paramLong);
    }
}
