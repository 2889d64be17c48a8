/*
 * Relays the render outcome of a "ks" feed ad to the FeedDialogUtils render listener, which may be
 * null. A failure is flattened to "code:msg": code 40004 with msg "x" becomes "40004:x".
 */
package com.lannevel.union.sdk.adinfo;

import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class KsFeedRenderListener implements KsFeedAd.AdRenderListener {
    final FeedDialogUtils.AdRenderListener renderListener;
    final FullScreenAdWrapper wrapper;

    public KsFeedRenderListener(FullScreenAdWrapper fullScreenAdWrapper, FeedDialogUtils.AdRenderListener adRenderListener) {
        this.wrapper = fullScreenAdWrapper;
        this.renderListener = adRenderListener;
    }

    @Override
    public void onAdRenderSuccess(View feedView) {
        if (this.renderListener != null) {
            this.renderListener.onRenderSuccess();
        }
    }

    @Override
    public void onAdRenderFailed(int code, String msg) {
        if (this.renderListener != null) {
            this.renderListener.onRenderFail(code + ":" + msg);
        }
    }
}
