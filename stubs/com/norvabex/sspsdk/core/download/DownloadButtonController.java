/* Stand-in for the iqy SDK's download controller: it keeps which app the button downloads. No download. */
package com.norvabex.sspsdk.core.download;

import com.norvabex.sspsdk.component.button.DownloadButtonView;

public class DownloadButtonController {
    public String packageName;
    public String apkName;

    public DownloadButtonController(DownloadButtonView button, Object downloadListener) {
    }

    public void setDownloadInfo(String packageName, String apkName) {
        this.packageName = packageName;
        this.apkName = apkName;
    }
}
