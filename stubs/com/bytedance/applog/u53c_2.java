/*
 * Stand-in for Bytedance AppLog (com.bytedance.applog), mea: the AppLog entry, under the
 * obfuscated names the code calls. Records each start (its config) and the user id it is told,
 * for a run to read back. No network.
 */
package com.bytedance.applog;

import android.content.Context;

public class u53c_2 {
    private static final u53c_2 INSTANCE = new u53c_2();
    public static int starts;
    public static u1665 config;
    public static String userId;

    public static void Լ(boolean encrypt) {
    }

    public static u53c_2 Լ() {
        return INSTANCE;
    }

    public static void Լ(Context context, u1665 initConfig) {
        starts++;
        config = initConfig;
    }

    public static void Լ(String userUniqueId) {
        userId = userUniqueId;
    }
}
