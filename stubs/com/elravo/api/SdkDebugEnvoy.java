/* Stand-in for the Noah SDK's (com.elravo) debug envoy: no debug tool is in this build, so it changes nothing. */
package com.elravo.api;

import com.elravo.sdk.business.engine.AdTask;

import org.json.JSONObject;

public final class SdkDebugEnvoy {
    private static final SdkDebugEnvoy INSTANCE = new SdkDebugEnvoy();

    public static SdkDebugEnvoy getInstance() {
        return INSTANCE;
    }

    public void hookMockkUrl(AdTask task) {
    }

    public void hookMediationData(JSONObject data) {
    }

    public void toastAdnShow(String slotKey, String placementId) {
    }
}
