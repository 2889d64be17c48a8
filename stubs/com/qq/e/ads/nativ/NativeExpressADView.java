/*
 * Stand-in for Tencent GDT's ad SDK (com.qq.e), gdt: a template (express) ad view (see
 * GdtStandInAd, its bound data, which holds its price and notices). render answers render
 * success; once on screen it runs exposed.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.GdtStandInAd;

import java.util.Map;

import standin.SdkStandIn;

public class NativeExpressADView extends FrameLayout {
    private Object e;
    private final GdtStandInAd data;
    private final NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        data = new GdtStandInAd(this, posId, "e.c.^d.^L");
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                SdkStandIn.post(() -> listener.onADExposure(NativeExpressADView.this));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public GdtStandInAd getBoundData() {
        return data;
    }

    public boolean isValid() {
        return data.isValid();
    }

    public Map<String, Object> getExtraInfo() {
        return data.getExtraInfo();
    }

    public void render() {
        SdkStandIn.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
    }

    public void sendWinNotification(int price) {
        data.sendWinNotification(price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        data.sendLossNotification(price, reason, adnId);
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onADClicked(this);
    }
}
