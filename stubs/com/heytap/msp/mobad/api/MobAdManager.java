/* Stand-in for OPPO's ad SDK (com.heytap.msp.mobad): its manager; init records the app key and answers success. */
package com.heytap.msp.mobad.api;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

import standin.SdkStandIn;

public final class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, InitParams params, IInitListener listener) {
        SdkStandIn.INITS.put("op", appKey);
        SdkStandIn.post(listener::onSuccess);
    }

    public void exit(Activity activity) {
    }
}
