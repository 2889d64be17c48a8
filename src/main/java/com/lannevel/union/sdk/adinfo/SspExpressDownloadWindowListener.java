/*
 * Fills the ExpressResponse download-window callback interface with empty bodies. Permission,
 * privacy, function and download-window show or close events have no effect on the wrapper, the
 * dialog or reporting.
 */
package com.lannevel.union.sdk.adinfo;

import com.baidu.mobads.sdk.api.ExpressResponse;

public final class SspExpressDownloadWindowListener implements ExpressResponse.ExpressAdDownloadWindowListener {
    final FullScreenAdWrapper wrapper;

    public SspExpressDownloadWindowListener(FullScreenAdWrapper fullScreenAdWrapper) {
        this.wrapper = fullScreenAdWrapper;
    }

    @Override
    public void onADFunctionClick() {
    }

    @Override
    public void onADPermissionClose() {
    }

    @Override
    public void onADPermissionShow() {
    }

    @Override
    public void onADPrivacyClick() {
    }

    @Override
    public void adDownloadWindowShow() {
    }

    @Override
    public void adDownloadWindowClose() {
    }
}
