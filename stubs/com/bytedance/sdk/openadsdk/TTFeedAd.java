/*
 * Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk), tt: a self-rendered feed ad (see
 * TTStandInAd): title = code id, one large image with no address. Registering its views runs shown (and,
 * with a video listener, video start and complete).
 */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.SdkStandIn;

public class TTFeedAd extends TTNativeAd {
    private Object b;
    private AdInteractionListener listener;
    private VideoAdListener videoListener;
    private ViewGroup container;

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    TTFeedAd(AdSlot slot) {
        this(slot, "b");
    }

    TTFeedAd(AdSlot slot, String material) {
        super(slot, material);
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoListener = listener;
    }

    public String getTitle() {
        return slot.getCodeId();
    }

    public String getDescription() {
        return "";
    }

    public String getButtonText() {
        return "";
    }

    public int getImageMode() {
        return 3;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(""));
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        this.container = container;
        this.listener = listener;
        SdkStandIn.post(() -> {
            listener.onAdShow(this);
            if (videoListener != null) {
                videoListener.onVideoAdStartPlay(this);
                videoListener.onVideoAdComplete(this);
            }
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onAdClicked(container, this);
    }
}
