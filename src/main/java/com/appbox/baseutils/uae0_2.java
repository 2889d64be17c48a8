package com.appbox.baseutils;

public class uae0_2 {

    public static void ῄ(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
