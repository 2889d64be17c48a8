/*
 * Bridges ExpressResponse callbacks for an "ssp" ad shown in the feed dialog. Clicks and exposures
 * go to the caller's full-screen listener and to event reporting, and render results go to the
 * dialog's render listener. Union clicks are ignored.
 */
package com.lannevel.union.sdk.adinfo;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class SspExpressInteractionListener implements ExpressResponse.ExpressInteractionListener {
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener;
    final FullScreenAdWrapper wrapper;
    final FeedDialogUtils.AdRenderListener renderListener;

    public SspExpressInteractionListener(FullScreenAdWrapper fullScreenAdWrapper, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener unionFullScreenAdInteractionListener, FeedDialogUtils.AdRenderListener adRenderListener) {
        this.wrapper = fullScreenAdWrapper;
        this.listener = unionFullScreenAdInteractionListener;
        this.renderListener = adRenderListener;
    }

    @Override
    public void onAdUnionClick() {
    }

    @Override
    public void onAdClick() {
        BLogger.d("UAD_FEED_LOG", "ssp模版信息流广告点击");
        // The caller is notified first, then the click is reported against the wrapper's current
        // record.
        if (this.listener != null) {
            this.listener.onAdVideoBarClick();
        }
        AdEventReporter.reportClick(this.wrapper.adInfo);
    }

    @Override
    public void onAdExposed() {
        BLogger.d("UAD_FEED_LOG", "ssp模版信息流广告展示");
        if (this.listener != null) {
            this.listener.onAdShow();
        }
        // The record is tagged "ssp" before reporting so the show report carries the source; with
        // no record the report still gets null.
        if (this.wrapper.adInfo != null) {
            this.wrapper.adInfo.adSource = "ssp";
        }
        AdEventReporter.reportShow(this.wrapper.adInfo);
    }

    @Override
    public void onAdRenderFail(View adView, String reason, int code) {
        if (this.renderListener != null) {
            // The failure becomes "code:reason", for example code 3 with reason "timeout" gives
            // "3:timeout"; the view is not used.
            this.renderListener.onRenderFail(code + ":" + reason);
        }
    }

    @Override
    public void onAdRenderSuccess(View adView, float width, float height) {
        // The reported width and height are ignored; the dialog only learns that rendering
        // succeeded.
        if (this.renderListener != null) {
            this.renderListener.onRenderSuccess();
        }
    }
}
