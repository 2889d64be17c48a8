/*
 * Reports creative clicks and shows of a self-rendered draw ad to the owner's ad listener and the
 * event reporter. A show also asks AdConfig to preload a draw ad for the owner's slot id.
 */
package com.lannevel.union.sdk.adinfo;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TtDrawInteractionListener implements TTNativeAd.AdInteractionListener {
    final ToutiaoDrawVideoAd owner;

    TtDrawInteractionListener(ToutiaoDrawVideoAd owner) {
        this.owner = owner;
    }

    /**
     * Only creative clicks count; a plain ad click is neither forwarded nor reported.
     */
    @Override
    public final void onAdClicked(View view, TTNativeAd ad) {
    }

    @Override
    public final void onAdCreativeClick(View view, TTNativeAd ad) {
        // The click is reported before the listener hears of it, while a show notifies the
        // listener first.
        AdEventReporter.reportClick(this.owner.adData);
        if (this.owner.adListener != null) {
            this.owner.adListener.onAdClick(view, 0);
        }
    }

    @Override
    public final void onAdShow(TTNativeAd ad) {
        if (this.owner.adListener != null) {
            this.owner.adListener.onAdShow(null, 0);
        }
        AdEventReporter.reportShow(this.owner.adData);
        AdEventReporter.reportExposure(this.owner.adData);
        AdConfig.getInstance().preloadDrawAdWf(this.owner.adSlotId);
    }
}
