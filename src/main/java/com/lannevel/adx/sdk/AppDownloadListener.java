package com.lannevel.adx.sdk;

/**
 * adx 下载类广告的下载状态回调
 */
public interface AppDownloadListener {
    void onDownloadStart();

    void onDownloading(int progress);

    void onDownloadPause();

    void onDownloadFailed();

    void onDownloadSuccess();

    void onInstalled();
}
