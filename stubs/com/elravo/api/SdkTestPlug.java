/* Stand-in for the Noah SDK's (com.elravo) test plug-in: no test plug-in is in this build, so it changes nothing. */
package com.elravo.api;

import com.elravo.sdk.business.engine.RequestContext;

import org.json.JSONObject;

public final class SdkTestPlug {
    public static boolean sConfigSwitch;
    private static final SdkTestPlug INSTANCE = new SdkTestPlug();

    public static SdkTestPlug getInstance() {
        return INSTANCE;
    }

    public void addAdEvent(RequestContext context, int event) {
    }

    public void onMediationResponseFail() {
    }

    public void hookMediationData(JSONObject data) {
    }
}
