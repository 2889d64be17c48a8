/* Stand-in for Sigmob's ad SDK (com.sigmob.windad): its start, recorded with the app id and key. */
package com.sigmob.windad;

import android.content.Context;

import standin.SdkStandIn;

public final class WindAds {
    private static final WindAds INSTANCE = new WindAds();

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        SdkStandIn.INITS.put("smb", options.appId + "&" + options.appKey);
        return true;
    }
}
