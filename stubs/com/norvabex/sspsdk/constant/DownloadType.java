/* Stand-in for the iqy SDK's ad action types. */
package com.norvabex.sspsdk.constant;

public enum DownloadType {
    UNKNOWN, DIRECT_DOWNLOAD, DEEPLINK, DEFAULT
}
