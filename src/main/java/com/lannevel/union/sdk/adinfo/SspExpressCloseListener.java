/*
 * Dismisses the shared feed dialog when an ExpressResponse ad reports it was closed; the ad passed
 * in is not inspected.
 */
package com.lannevel.union.sdk.adinfo;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

public final class SspExpressCloseListener implements ExpressResponse.ExpressCloseListener {
    final FullScreenAdWrapper wrapper;

    public SspExpressCloseListener(FullScreenAdWrapper fullScreenAdWrapper) {
        this.wrapper = fullScreenAdWrapper;
    }

    @Override
    public void onAdClose(ExpressResponse adView) {
        FeedDialogUtils.dismissFeedDialog();
    }
}
