/*
 * Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk), tt: a template (express) ad for
 * banner, interstitial, feed and draw (see TTStandInAd). render answers render success; its view,
 * once on screen, runs shown (and, with a video listener, video start and complete). An
 * interstitial shows its view on the activity: shown, then dismissed.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import standin.SdkStandIn;

public class TTNativeExpressAd extends TTStandInAd {
    private Object yw;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    TTNativeExpressAd(AdSlot slot) {
        super(slot, "yw.lq");
    }

    public View getExpressAdView() {
        if (view == null) {
            view().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    SdkStandIn.post(() -> {
                        listener.onAdShow(v, getInteractionType());
                        if (videoListener != null) {
                            videoListener.onVideoAdStartPlay();
                            videoListener.onVideoAdComplete();
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        SdkStandIn.post(() -> listener.onRenderSuccess(getExpressAdView(), 0, 0));
    }

    public void showInteractionExpressAd(Activity activity) {
        getExpressAdView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                SdkStandIn.post(() -> {
                    ((ViewGroup) v.getParent()).removeView(v);
                    ((AdInteractionListener) listener).onAdDismiss();
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    public void destroy() {
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onAdClicked(view, getInteractionType());
    }
}
