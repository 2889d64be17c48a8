package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 设备标识与应用名：由设备 id 客户端取得后通过 setIds 交给 SDK。
 */
public final class GlobalConfig {
    private static String androidId = "";
    private static String oaid = "";

    private GlobalConfig() {
    }

    /** 设备 id 客户端交付的标识；IMEI、MAC 没有部分读取，为空 */
    public static void setIds(String androidId, String oaid) {
        GlobalConfig.androidId = androidId == null ? "" : androidId;
        GlobalConfig.oaid = oaid == null ? "" : oaid;
    }

    public static String getImei() {
        return "";
    }

    public static String getMac() {
        return "";
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static String getOAID() {
        return oaid;
    }

    /** 设备 id：OAID，其次 Android ID（未交付时读系统设置） */
    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        if (TextUtils.isEmpty(androidId) && context != null) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }
        return androidId;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
