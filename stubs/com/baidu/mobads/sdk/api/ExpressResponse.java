/*
 * Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), ssp: a template (express) ad (see
 * BaiduStandInAd). render answers render success; its view, once on screen, runs exposed.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.SdkStandIn;

public class ExpressResponse extends BaiduStandInAd {
    private Object h;
    private final View view;
    private ExpressInteractionListener listener;

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String msg, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    public interface ExpressCloseListener {
        void onAdClose(ExpressResponse ad);
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    public interface ExpressAdDownloadWindowListener {
        void onADPrivacyClick();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADFunctionClick();

        default void adDownloadWindowShow() {
        }

        default void adDownloadWindowClose() {
        }
    }

    ExpressResponse(Context context, String adPlaceId) {
        super(adPlaceId, "h.ah", true);
        view = new FrameLayout(context);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                SdkStandIn.post(() -> listener.onAdExposed());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public boolean isAdAvailable(Context context) {
        return true;
    }

    public NativeResponse getAdData() {
        return null;
    }

    public View getExpressAdView() {
        return view;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdCloseListener(ExpressCloseListener listener) {
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
    }

    public void setAdPrivacyListener(ExpressAdDownloadWindowListener listener) {
    }

    public void render() {
        SdkStandIn.post(() -> listener.onAdRenderSuccess(view, 0, 0));
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onAdClick();
    }
}
