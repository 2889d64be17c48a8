/* Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: an interstitial ad (see KsStandInAd). */
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.core.response.model.AdTemplate;

import standin.SdkStandIn;

public class KsInterstitialAd extends KsStandInAd {
    private final AdTemplate mAdTemplate = template();
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();
    }

    KsInterstitialAd(KsScene scene) {
        super(scene);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        SdkStandIn.post(() -> {
            listener.onAdShow();
            listener.onAdClosed();
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onAdClicked();
    }
}
