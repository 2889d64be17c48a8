/*
 * Stand-in for the Noah SDK's (com.elravo) server config: reads a key from the slot's "config",
 * else from the global config, as ConfigStore keeps them from the slot config server.
 */
package com.elravo.sdk.business.config.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerConfig {
    protected final Map<String, JSONObject> slots = new ConcurrentHashMap<>();
    protected volatile JSONObject global = new JSONObject();

    private String value(String slot, String key) {
        JSONObject s = slot == null ? null : slots.get(slot);
        JSONObject config = s == null ? null : s.optJSONObject("config");
        if (config != null && config.has(key)) {
            return config.optString(key);
        }
        return global.has(key) ? global.optString(key) : null;
    }

    public int getConfigInt(String slot, String key, int def) {
        try {
            String value = value(slot, key);
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getConfigIntWithExtra(String slot, String key, Map<String, String> extra, int def) {
        return getConfigInt(slot, key, def);
    }

    public String getConfigString(String slot, String key, String def) {
        String value = value(slot, key);
        return value == null ? def : value;
    }

    public String getStringConfigWithDefault(String slot, String key, String def) {
        return getConfigString(slot, key, def);
    }

    public int getIntConfigWithDefault(String slot, String key, int def) {
        return getConfigInt(slot, key, def);
    }

    public int getAdnConfigInt(String slot, int adnId, String key, int def) {
        return getConfigInt(slot, key + "_" + adnId, getConfigInt(slot, key, def));
    }

    public int getGlobalIntConfig(String key, int def) {
        return getConfigInt(null, key, def);
    }

    public String getGlobalStringConfig(String key, String def) {
        return getConfigString(null, key, def);
    }

    public int getSvSwitchStatus(String slot, String adnName) {
        return getConfigInt(slot, "sv_switch_" + adnName, 0);
    }

    public boolean isDebugLogEnabled() {
        return getGlobalIntConfig("debug_log", 0) == 1;
    }

    public boolean isSlideEnabled(String slot) {
        return getConfigInt(slot, "slide_enable", 0) == 1;
    }
}
