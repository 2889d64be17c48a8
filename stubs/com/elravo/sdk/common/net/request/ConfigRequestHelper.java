/* Stand-in for the Noah SDK's (com.elravo) config request builder: plain JSON, no encryption. */
package com.elravo.sdk.common.net.request;

import com.elravo.sdk.business.engine.AdEngine;

import org.json.JSONObject;

import java.util.Map;

public final class ConfigRequestHelper {

    public static boolean isEncryptEnabled(AdEngine engine) {
        return false;
    }

    public static Request buildRequest(AdEngine engine, JSONObject body, String url, Map<String, Object> data) {
        return new Request(url, body.toString(), data);
    }
}
