/*
 * Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk), tt: a splash ad (see TTStandInAd).
 * Its view, once on screen, runs shown then closed (count-down over).
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

import standin.SdkStandIn;

public class CSJSplashAd extends TTStandInAd {
    private Object yw;
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(AdSlot slot) {
        super(slot, "yw.^lq");
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view == null) {
            view().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    SdkStandIn.post(() -> {
                        listener.onSplashAdShow(CSJSplashAd.this);
                        listener.onSplashAdClose(CSJSplashAd.this, 2);
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onSplashAdClick(this);
    }
}
