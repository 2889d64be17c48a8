/* Stand-in for the Noah SDK's (com.elravo) engine context of the Huichuan ADN. */
package com.elravo.sdk.business.engine;

import android.content.Context;

import com.elravo.api.IUcLinkHelper;
import com.elravo.sdk.business.config.server.ServerConfig;

public class EngineContext {

    public static SdkDelegate getSdkDelegate() {
        return new SdkDelegate();
    }

    public static Context getGlobalAppContext() {
        return AdContext.getAppContext();
    }

    public ServerConfig getConfig() {
        return AdEngine.getInstance().getConfig();
    }

    public Context getAppContext() {
        return AdContext.getAppContext();
    }

    /** What the host app supplies; this app supplies no UC link helper. */
    public static class SdkDelegate {
        public IUcLinkHelper getUcLinkHelper() {
            return null;
        }
    }
}
