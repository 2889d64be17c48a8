/*
 * Stand-in for com.bytedance.bdinstall's primary install info: the same getters as
 * FallbackInstallInfo; load reads the install SDK's saved ids (device_id, primary_id, channel),
 * null when it has none.
 */
package com.bytedance.bdinstall;

import android.content.SharedPreferences;

public class PrimaryInstallInfo extends FallbackInstallInfo {

    public static PrimaryInstallInfo load(SharedPreferences prefs) {
        if (!prefs.contains("device_id")) {
            return null;
        }
        PrimaryInstallInfo info = new PrimaryInstallInfo();
        info.deviceId = prefs.getString("device_id", null);
        info.primaryId = prefs.getString("primary_id", null);
        info.channel = prefs.getString("channel", null);
        return info;
    }
}
