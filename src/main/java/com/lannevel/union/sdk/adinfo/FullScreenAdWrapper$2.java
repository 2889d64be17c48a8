package com.lannevel.union.sdk.adinfo;

import com.baidu.mobads.sdk.api.ExpressResponse;

/**
 * Dislike events are ignored: picking an item neither closes the dialog nor notifies the listener.
 */
public final class FullScreenAdWrapper$2 implements ExpressResponse.ExpressDislikeListener {
    final FullScreenAdWrapper wrapper;

    public FullScreenAdWrapper$2(FullScreenAdWrapper fullScreenAdWrapper) {
        this.wrapper = fullScreenAdWrapper;
    }

    @Override
    public void onDislikeItemClick(String dislikeId) {
    }

    @Override
    public void onDislikeWindowShow() {
    }

    @Override
    public void onDislikeWindowClose() {
    }
}
