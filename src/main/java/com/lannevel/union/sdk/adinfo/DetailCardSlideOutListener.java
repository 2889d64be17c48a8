/*
 * When an animation on the detail card ends, slides the detail layout back to X 0 over 300 ms, but
 * only if the card sits at X -1000.
 */
package com.lannevel.union.sdk.adinfo;

import android.animation.Animator;

final class DetailCardSlideOutListener implements Animator.AnimatorListener {
    final DetailCardClickListener parent;

    DetailCardSlideOutListener(DetailCardClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // This is an exact float match, so a card at any other X, such as 0 or -999.5, leaves the
        // detail layout where it is.
        if (this.parent.owner.detailHolder.rl_ad_detail_card.getTranslationX() == -1000.0f) {
            this.parent.owner.detailHolder.ll_ad_detail.animate().translationX(0.0f).setDuration(300).start();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
