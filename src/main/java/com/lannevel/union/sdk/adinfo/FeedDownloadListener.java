/*
 * Turns the download callbacks of an express feed ad into one-time reports. The first progress
 * callback sends a download-start event, and the first finish sends a finish event and hands the
 * package name and ad info to the loader for install tracking. The two flags keep repeated
 * callbacks from reporting twice. Failures are only logged, and idle, pause and install callbacks
 * do nothing.
 */
package com.lannevel.union.sdk.adinfo;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;

public final class FeedDownloadListener implements TTAppDownloadListener {
    private boolean finished;
    private boolean active;
    final FullScreenAdWrapper wrapper;

    public FeedDownloadListener(FullScreenAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onIdle() {
        //DO NOTHING
    }

    @Override
    public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress callbacks repeat while the download runs; the flag limits the start report to
        // the first one.
        if(!active) {
            BLogger.d("UAD_LOG", "头条模版信息流广告下载开始");
            AdEventReporter.reportDownloadStart(wrapper.adInfo);
            active = true;
        }
    }

    @Override
    public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        //DO NOTHING
    }

    @Override
    public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)  {
        BLogger.d("UAD_LOG", "头条模版信息流广告下载出错");
    }

    @Override
    public final void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if(!finished) {
            BLogger.d("UAD_LOG", "头条模版信息流广告下载完成");
            AdEventReporter.reportDownloadFinish(wrapper.adInfo);
            // The finish report is sent regardless, but install registration needs the package
            // name, so it runs only when adInfo exists.
            if(wrapper.adInfo != null) {
                String adKey = wrapper.adInfo.packageName;
                BLogger.d("UAD_LOG", "准备安装头条广告 " + adKey);
                ToutiaoAdLoader.addInstallListener(adKey, wrapper.adInfo);
            }
            finished = true;
        }
    }

    @Override
    public final void onInstalled(String fileName, String appName) {
        //DO NOTHING
    }

}
