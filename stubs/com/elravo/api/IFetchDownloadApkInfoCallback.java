/* Stand-in for the Noah SDK's (com.elravo) callback of an APK info fetch. */
package com.elravo.api;

public interface IFetchDownloadApkInfoCallback {
    void onFinish(DownloadApkInfo info);
}
