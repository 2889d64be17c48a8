/*
 * Stand-in for Tencent GDT's ad SDK (com.qq.e), gdt: a banner view (see GdtStandInAd, which holds
 * its price and notices). Once on screen it runs exposed.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.GdtStandInAd;
import com.qq.e.comm.util.AdError;

import standin.SdkStandIn;

public class UnifiedBannerView extends FrameLayout {
    private Object a;
    public final GdtStandInAd data;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        data = new GdtStandInAd(this, posId, "a.^^a.c.d.e.b.a.j.^M");
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                SdkStandIn.post(listener::onADExposure);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void loadAD() {
        SdkStandIn.post(() -> {
            if (data.noPosId()) {
                listener.onNoAD(new AdError(GdtStandInAd.NO_POS_ID, "empty position id"));
            } else {
                listener.onADReceive();
            }
        });
    }

    public int getECPM() {
        return data.getECPM();
    }

    public String getECPMLevel() {
        return data.getECPMLevel();
    }

    public void sendWinNotification(int price) {
        data.sendWinNotification(price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        data.sendLossNotification(price, reason, adnId);
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onADClicked();
    }
}
