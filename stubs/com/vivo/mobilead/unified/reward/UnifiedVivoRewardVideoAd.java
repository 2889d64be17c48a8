/* Stand-in for vivo's ad SDK (com.vivo.mobilead): a reward video ad (see VivoStandInAd). */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.VivoStandInAd;

import standin.SdkStandIn;

public class UnifiedVivoRewardVideoAd extends VivoStandInAd {
    private final UnifiedVivoRewardVideoAdListener listener;
    private final Object adWrap;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(params);
        this.listener = listener;
        adWrap = wrap(posId);
    }

    public void loadAd() {
        VivoAdError error = requestError();
        SdkStandIn.post(() -> {
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity) {
        SdkStandIn.post(() -> {
            listener.onAdShow();
            if (media != null) {
                media.onVideoStart();
                media.onVideoCompletion();
            }
            listener.onRewardVerify();
            listener.onAdClose();
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onAdClick();
    }
}
