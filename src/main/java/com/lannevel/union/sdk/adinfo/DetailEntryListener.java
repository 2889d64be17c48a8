/*
 * Stages the detail area around one animation: its start schedules the action button to show after
 * 3 s and to be selected after 5 s. Its end reveals the detail card and slides it to X 0 over 300
 * ms.
 */
package com.lannevel.union.sdk.adinfo;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

final class DetailEntryListener implements Animator.AnimatorListener {
    final ToutiaoDrawVideoAd owner;

    DetailEntryListener(ToutiaoDrawVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // A no-argument Handler uses the calling thread's looper, so both tasks run on the thread
        // that started the animation.
        new Handler().postDelayed(new ShowActionButtonTask(this), 3000);
        new Handler().postDelayed(new SelectActionButtonTask(this), 5000);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.owner.detailHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
        this.owner.detailHolder.rl_ad_detail_card.animate().translationX(0.0f).setDuration(300).start();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
