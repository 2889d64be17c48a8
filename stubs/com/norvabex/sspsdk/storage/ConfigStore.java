/*
 * Stand-in for the iqy SDK's store of server-sent config. The values come from the app's settings:
 * key k is the setting iqy_k (AppSettings: string resource, or system property app.iqy_k).
 */
package com.norvabex.sspsdk.storage;

import android.content.Context;

import com.tnjingdian.blockxfk.AppSettings;

public final class ConfigStore {
    private final Context context;

    private ConfigStore(Context context) {
        this.context = context;
    }

    public static ConfigStore getInstance(Context context) {
        return new ConfigStore(context);
    }

    public String getString(String key) {
        return AppSettings.get(context, "iqy_" + key);
    }
}
