/*
 * Relays a template draw ad's click, show and render callbacks to the owner's ad listener, and
 * reports clicks and shows. Render results are only passed on. A show also asks AdConfig to
 * preload a draw ad for the owner's slot id.
 */
package com.lannevel.union.sdk.adinfo;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TtExpressDrawListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final ToutiaoDrawVideoAd owner;

    TtExpressDrawListener(ToutiaoDrawVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdClicked(View view, int type) {
        // Here the SDK's own view and type reach the listener, while the other draw listeners pass
        // a type of 0.
        if (this.owner.adListener != null) {
            this.owner.adListener.onAdClick(view, type);
        }
        // The click is reported even when no ad listener is set.
        AdEventReporter.reportClick(this.owner.adData);
    }

    @Override
    public final void onAdShow(View view, int type) {
        if (this.owner.adListener != null) {
            this.owner.adListener.onAdShow(view, type);
        }
        AdEventReporter.reportShow(this.owner.adData);
        AdEventReporter.reportExposure(this.owner.adData);
        AdConfig.getInstance().preloadDrawAdWf(this.owner.adSlotId);
    }

    @Override
    public final void onRenderFail(View view, String msg, int code) {
        // Render failures are not reported; with no ad listener, nothing happens.
        if (this.owner.adListener != null) {
            this.owner.adListener.onRenderFail(view, msg, code);
        }
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height) {
        if (this.owner.adListener != null) {
            this.owner.adListener.onRenderSuccess(view, width, height);
        }
    }
}
