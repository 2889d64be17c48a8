/*
 * Handles the dislike menu of an express feed ad: each selection raises the wrapper's counter, and
 * once it reaches two the feed dialog is dismissed, while showing or cancelling the menu does
 * nothing.
 */
package com.lannevel.union.sdk.adinfo;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class FeedDislikeListener implements TTAdDislike.DislikeInteractionCallback {
    final FullScreenAdWrapper wrapper;

    public FeedDislikeListener(FullScreenAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onShow() {
        //DO NOTHING
    }

    @Override
    public final void onSelected(int i, String s, boolean enforce) {
        BLogger.d("UAD_LOG", "头条模版信息流dislike点击 i=" + i + "s=" + s + "enforce=" + enforce);
        // The count is kept on the wrapper rather than here, so any listener built for that
        // wrapper adds to the same total.
        wrapper.counter++;
        if(wrapper.counter >= 2) {//累计点击两次后关闭信息流弹窗
            FeedDialogUtils.dismissFeedDialog();
        }
    }

    @Override
    public final void onCancel() {
        //DO NOTHING
    }

}
