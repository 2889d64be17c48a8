/* Stand-in for the Noah SDK's (com.elravo) stats parameters of an ADN event. */
package com.elravo.sdk.stats;

import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;

import java.util.HashMap;
import java.util.Map;

public final class StatsHelper {

    public static Map<String, Object> buildParams(AdnInfo adnInfo, AdAdapter adapter) {
        Map<String, Object> params = new HashMap<>();
        params.put("adn_name", adnInfo.getAdnName());
        params.put("placement_id", adnInfo.getPlacementId());
        return params;
    }

    public static Map<String, Object> buildErrorParams(AdnInfo adnInfo, AdAdapter adapter, int code, String message) {
        Map<String, Object> params = buildParams(adnInfo, adapter);
        params.put("error_code", code);
        params.put("error_msg", message);
        return params;
    }

    public static String getEventName(int type) {
        return "event_" + type;
    }
}
