/* Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: a feed ad (see KsStandInAd); its view renders, and once on screen runs shown. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.core.response.model.AdInfo;

import standin.SdkStandIn;

public class KsFeedAd extends KsStandInAd {
    private final AdInfo mAdInfo = info();
    private AdInteractionListener listener;
    private View view;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);

        void onAdRenderFailed(int code, String msg);
    }

    KsFeedAd(KsScene scene) {
        super(scene);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = new FrameLayout(context);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    SdkStandIn.post(() -> listener.onAdShow());
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    /** Renders the view that getFeedView made: success with it, or a failure when there is none. */
    public void render(AdRenderListener renderListener) {
        SdkStandIn.post(() -> {
            if (view == null) {
                renderListener.onAdRenderFailed(40001, "no feed view");
            } else {
                renderListener.onAdRenderSuccess(view);
            }
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onAdClicked();
    }
}
