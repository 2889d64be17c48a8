/*
 * Static helpers: getAppConfig ignores its argument and returns the shared AppConfig, and
 * isEnabled always returns false.
 */
package com.app.config;

import android.app.Application;
import android.content.Context;

public final class ConfigFactory {
    public static AppConfig getAppConfig(Application application) {
        return AppConfig.instance;
    }

    public static boolean isEnabled(Context context) {
        return false;
    }
}
