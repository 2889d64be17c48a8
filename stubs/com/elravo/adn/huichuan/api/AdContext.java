/* Stand-in for the Noah SDK's (com.elravo) Huichuan ad context of a slot. */
package com.elravo.adn.huichuan.api;

import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.service.SdkService;

public class AdContext {
    private final String slotKey;

    public AdContext(String slotKey) {
        this.slotKey = slotKey;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public ServerConfig getConfig() {
        return SdkService.getInstance().getConfig();
    }

    public String getWxAppId() {
        return getConfig().getConfigString(slotKey, "wx_app_id", "");
    }

    public int getSceneType() {
        return getConfig().getConfigInt(slotKey, "scene_type", 0);
    }

    public String getAdvertiserInfo() {
        return null;
    }
}
