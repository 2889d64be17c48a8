/* Stand-in for the iqy SDK's helpers for view info, JSON, encoding and digests. */
package com.norvabex.sspsdk.util;

import android.view.View;

import com.norvabex.sspsdk.constant.ClickType;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ViewInfoUtils {
    private ViewInfoUtils() {
    }

    public static Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json != null) {
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, json.opt(key));
            }
        }
        return map;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String urlEncode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** key + kvSep + value joined by sep; with skipEmpty, entries without a value are left out. */
    public static String mapToString(Map<String, String> map, String sep, String kvSep, boolean skipEmpty) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (skipEmpty && (e.getValue() == null || e.getValue().isEmpty())) {
                continue;
            }
            sb.append(sb.length() == 0 ? "" : sep).append(e.getKey()).append(kvSep).append(e.getValue());
        }
        return sb.toString();
    }

    /** MD5, as 32 lower-case hex digits. */
    public static String digest(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view's place on screen: "x1,y1,x2,y2". */
    public static String getViewInfo(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy[0] + "," + xy[1] + "," + (xy[0] + view.getWidth()) + "," + (xy[1] + view.getHeight());
    }

    public static Object getTrueViewType(ClickType clickType) {
        return clickType.getCode();
    }
}
