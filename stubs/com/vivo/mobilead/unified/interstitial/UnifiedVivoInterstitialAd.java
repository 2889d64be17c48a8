/* Stand-in for vivo's ad SDK (com.vivo.mobilead): an interstitial video ad (see VivoStandInAd). */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.VivoStandInAd;

import standin.SdkStandIn;

public class UnifiedVivoInterstitialAd extends VivoStandInAd {
    private final UnifiedVivoInterstitialAdListener listener;
    private final Object institialAdWrap;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(params);
        this.listener = listener;
        institialAdWrap = wrap(posId);
    }

    public void loadVideoAd() {
        VivoAdError error = requestError();
        SdkStandIn.post(() -> {
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showVideoAd(Activity activity) {
        SdkStandIn.post(() -> {
            listener.onAdShow();
            if (media != null) {
                media.onVideoStart();
                media.onVideoCompletion();
            }
            listener.onAdClose();
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onAdClick();
    }
}
