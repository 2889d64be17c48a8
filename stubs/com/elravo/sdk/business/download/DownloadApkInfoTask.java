/* Stand-in for the Noah SDK's (com.elravo) APK info of an app ad, as its ADN supplies it. */
package com.elravo.sdk.business.download;

import com.elravo.api.DownloadApkInfo;
import com.elravo.api.IFetchDownloadApkInfoCallback;

public class DownloadApkInfoTask {
    private final DownloadApkInfo info;

    public DownloadApkInfoTask(DownloadApkInfo info) {
        this.info = info;
    }

    public DownloadApkInfo getApkInfo() {
        return info;
    }

    public void fetchApkInfo(IFetchDownloadApkInfoCallback callback) {
        callback.onFinish(info);
    }
}
