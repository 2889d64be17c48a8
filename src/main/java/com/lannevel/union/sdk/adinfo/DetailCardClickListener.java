package com.lannevel.union.sdk.adinfo;

import android.view.View;

/**
 * On click, the detail card slides 1000 px to the left over 300 ms.
 */
final class DetailCardClickListener implements View.OnClickListener {
    final ToutiaoDrawVideoAd owner;

    DetailCardClickListener(ToutiaoDrawVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.detailHolder.rl_ad_detail_card.animate().translationX(-1000.0f).setDuration(300).setListener(new DetailCardSlideOutListener(this)).start();
    }
}
