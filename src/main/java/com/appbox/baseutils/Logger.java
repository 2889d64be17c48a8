package com.appbox.baseutils;

/**
 * 应用日志。
 */
public class Logger {

    public static void log(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }
}
