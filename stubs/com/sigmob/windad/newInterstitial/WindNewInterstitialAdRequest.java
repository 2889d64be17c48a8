/* Stand-in for Sigmob's ad SDK (com.sigmob.windad): an interstitial request. */
package com.sigmob.windad.newInterstitial;

import java.util.Map;

public final class WindNewInterstitialAdRequest {
    final String placementId;

    public WindNewInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
