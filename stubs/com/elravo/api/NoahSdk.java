/* Stand-in for the Noah SDK's (com.elravo) entry point: starts the SDK's engine. */
package com.elravo.api;

import android.app.Application;

import com.elravo.sdk.business.engine.AdEngine;

public final class NoahSdk {

    public static void init(Application app, NoahSdkConfig config, GlobalConfig globalConfig) {
        AdEngine.start(app, config, globalConfig);
    }
}
