package com.lannevel.union.sdk.adinfo;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

/**
 * This is the countdown created on resume. It starts from the owner's remainingTime rather than
 * from the ad's full videoDuration.
 */
final class KsDrawResumeTimer extends CountDownTimer {
    final KsDrawListener parent;

    KsDrawResumeTimer(KsDrawListener parent, long millisInFuture) {
        super(millisInFuture, 1000);
        this.parent = parent;
    }

    @Override
    public final void onTick(long downTime) {
        try {
            // This keeps remainingTime in step, so another pause and resume continues from this
            // point.
            this.parent.owner.remainingTime = downTime;
            if (downTime < 0) {
                this.parent.owner.videoHolder.ad_video_time.setText("0s");
            } else {
                this.parent.owner.videoHolder.ad_video_time.setText((downTime / 1000) + "s");
            }
        } catch (Exception e) {
        }
        BLogger.d("UAD_LOG", "downTime=" + downTime);
    }

    @Override
    public final void onFinish() {
    }
}
