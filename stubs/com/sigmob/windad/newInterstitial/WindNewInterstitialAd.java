/* Stand-in for Sigmob's ad SDK (com.sigmob.windad): an interstitial video ad (see WindStandInAd). */
package com.sigmob.windad.newInterstitial;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindStandInAd;

import java.util.HashMap;

import standin.SdkStandIn;

public class WindNewInterstitialAd extends WindStandInAd {
    private WindNewInterstitialAdListener listener;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        super(request.placementId);
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindAdError error = requestError();
        SdkStandIn.post(() -> {
            if (error != null) {
                listener.onInterstitialAdLoadError(error, placementId);
            } else {
                ready = true;
                listener.onInterstitialAdLoadSuccess(placementId);
            }
        });
    }

    public void show(HashMap<String, String> options) {
        ready = false;
        SdkStandIn.post(() -> {
            listener.onInterstitialAdShow(placementId);
            listener.onInterstitialAdClosed(placementId);
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onInterstitialAdClicked(placementId);
    }
}
