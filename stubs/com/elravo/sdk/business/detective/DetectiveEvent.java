/* Stand-in for the Noah SDK's (com.elravo) ad event for its detective (show/click) monitor. */
package com.elravo.sdk.business.detective;

import com.elravo.sdk.business.config.server.AdnInfo;

import java.util.Map;

public class DetectiveEvent {
    final int type;
    final String placementId;
    final Map<String, String> extra;

    public DetectiveEvent(int type, AdnInfo adnInfo, Map<String, String> extra) {
        this.type = type;
        this.placementId = adnInfo.getPlacementId();
        this.extra = extra;
    }
}
