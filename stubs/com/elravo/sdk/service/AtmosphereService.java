/* Stand-in for the Noah SDK's (com.elravo) atmosphere web overlay: its page URL and the ad's facts for it. */
package com.elravo.sdk.service;

import com.elravo.api.ISdkWebOverlayService;

import java.util.HashMap;
import java.util.Map;

public class AtmosphereService implements ISdkWebOverlayService {
    public final String url;
    public final Map<String, Object> params = new HashMap<>();

    public AtmosphereService(String url) {
        this.url = url;
    }

    public void setHtml(String v) { params.put("html", v); }
    public void setMaterialJs(String v) { params.put("material_js", v); }
    public void setAssetJs(String v) { params.put("asset_js", v); }
    public void setSourceType(int v) { params.put("source_type", v); }
    public void setAdnId(int v) { params.put("adn_id", v); }
    public void setRequestId(String v) { params.put("request_id", v); }
    public void setSlotKey(String v) { params.put("slot_key", v); }
    public void setPrefetchMode(int v) { params.put("prefetch_mode", v); }
    public void setImageWidth(int v) { params.put("image_width", v); }
    public void setImageHeight(int v) { params.put("image_height", v); }
    public void setImageType(int v) { params.put("image_type", v); }
    public void setExtraInfo(String v) { params.put("extra_info", v); }
    public void setPlacementId(String v) { params.put("placement_id", v); }
    public void setSessionId(String v) { params.put("session_id", v); }
    public void setMaterialJsEnabled(boolean v) { params.put("material_js_enabled", v); }
    public void setTitle(String v) { params.put("title", v); }
    public void setAdType(int v) { params.put("ad_type", v); }
    public void setExpectEcpm(double v) { params.put("expect_ecpm", v); }
}
