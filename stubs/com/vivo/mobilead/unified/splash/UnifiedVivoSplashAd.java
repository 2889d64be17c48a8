/*
 * Stand-in for vivo's ad SDK (com.vivo.mobilead): a splash ad (see VivoStandInAd). Its view
 * shows the ad once attached to a window (shown, then time over); a click on it is an ad click.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.VivoStandInAd;

import standin.SdkStandIn;

public class UnifiedVivoSplashAd extends VivoStandInAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final Object institialAdWrap;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        super(params);
        this.activity = activity;
        this.listener = listener;
        institialAdWrap = wrap(posId);
    }

    public void loadAd() {
        VivoAdError error = activity == null ? new VivoAdError(40212, "no activity") : requestError();
        SdkStandIn.post(() -> {
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            View view = new View(activity);
            view.setOnClickListener(v -> listener.onAdClick());
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow();
                    SdkStandIn.post(listener::onAdTimeOver);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onAdReady(view);
        });
    }

    public String getPriceLevel() {
        return String.valueOf(getPrice());
    }
}
