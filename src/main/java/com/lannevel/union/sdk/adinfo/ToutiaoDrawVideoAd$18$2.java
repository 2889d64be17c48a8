package com.lannevel.union.sdk.adinfo;

/**
 * Marks the action button selected, 5 s after the animation starts.
 */
final class ToutiaoDrawVideoAd$18$2 implements Runnable {
    final ToutiaoDrawVideoAd$18 parent;

    ToutiaoDrawVideoAd$18$2(ToutiaoDrawVideoAd$18 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.owner.detailHolder.btn_video_ad_action.setSelected(true);
    }
}
