/*
 * Marks the detail action button as selected when run; DetailEntryListener posts it 5 s after its
 * animation starts.
 */
package com.lannevel.union.sdk.adinfo;

final class SelectActionButtonTask implements Runnable {
    final DetailEntryListener parent;

    SelectActionButtonTask(DetailEntryListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.owner.detailHolder.btn_video_ad_action.setSelected(true);
    }
}
