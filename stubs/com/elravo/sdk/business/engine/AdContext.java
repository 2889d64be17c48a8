/* Stand-in for the Noah SDK's (com.elravo) ad context: the app, and the config the engine keeps. */
package com.elravo.sdk.business.engine;

import android.app.Application;
import android.content.Context;

import com.elravo.sdk.business.config.server.ServerConfig;

public abstract class AdContext {
    static volatile Application app;

    public static Context getAppContext() {
        return app;
    }

    public static Application getApplication() {
        return app;
    }

    public abstract ServerConfig getConfig();
}
