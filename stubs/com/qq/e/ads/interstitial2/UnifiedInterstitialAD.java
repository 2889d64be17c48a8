/* Stand-in for Tencent GDT's ad SDK (com.qq.e), gdt: an interstitial, plain or full-screen (see GdtStandInAd). */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.GdtStandInAd;
import com.qq.e.comm.util.AdError;

import standin.SdkStandIn;

public class UnifiedInterstitialAD extends GdtStandInAd {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(null, posId, "^^a.c.d.^k.d.^L", "^^a.c.d.y.^L");
        this.listener = listener;
    }

    public void loadAD() {
        SdkStandIn.post(() -> {
            if (noPosId()) {
                listener.onNoAD(new AdError(NO_POS_ID, "empty position id"));
                return;
            }
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show(Activity activity) {
        SdkStandIn.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onADClicked();
    }
}
