/*
 * Stand-in for Tencent GDT's ad SDK (com.qq.e), gdt: a self-rendered ad (see GdtStandInAd):
 * title = position id, no images. Binding it to a view runs exposed.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.GdtStandInAd;

import java.util.Collections;
import java.util.List;

import standin.SdkStandIn;

public class NativeUnifiedADData extends GdtStandInAd {
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId) {
        super(null, posId, "^^a.c.R");
    }

    public String getTitle() {
        return posId;
    }

    public String getDesc() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public boolean isAppAd() {
        return false;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        SdkStandIn.post(() -> listener.onADExposed());
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener mediaListener) {
    }

    public void startVideo() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onADClicked();
    }
}
