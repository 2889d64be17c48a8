package com.appbox.baseutils;

public class Log {

    public static void d(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
