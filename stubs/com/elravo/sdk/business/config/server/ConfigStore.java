/*
 * Stand-in for the Noah SDK's (com.elravo) config store: keeps each slot's config as fetched, and
 * gives the config server's URLs (settings noah_config_path / noah_config_backup_path on server_url).
 */
package com.elravo.sdk.business.config.server;

import android.content.Context;
import android.os.SystemClock;

import com.elravo.sdk.business.engine.AdContext;
import com.tnjingdian.blockxfk.AppSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigStore extends ServerConfig {
    private final Map<String, Long> updated = new ConcurrentHashMap<>();

    public void updateConfig(String slotKey, JSONObject data) {
        JSONObject globalConfig = data.optJSONObject("global_config");
        if (globalConfig != null) {
            global = globalConfig;
        }
        JSONArray list = data.optJSONArray("slot_configs");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject slot = list.optJSONObject(i);
            if (slot != null) {
                String key = slot.optString("slot_key", slotKey);
                slots.put(key, slot);
                updated.put(key, SystemClock.elapsedRealtime());
            }
        }
    }

    public boolean isSwitchOn(String slot) {
        JSONObject config = slots.get(slot);
        return config != null && config.optInt("switch", 1) == 1;
    }

    /** 广告位配置是否已过期（expire_ms，默认 30 分钟）：过期时先用旧配置，再发请求刷新 */
    public boolean hasConfig(String slot) {
        Long time = updated.get(slot);
        return time == null || SystemClock.elapsedRealtime() - time > getConfigInt(slot, "expire_ms", 1800000);
    }

    public String getStringConfigByKey(String key, String def) {
        return getGlobalStringConfig(key, def);
    }

    public int getIntConfig(String key, int def) {
        return getGlobalIntConfig(key, def);
    }

    /** 配置接口地址：backup 为 true 时取备用地址 */
    public String getStringByFlag(boolean backup) {
        Context context = AdContext.getAppContext();
        return AppSettings.serverUrl(context) + AppSettings.get(context, backup ? "noah_config_backup_path" : "noah_config_path");
    }

    public List<AdnInfo> getAdnInfos(String slotKey) {
        List<AdnInfo> list = new ArrayList<>();
        JSONObject slot = slots.get(slotKey);
        JSONArray adns = slot == null ? null : slot.optJSONArray("adns");
        for (int i = 0; adns != null && i < adns.length(); i++) {
            list.add(new AdnInfo(slot, adns.optJSONObject(i)));
        }
        return list;
    }

    public interface Defaults {
        int stateFour = 4;
    }
}
