/* Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), ssp: a template interstitial (see BaiduStandInAd). */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import standin.SdkStandIn;

public class ExpressInterstitialAd extends BaiduStandInAd {
    private Object mNativeInterstitialAdProd;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId, "mNativeInterstitialAdProd.^D.j", false);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        SdkStandIn.post(() -> {
            if (noAdPlaceId()) {
                listener.onAdFailed(NO_AD_PLACE_ID, "empty ad place id");
                return;
            }
            ready = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        SdkStandIn.post(() -> {
            listener.onADExposed();
            listener.onAdClose();
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onAdClick();
    }
}
