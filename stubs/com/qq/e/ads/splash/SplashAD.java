/* Stand-in for Tencent GDT's ad SDK (com.qq.e), gdt: a splash ad (see GdtStandInAd). */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.GdtStandInAd;
import com.qq.e.comm.util.AdError;

import standin.SdkStandIn;

public class SplashAD extends GdtStandInAd {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int timeout) {
        super(null, posId, "^^a.c.i.a.v.^M");
        this.listener = listener;
    }

    public void fetchAdOnly() {
        SdkStandIn.post(() -> {
            if (noPosId()) {
                listener.onNoAD(new AdError(NO_POS_ID, "empty position id"));
            } else {
                listener.onADLoaded(System.currentTimeMillis() + 600_000L);
            }
        });
    }

    public void showAd(ViewGroup container) {
        SdkStandIn.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
            listener.onADDismissed();
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onADClicked();
    }
}
