/* Stand-in for Sigmob's ad SDK (com.sigmob.windad): a reward video ad (see WindStandInAd). */
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindStandInAd;

import java.util.HashMap;

import standin.SdkStandIn;

public class WindRewardVideoAd extends WindStandInAd {
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request.placementId);
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        WindAdError error = requestError();
        SdkStandIn.post(() -> {
            if (error != null) {
                listener.onRewardAdLoadError(error, placementId);
            } else {
                ready = true;
                listener.onRewardAdLoadSuccess(placementId);
            }
        });
    }

    public void show(HashMap<String, String> options) {
        ready = false;
        SdkStandIn.post(() -> {
            listener.onRewardAdPlayStart(placementId);
            listener.onRewardAdPlayEnd(placementId);
            listener.onRewardAdRewarded(new WindRewardInfo(true), placementId);
            listener.onRewardAdClosed(placementId);
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onRewardAdClicked(placementId);
    }
}
