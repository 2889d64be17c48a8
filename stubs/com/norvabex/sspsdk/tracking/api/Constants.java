/*
 * Stand-in for the iqy SDK's endpoints. The tracking endpoint is server_url plus the setting
 * iqy_tracking_path (the stand-in server in tests); qilin tracking urls sit under it.
 */
package com.norvabex.sspsdk.tracking.api;

import com.norvabex.sspsdk.storage.ConfigStore;
import com.norvabex.sspsdk.util.ContextHolder;
import com.tnjingdian.blockxfk.AppSettings;

public final class Constants {
    private Constants() {
    }

    public static String trackingUrl() {
        return AppSettings.serverUrl(ContextHolder.getContext())
                + ConfigStore.getInstance(ContextHolder.getContext()).getString("tracking_path");
    }

    public static String getApiBeaconQilin() {
        return trackingUrl() + "/qilin";
    }
}
