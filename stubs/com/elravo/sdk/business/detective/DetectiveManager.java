/* Stand-in for the Noah SDK's (com.elravo) detective monitor: logs the events it is given. */
package com.elravo.sdk.business.detective;

import com.elravo.logger.util.RunLog;

public final class DetectiveManager {
    private static final DetectiveManager INSTANCE = new DetectiveManager();

    public static DetectiveManager getInstance() {
        return INSTANCE;
    }

    public void addEvent(DetectiveEvent event) {
        RunLog.d("Noah-Detective", "event %d %s %s", event.type, event.placementId, event.extra);
    }
}
