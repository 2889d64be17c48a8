/* Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), ssp: a splash ad (see BaiduStandInAd). */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import standin.SdkStandIn;

public class SplashAd extends BaiduStandInAd {
    private Object mAdProd;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        super(adPlaceId, "mAdProd.K.k", false);
        this.listener = listener;
    }

    public void load() {
        SdkStandIn.post(() -> {
            if (noAdPlaceId()) {
                listener.onAdFailed(NO_AD_PLACE_ID + ": empty ad place id");
                return;
            }
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(ViewGroup container) {
        SdkStandIn.post(() -> {
            listener.onAdPresent();
            listener.onAdExposed();
            listener.onAdDismissed();
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onAdClick();
    }
}
