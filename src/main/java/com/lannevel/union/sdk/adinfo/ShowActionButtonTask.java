/*
 * Makes the detail action button visible when run; DetailEntryListener posts it 3 s after its
 * animation starts, 2 s before it is selected.
 */
package com.lannevel.union.sdk.adinfo;

import android.view.View;

final class ShowActionButtonTask implements Runnable {
    final DetailEntryListener parent;

    ShowActionButtonTask(DetailEntryListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.owner.detailHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
    }
}
