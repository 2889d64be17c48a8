/* Stand-in for the Noah SDK's (com.elravo) facts of an app ad's APK. */
package com.elravo.api;

import java.util.List;

public class DownloadApkInfo {
    public String versionName;
    public String privacyAgreementUrl;
    public String permissionUrl;
    public List<String> permissionDescriptions;
    public String authorName;
    public String appName;
    public String functionDescUrl;
    public String iconUrl;
}
