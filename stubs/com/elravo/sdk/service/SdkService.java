/* Stand-in for the Noah SDK's (com.elravo) service locator: the running engine and the app. */
package com.elravo.sdk.service;

import android.content.Context;

import com.elravo.sdk.business.engine.AdContext;
import com.elravo.sdk.business.engine.AdEngine;

public final class SdkService {

    public static AdEngine getInstance() {
        return AdEngine.getInstance();
    }

    public static Context getApplicationContext() {
        return AdContext.getAppContext();
    }
}
