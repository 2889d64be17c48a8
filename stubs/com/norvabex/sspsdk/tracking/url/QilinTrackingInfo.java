/* Stand-in for the iqy SDK's qilin tracking template; TrackingUrls.fillTimeMacros signs it. */
package com.norvabex.sspsdk.tracking.url;

public class QilinTrackingInfo extends TrackingInfo {
    @Override
    String sign(String url) {
        return url;
    }
}
