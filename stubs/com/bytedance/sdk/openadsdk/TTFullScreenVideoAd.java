/*
 * Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk), tt: a full-screen video (see
 * TTStandInAd). It promotes an app (interaction type 4): a click runs its download callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.SdkStandIn;

public class TTFullScreenVideoAd extends TTStandInAd {
    private Object a;
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        default void onVideoError() {
        }
    }

    TTFullScreenVideoAd(AdSlot slot) {
        super(slot, "a.dx");
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        SdkStandIn.post(() -> {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }

    @Override
    public int getInteractionType() {
        return 4;
    }

    /** A click on the shown ad; it downloads the app. */
    public void click() {
        listener.onAdVideoBarClick();
        if (downloadListener != null) {
            String app = "com.standin." + slot.getCodeId();
            downloadListener.onDownloadActive(100, 0, app + ".apk", app);
            downloadListener.onDownloadFinished(100, app + ".apk", app);
        }
    }
}
