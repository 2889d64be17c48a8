/*
 * Forwards a self-rendered draw ad's video events to the owner's video listener when one is set,
 * and reports errors, pauses and completion. The owner's playStartTime is the shared mark: start
 * and resume set it to the current time, and pause reports the time since then and clears it to 0.
 */
package com.lannevel.union.sdk.adinfo;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TtDrawVideoListener implements TTFeedAd.VideoAdListener {
    final ToutiaoDrawVideoAd owner;

    TtDrawVideoListener(ToutiaoDrawVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onVideoLoad(TTFeedAd ad) {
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
        // joined by a colon: 2 and 7 give "2:7".
        AdEventReporter.reportVideoError(this.owner.adData.slotId, "tt", 60009, code + ":" + errorCode);
    }

    @Override
    public final void onVideoAdStartPlay(TTFeedAd ad) {
        // Opens a play span for the next pause report.
        this.owner.playStartTime = System.currentTimeMillis();
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoAdStartPlay();
        }
    }

    @Override
    public final void onVideoAdPaused(TTFeedAd ad) {
        // Time played is now minus playStartTime: a start at 20000 and a pause at 26000 report
        // 6000 ms.
        AdEventReporter.reportVideoPause(this.owner.adData, System.currentTimeMillis() - this.owner.playStartTime);
        // Cleared so only a later start or resume opens the next span.
        this.owner.playStartTime = 0;
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoAdPaused();
        }
    }

    @Override
    public final void onVideoAdContinuePlay(TTFeedAd ad) {
        // Resume renews the start mark; resume, progress and load are never reported.
        this.owner.playStartTime = System.currentTimeMillis();
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoAdContinuePlay();
        }
    }

    @Override
    public final void onProgressUpdate(long current, long duration) {
        if (this.owner.videoListener != null) {
            // Current position and duration are passed through unchanged.
            this.owner.videoListener.onProgressUpdate(current, duration);
        }
    }

    @Override
    public final void onVideoAdComplete(TTFeedAd ad) {
        // Completion is reported before the listener is told.
        AdEventReporter.reportVideoComplete(this.owner.adData);
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoAdComplete();
        }
    }
}
