/* Stand-in for the iqy SDK's tracking events. */
package com.norvabex.sspsdk.tracking.dispatch;

import java.util.Locale;

public enum TrackingEvent {
    TRACKING_IMPRESSION, TRACKING_CLICK, TRACKING_COMPLETE, TRACKING_START, TRACKING_1Q, TRACKING_MID,
    TRACKING_3Q, TRACKING_TRUEVIEW, TRACKING_CLOSE, TRACKING_CONVERSION, TRACKING_INCENTIVETASK,
    TRACKING_DOWNLOAD, TRACKING_DOWNLOADED, TRACKING_INSTALLED;

    /** The event's name in an ad's tracking templates: "impression", "click", ... */
    public String key() {
        return name().substring("TRACKING_".length()).toLowerCase(Locale.ROOT);
    }
}
