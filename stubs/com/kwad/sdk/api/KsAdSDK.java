/* Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: init keeps the app id and answers success through the callback, on the main thread. */
package com.kwad.sdk.api;

import android.content.Context;

import standin.SdkStandIn;

public class KsAdSDK {
    public static String appId;

    public static void init(Context context, SdkConfig config) {
        appId = config.appId;
        SdkStandIn.post(config.callback::onSuccess);
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
