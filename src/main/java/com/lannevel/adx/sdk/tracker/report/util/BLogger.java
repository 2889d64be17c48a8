package com.lannevel.adx.sdk.tracker.report.util;

import android.util.Log;

/**
 * SDK 日志。
 */
public final class BLogger {

    private BLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** force 为 true 时按 info 级别输出 */
    public static void d(String tag, String msg, boolean force) {
        if (force) {
            i(tag, msg);
        } else {
            d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, boolean force) {
        e(tag, msg);
    }
}
