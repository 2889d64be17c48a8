/* Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: a draw (vertical video) ad (see KsStandInAd). */
package com.kwad.sdk.api;

import com.kwad.sdk.core.response.model.AdTemplate;

public class KsDrawAd extends KsStandInAd {
    private final AdTemplate mAdTemplate = template();

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    KsDrawAd(KsScene scene) {
        super(scene);
    }
}
