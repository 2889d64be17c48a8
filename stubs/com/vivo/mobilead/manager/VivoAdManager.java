/* Stand-in for vivo's ad SDK (com.vivo.mobilead): its manager; init records the media id and answers success. */
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;

import standin.SdkStandIn;

public final class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        SdkStandIn.INITS.put("vv", config.mediaId);
        SdkStandIn.post(callback::suceess);
    }
}
