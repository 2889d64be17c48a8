package com.lannevel.union.sdk.adinfo;

import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * Slides the given layout in from below. A null layout does nothing.
 */
final class ToutiaoDrawVideoAd$5 implements Runnable {
    final ToutiaoDrawVideoAd val$owner;
    final RelativeLayout val$layout;

    ToutiaoDrawVideoAd$5(ToutiaoDrawVideoAd owner, RelativeLayout relativeLayout) {
        val$owner = owner;
        val$layout = relativeLayout;
    }

    @Override
    public final void run() {
        if (val$layout != null) {
            // The values are relative to the layout's own size. Y moves from 1.0 (one full height
            // down) to 0, and X stays at 0.
            final TranslateAnimation slideAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
            slideAnimation.setDuration(400);
            // The layout waits 500 ms before it appears, so the full entry takes 900 ms.
            val$layout.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ToutiaoDrawVideoAd$5.this.val$layout.setVisibility(0);
                    ToutiaoDrawVideoAd$5.this.val$layout.startAnimation(slideAnimation);
                }
            }, 500);
        }
    }
}
