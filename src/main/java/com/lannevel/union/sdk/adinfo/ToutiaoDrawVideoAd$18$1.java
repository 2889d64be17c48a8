package com.lannevel.union.sdk.adinfo;

/**
 * Makes the action button visible, 3 s after the animation starts.
 */
final class ToutiaoDrawVideoAd$18$1 implements Runnable {
    final ToutiaoDrawVideoAd$18 parent;

    ToutiaoDrawVideoAd$18$1(ToutiaoDrawVideoAd$18 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.owner.detailHolder.btn_video_ad_action.setVisibility(0);
    }
}
