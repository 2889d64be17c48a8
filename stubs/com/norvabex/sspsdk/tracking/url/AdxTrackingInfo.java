/* Stand-in for the iqy SDK's ADX tracking template, signed by TrackingUrls.appendAdxParams. */
package com.norvabex.sspsdk.tracking.url;

public class AdxTrackingInfo extends TrackingInfo {
    @Override
    String sign(String url) {
        return TrackingUrls.appendAdxParams(url);
    }
}
