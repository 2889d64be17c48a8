/*
 * Relays the interaction and render callbacks of an express feed ad. Clicks and shows go to the
 * optional union listener and to event reporting. A show also stamps wrapper.showTime and tags
 * adInfo's source as "tt" before it is reported. Render results go only to the optional render
 * listener. Both listeners are null-checked before use.
 */
package com.lannevel.union.sdk.adinfo;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class FeedExpressListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final FullScreenAdWrapper wrapper;
    final FeedDialogUtils.AdRenderListener renderListener;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener;

    public FeedExpressListener(FullScreenAdWrapper wrapper, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener, FeedDialogUtils.AdRenderListener renderListener) {
        this.wrapper = wrapper;
        this.listener = listener;
        this.renderListener = renderListener;
    }

    @Override
    public final void onAdClicked(View view, int type) {
        BLogger.d("UAD_LOG", "头条模版信息流广告点击");
        if(listener != null) {
            listener.onAdVideoBarClick();
        }
        // The click is reported whether or not a listener is attached.
        AdEventReporter.reportClick(wrapper.adInfo);
    }

    @Override
    public final void onAdShow(View view, int type) {
        BLogger.d("UAD_LOG", "头条模版信息流广告展示");
        wrapper.showTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdShow();
        }
        if(wrapper.adInfo != null) {
            // Set before reportShow so that the show event carries the source tag.
            wrapper.adInfo.adSource = "tt";
        }
        AdEventReporter.reportShow(wrapper.adInfo);
    }

    @Override
    public final void onRenderFail(View view, String msg, int code) {
        BLogger.d("UAD_LOG", "头条模版信息流广告onRenderFail：" + msg);
        if (renderListener != null) {
            // The code and the message are joined with a colon, e.g. 5 and "timeout" give
            // "5:timeout".
            renderListener.onRenderFail(code + ":" + msg);
        }
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height) {
        BLogger.d("UAD_LOG", "头条模版信息流广告onRenderSuccess");
        if (renderListener != null) {
            renderListener.onRenderSuccess();
        }
    }

}
