/*
 * Turns app download callbacks for a template draw ad into one-off reports. The first active call
 * reports a download start. The first finish reports a download finish and passes the ad's package
 * name and data to ToutiaoAdLoader.addInstallListener. A failure is only logged; pause, idle and
 * install do nothing.
 */
package com.lannevel.union.sdk.adinfo;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TtExpressDrawDownloadListener implements TTAppDownloadListener {
    /**
     * Set after the first finish is handled; any later finish call on this listener does nothing.
     */
    private boolean downloadFinished;
    /**
     * Never reset, so the start is reported once per listener even if a download is later
     * restarted.
     */
    private boolean downloadStarted;
    final ToutiaoDrawVideoAd owner;

    TtExpressDrawDownloadListener(ToutiaoDrawVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!this.downloadStarted) {
            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载开始");
            AdEventReporter.reportDownloadStart(this.owner.adData);
            this.downloadStarted = true;
        }
    }

    @Override
    public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载出错");
    }

    @Override
    public final void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!this.downloadFinished) {
            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载完成");
            AdEventReporter.reportDownloadFinish(this.owner.adData);
            // The finish report goes out even when adData is null; only the install step needs the
            // package name.
            if (this.owner.adData != null) {
                String pkg = this.owner.adData.packageName;
                Log.d("UAD_LOG", "准备安装头条Draw视频流广告(模版) " + pkg);
                ToutiaoAdLoader.addInstallListener(pkg, this.owner.adData);
            }
            // Set even when adData is null, so a later finish does not retry the install step.
            this.downloadFinished = true;
        }
    }

    @Override
    public final void onInstalled(String fileName, String appName) {
    }

    @Override
    public final void onIdle() {
    }
}
