/*
 * Receives the dislike-window events of an ExpressResponse ad and ignores all three, so picking a
 * dislike item neither closes the dialog nor notifies the caller.
 */
package com.lannevel.union.sdk.adinfo;

import com.baidu.mobads.sdk.api.ExpressResponse;

public final class SspExpressDislikeListener implements ExpressResponse.ExpressDislikeListener {
    final FullScreenAdWrapper wrapper;

    public SspExpressDislikeListener(FullScreenAdWrapper fullScreenAdWrapper) {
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
