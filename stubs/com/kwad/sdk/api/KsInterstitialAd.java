/* Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: an interstitial ad (see KsStandInAd). */
package com.kwad.sdk.api;

import com.kwad.sdk.core.response.model.AdTemplate;

public class KsInterstitialAd extends KsStandInAd {
    private final AdTemplate mAdTemplate = template();

    KsInterstitialAd(KsScene scene) {
        super(scene);
    }
}
