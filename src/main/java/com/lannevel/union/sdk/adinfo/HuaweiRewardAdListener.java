package com.lannevel.union.sdk.adinfo;

import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAdListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.report.AdEventReporter;

final class HuaweiRewardAdListener implements RewardAdListener {
    final RewardVideoAdWrapper wrapper;
    final UnionRewardVideoAd.UnionRewardAdInteractionListener interactionListener;

    HuaweiRewardAdListener(RewardVideoAdWrapper paramRewardVideoAdWrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener paramUnionRewardAdInteractionListener) {
        this.wrapper = paramRewardVideoAdWrapper;
        this.interactionListener = paramUnionRewardAdInteractionListener;
    }

    @Override
    public void onRewardAdOpened() {
        AdEventReporter.reportVideoStart(this.wrapper.adInfo);
        this.wrapper.showStartTime = System.currentTimeMillis();
        if (this.interactionListener != null) this.interactionListener.onAdShow();
    }

    @Override
    public void onRewardAdStarted() {
        BLogger.d("UAD_LOG", "hw激励onRewardAdStarted");
    }

    @Override
    public void onRewardAdLeftApp() {
        AdEventReporter.reportClick(this.wrapper.adInfo);
        if (this.interactionListener != null) this.interactionListener.onAdVideoBarClick();
    }

    @Override
    public void onRewardAdCompleted() {
        AdEventReporter.reportVideoComplete(this.wrapper.adInfo);
        if (this.interactionListener != null) this.interactionListener.onVideoComplete();
    }

    @Override
    public void onRewarded(Reward reward) {
        AdEventReporter.reportRewardVerify(this.wrapper.adInfo);
        if (this.interactionListener != null) this.interactionListener.onRewardVerify(true, AdConfig.isSecondary ? 2 : 1, 0, "");
    }

    @Override
    public void onRewardAdClosed() {
        AdEventReporter.reportPageClose(this.wrapper.adInfo);
        AdEventReporter.reportPlayDuration(this.wrapper.adInfo, System.currentTimeMillis() - this.wrapper.showStartTime);
        this.wrapper.handler.post(new Runnable() {
            public final void run() {
                if (HuaweiRewardAdListener.this.interactionListener != null) {
                    HuaweiRewardAdListener.this.interactionListener.onAdClose();
                }
            }
        });
        AdSlotRouter.preloadFullVideoAd(this.wrapper.adInfo);
    }

    @Override
    public void onRewardAdFailedToLoad(int code) {
        if (this.wrapper.adInfo != null) AdEventReporter.reportError(this.wrapper.adInfo.slotId, "hw", 60009, String.valueOf(code));
        if (this.interactionListener != null) this.interactionListener.onVideoError();
    }

    @Override
    public void onRewardAdLoaded() {
    }
}
