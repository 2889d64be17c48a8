/*
 * Slides a layout up into its resting place half a second after it is run, making it visible just
 * as the slide begins. A null layout makes the run do nothing.
 */
package com.lannevel.union.sdk.adinfo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

final class ActionSlideInTask implements Runnable {
    final ToutiaoDrawVideoAd owner;
    final RelativeLayout layout;

    ActionSlideInTask(ToutiaoDrawVideoAd owner, RelativeLayout relativeLayout) {
        this.owner = owner;
        layout = relativeLayout;
    }

    @Override
    public final void run() {
        if (layout != null) {
            // Both X values are 0 and Y goes from 1.0 to 0.0 of the layout's own height, so a
            // 200-pixel-tall layout starts 200 pixels lower and rises into place over 400 ms.
            final TranslateAnimation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            slideAnimation.setDuration(400);
            layout.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Visibility is set inside the delayed runnable, so the layout keeps its prior
                    // state during the 500 ms wait and appears together with the slide.
                    ActionSlideInTask.this.layout.setVisibility(View.VISIBLE);
                    ActionSlideInTask.this.layout.startAnimation(slideAnimation);
                }
            }, 500);
        }
    }
}
