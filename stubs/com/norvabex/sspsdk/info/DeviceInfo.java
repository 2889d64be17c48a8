/*
 * Stand-in for the iqy SDK's device info. It reads no device id itself: the ids are the ones the
 * app hands over in QyCustomMade (OAID as the iqy id, Android id as the hcid), "" when none.
 */
package com.norvabex.sspsdk.info;

import android.os.Build;

import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.QySdk;

public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    private static QyCustomMade custom() {
        return QySdk.getConfig() == null ? null : QySdk.getConfig().customMade;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public String getQiyiId() {
        return custom() == null ? "" : orEmpty(custom().getOaid());
    }

    public String getHcid() {
        return custom() == null ? "" : orEmpty(custom().getDevAndroidId());
    }

    /** Operator type: unknown here. */
    public String getOtp() {
        return "";
    }

    public String getHmv() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    public String getHmpm() {
        return orEmpty(Build.MODEL);
    }
}
