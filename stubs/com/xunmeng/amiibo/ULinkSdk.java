/* Stand-in for PDD's ad SDK (com.xunmeng.amiibo): its init, recorded with the app key and secret. */
package com.xunmeng.amiibo;

import android.app.Application;

import standin.SdkStandIn;

public final class ULinkSdk {
    public static void init(Application application, String appKey, String secret, boolean debug) {
        SdkStandIn.INITS.put("pdd", appKey + "&" + secret);
    }
}
