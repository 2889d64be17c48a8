/*
 * Forwards a template draw ad's video events to the owner's video listener when one is set, and
 * reports errors, pauses and completion. Start and resume set the owner's playStartTime to the
 * current time, and pause reports the time since then and clears it to 0. Load, resume and
 * progress are only forwarded.
 */
package com.lannevel.union.sdk.adinfo;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TtExpressDrawVideoListener implements TTNativeExpressAd.ExpressVideoAdListener {
    final ToutiaoDrawVideoAd owner;

    TtExpressDrawVideoListener(ToutiaoDrawVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onVideoLoad() {
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoLoad();
        }
    }

    @Override
    public final void onVideoError(int code, int errorCode) {
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoError(code, errorCode);
        }
        // Sent whether or not a listener is set, tagged "tt" with event code 60009 and the codes
        // joined by a colon: 1 and 4 give "1:4".
        AdEventReporter.reportVideoError(this.owner.adData.slotId, "tt", 60009, code + ":" + errorCode);
    }

    @Override
    public final void onVideoAdStartPlay() {
        // Opens a play span for the next pause report.
        this.owner.playStartTime = System.currentTimeMillis();
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoAdStartPlay();
        }
    }

    @Override
    public final void onVideoAdPaused() {
        // Time played is now minus playStartTime: a start at 5000 and a pause at 12000 report 7000
        // ms.
        AdEventReporter.reportVideoPause(this.owner.adData, System.currentTimeMillis() - this.owner.playStartTime);
        // Cleared so only a later start or resume opens the next span.
        this.owner.playStartTime = 0;
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoAdPaused();
        }
    }

    @Override
    public final void onVideoAdContinuePlay() {
        // Resume opens a new span, so each pause reports only the time since the latest start or
        // resume.
        this.owner.playStartTime = System.currentTimeMillis();
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoAdContinuePlay();
        }
    }

    @Override
    public final void onProgressUpdate(long current, long duration) {
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onProgressUpdate(current, duration);
        }
    }

    @Override
    public final void onClickRetry() {
    }

    @Override
    public final void onVideoAdComplete() {
        // Completion is reported before the listener is told.
        AdEventReporter.reportVideoComplete(this.owner.adData);
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoAdComplete();
        }
    }
}
