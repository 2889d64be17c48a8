/*
 * Forwards click and show events of a "ks" feed ad to the caller's full-screen listener and to
 * event reporting, using the record held by the wrapper. Dislike and download-tips events are
 * ignored.
 */
package com.lannevel.union.sdk.adinfo;

import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;

public final class KsFeedInteractionListener implements KsFeedAd.AdInteractionListener {
    final FullScreenAdWrapper wrapper;
    final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener;

    public KsFeedInteractionListener(FullScreenAdWrapper fullScreenAdWrapper, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener unionFullScreenAdInteractionListener) {
        this.wrapper = fullScreenAdWrapper;
        this.listener = unionFullScreenAdInteractionListener;
    }

    @Override
    public void onAdClicked() {
        BLogger.d("UAD_LOG", "快手模版信息流广告点击");
        // The caller hears of the click before it is reported; the report reads the wrapper's
        // record at the moment of the click.
        if (this.listener != null) {
            this.listener.onAdVideoBarClick();
        }
        AdEventReporter.reportClick(this.wrapper.adInfo);
    }

    @Override
    public void onAdShow() {
        BLogger.d("UAD_LOG", "快手模版信息流广告展示");
        if (this.listener != null) {
            this.listener.onAdShow();
        }
        // The record is tagged "ks" before the show report so that the report carries the source.
        if (this.wrapper.adInfo != null) {
            this.wrapper.adInfo.adSource = "ks";
        }
        AdEventReporter.reportShow(this.wrapper.adInfo);
    }

    @Override
    public void onDislikeClicked() {
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }
}
