/*
 * Bridges a Ks draw ad's callbacks to the owner's ad and video listeners and the event reporter,
 * and runs the on-screen countdown. The countdown lives in a static slot on ToutiaoDrawVideoAd
 * that all instances share. Start and resume therefore cancel whatever timer sits there before
 * putting in their own, and ownTimer lets pause stop only the timer this listener made. Pause
 * reports the time played since playStartTime, which start and resume set and pause clears.
 */
package com.lannevel.union.sdk.adinfo;

import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.report.AdEventReporter;

final class KsDrawListener implements KsDrawAd.AdInteractionListener {
    final ToutiaoDrawVideoAd owner;
    /**
     * The timer this listener last put in the shared slot. Pause compares it by reference, so a
     * timer started by another ad keeps running.
     */
    private Object ownTimer;

    KsDrawListener(ToutiaoDrawVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdShow() {
        if (this.owner.adListener != null) {
            // This callback carries no view or type, so null and 0 are passed on.
            this.owner.adListener.onAdShow(null, 0);
        }
        AdEventReporter.reportShow(this.owner.adData);
        AdEventReporter.reportExposure(this.owner.adData);
        // Each show also asks AdConfig to preload a draw ad for the same slot id.
        AdConfig.getInstance().preloadDrawAdWf(this.owner.adSlotId);
    }

    @Override
    public final void onAdClicked() {
        if (this.owner.adListener != null) {
            this.owner.adListener.onAdClick(null, 0);
        }
        AdEventReporter.reportClick(this.owner.adData);
    }

    @Override
    public final void onVideoPlayStart() {
        // Marks the start of a play span; pause subtracts it to get the time played.
        this.owner.playStartTime = System.currentTimeMillis();
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoAdStartPlay();
        }
        BLogger.d("UAD_LOG", "onVideoPlayStart");
        // The countdown runs only when countdownType is 1 and the ad data has a positive
        // videoDuration. For example, 15000.0 shows 15s and counts down to 0s.
        if (this.owner.countdownType == 1 && this.owner.adData != null && this.owner.adData.videoDuration > 0.0d) {
            // Any running timer is cancelled and dropped first, whichever ad started it, so two
            // countdowns never write the same view at once.
            if (ToutiaoDrawVideoAd.countDownTimer != null) {
                ToutiaoDrawVideoAd.countDownTimer.cancel();
                ToutiaoDrawVideoAd.countDownTimer = null;
            }
            // The double is cast to long, which drops any fraction: 15000.7 becomes 15000 ms.
            this.owner.remainingTime = (long) this.owner.adData.videoDuration;
            ToutiaoDrawVideoAd.countDownTimer = new KsDrawPlayTimer(this, this.owner.remainingTime);
            this.ownTimer = ToutiaoDrawVideoAd.countDownTimer;
            ToutiaoDrawVideoAd.countDownTimer.start();
        }
    }

    @Override
    public final void onVideoPlayPause() {
        BLogger.d("UAD_LOG", "onVideoPlayPause");
        // Time played is now minus playStartTime: a start at 10000 and a pause at 13500 report
        // 3500 ms.
        AdEventReporter.reportVideoPause(this.owner.adData, System.currentTimeMillis() - this.owner.playStartTime);
        // Cleared so that only a later start or resume opens the next span.
        this.owner.playStartTime = 0;
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoAdPaused();
        }
        // The timer is only cancelled here, and only when this ad started it. remainingTime keeps
        // whatever the ticks left, and onVideoPlayResume restarts from that value.
        if (ToutiaoDrawVideoAd.countDownTimer != null && ToutiaoDrawVideoAd.countDownTimer == this.ownTimer) {
            ToutiaoDrawVideoAd.countDownTimer.cancel();
        }
    }

    @Override
    public final void onVideoPlayResume() {
        BLogger.d("UAD_LOG", "onVideoPlayResume");
        this.owner.playStartTime = System.currentTimeMillis();
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoAdContinuePlay();
        }
        // Restart the countdown from the time that was left when playback paused
        if (this.owner.countdownType == 1 && this.owner.adData != null && this.owner.remainingTime > 0) {
            if (ToutiaoDrawVideoAd.countDownTimer != null) {
                ToutiaoDrawVideoAd.countDownTimer.cancel();
                ToutiaoDrawVideoAd.countDownTimer = null;
            }
            // The resume timer also writes remainingTime on each tick. A 15000 ms countdown paused
            // at 9000 resumes at 9s, and pausing again at 4000 resumes at 4s.
            ToutiaoDrawVideoAd.countDownTimer = new KsDrawResumeTimer(this, this.owner.remainingTime);
            this.ownTimer = ToutiaoDrawVideoAd.countDownTimer;
            ToutiaoDrawVideoAd.countDownTimer.start();
        }
    }

    @Override
    public final void onVideoPlayEnd() {
        AdEventReporter.reportVideoComplete(this.owner.adData);
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoAdComplete();
        }
    }

    @Override
    public final void onVideoPlayError() {
        if (this.owner.videoListener != null) {
            this.owner.videoListener.onVideoError(403, 403);
        }
        // This callback gives no codes, so the fixed pair 403, 403 goes to the listener and, as
        // "403:403", into the report tagged "ks" with event code 60009.
        AdEventReporter.reportVideoError(this.owner.adData.slotId, "ks", 60009, "403:403");
    }
}
