package com.lannevel.union.sdk.adinfo;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

/**
 * Per-second countdown on the ad video. Each tick stores the time left in the owner's
 * remainingTime, so a resumed timer can carry on from where this one stopped.
 */
final class KsDrawPlayTimer extends CountDownTimer {
    final KsDrawListener parent;

    KsDrawPlayTimer(KsDrawListener parent, long millisInFuture) {
        super(millisInFuture, 1000);
        this.parent = parent;
    }

    @Override
    public final void onTick(long downTime) {
        try {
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
