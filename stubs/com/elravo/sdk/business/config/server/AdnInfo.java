/* Stand-in for the Noah SDK's (com.elravo) config of one ADN in a slot, read from the slot config JSON. */
package com.elravo.sdk.business.config.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class AdnInfo {
    private final JSONObject slot;
    private final JSONObject adn;

    public AdnInfo(JSONObject slot, JSONObject adn) {
        this.slot = slot;
        this.adn = adn;
    }

    private boolean flag(String key) {
        return adn.optInt(key) == 1;
    }

    public int getAdnId() { return adn.optInt("adn_id"); }
    public String getAdnTypeName() { return adn.optString("adn_type", "native"); }
    public String getAdnName() { return adn.optString("adn_name"); }
    public String getAdnAlias() { return adn.optString("adn_alias", getAdnName()); }
    public String getPlacementId() { return adn.optString("placement_id"); }
    public String getAppKey() { return adn.optString("app_key", slot.optString("app_key")); }
    public String getSlotKey() { return slot.optString("slot_key"); }
    public String getSlotId() { return getSlotKey(); }
    public String getTestFlag() { return adn.optString("test_flag", "0"); }
    public int getRequestCount() { return adn.optInt("request_count", 1); }
    public int getCacheType() { return adn.optInt("cache_type"); }
    public double getConfigPrice() { return adn.optDouble("price", -1); }
    public boolean useConfigPrice() { return flag("use_config_price"); }
    public double getPriceRatio(Map<String, String> extras) { return adn.optDouble("price_ratio", 1); }
    public int getLayerMode() { return adn.optInt("layer_mode"); }
    public int getBiddingType() { return adn.optInt("bidding_type"); }
    public int getDomainType() { return adn.optInt("domain_type"); }
    public int getDomainMode() { return adn.optInt("domain_mode"); }
    public int getLayerIndex() { return adn.optInt("layer_index"); }
    public String getLevel() { return adn.optString("level", "0"); }
    public int getPrefetchMode() { return adn.optInt("prefetch_mode"); }
    public String getOriginPointConvertUrl() { return adn.optString("origin_point_convert_url"); }
    public String getConvertUrl() { return adn.optString("convert_url"); }
    public double getExpectEcpm() { return adn.optDouble("expect_ecpm", 0); }
    public int getPriority() { return adn.optInt("priority"); }
    public double getDapPrice() { return adn.optDouble("dap_price", 0); }
    public int getAutoCloseType() { return adn.optInt("auto_close_type"); }
    public String getGroupId() { return adn.optString("group_id"); }
    public String getCacheInfo() { return adn.optString("cache_info"); }
    public boolean canUseRerank() { return flag("rerank"); }
    public boolean isPlacementType() { return flag("placement_type"); }
    public boolean isInsurance() { return flag("insurance"); }
    public boolean isPriceFromAdBody() { return flag("price_from_ad_body"); }
    public boolean isPd() { return flag("pd"); }
    public boolean isRerankCacheForbidden() { return flag("rerank_cache_forbidden"); }
    public long getLoadTimeout() { return adn.optLong("load_timeout", 5000); }
    public long getCacheExpireTime() { return adn.optLong("cache_expire_ms", 1800000); }

    /** 广告源下发的素材（汇川） */
    public JSONArray getAds() {
        return adn.optJSONArray("ads");
    }
}
