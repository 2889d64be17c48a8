/*
 * Stand-in for the iqy SDK's tracking template (one tracking position of an ad): url, params,
 * events it fires on, and per-event extra params. url(...) builds one event's tracking url the
 * way the SDK's reporter does: template + params, macros filled by TrackingUrls, eti appended,
 * time macros filled and the url signed.
 */
package com.norvabex.sspsdk.tracking.url;

import com.norvabex.sspsdk.tracking.dispatch.TrackingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackingInfo {
    public Map<String, Object> params;
    public String url;
    public List<String> events = new ArrayList<>();
    public Map<String, Map<String, Object>> exts;

    public String url(TrackingEvent event, AdData adData) {
        StringBuilder sb = new StringBuilder(url);
        append(sb, params);
        append(sb, exts == null ? null : exts.get(event.key()));
        String u = TrackingUrls.fillClickMacros(event, sb.toString(), adData, null);
        return sign(TrackingUrls.fillTimeMacros(TrackingUrls.appendEtiParam(u, event, adData)));
    }

    /** Cupid urls; the subclasses sign their own kind. */
    String sign(String url) {
        return TrackingUrls.appendCupidParams(url);
    }

    private static void append(StringBuilder sb, Map<String, Object> values) {
        if (values != null) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
    }
}
