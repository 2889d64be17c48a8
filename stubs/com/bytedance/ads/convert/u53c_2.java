/*
 * Stand-in for Bytedance BDConvert (com.bytedance.ads.convert), mea: under the obfuscated names
 * the code calls. Records that it was started with AppLog; the click id is the setting
 * mea.clickid. No network.
 */
package com.bytedance.ads.convert;

import android.content.Context;

import standin.SdkStandIn;

public class u53c_2 {
    private static final u53c_2 INSTANCE = new u53c_2();
    public static boolean started;

    public static u53c_2 Լ() {
        return INSTANCE;
    }

    public void Լ(Context context, com.bytedance.applog.u53c_2 appLog) {
        started = appLog != null;
    }

    public static String Լ(Context context) {
        return SdkStandIn.get("mea.clickid");
    }
}
