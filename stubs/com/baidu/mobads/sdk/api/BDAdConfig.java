/* Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), ssp: init; records the app sid it was started with. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    public static String initedAppsid;
    private String appsid;

    public void init() {
        initedAppsid = appsid;
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder setAppName(String name) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            config.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams params) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return config;
        }
    }
}
