package com.lannevel.adx.sdk.tracker.report.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告 SDK 的本地存储
 */
public class SharedPreferencesHelper {

    private static SharedPreferencesHelper instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SharedPreferencesHelper(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("lannevel_adx_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SharedPreferencesHelper(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
