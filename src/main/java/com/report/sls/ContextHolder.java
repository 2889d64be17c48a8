package com.report.sls;

import android.content.Context;

/**
 * 上报 SDK 的全局 Context
 */
public class ContextHolder {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }
}
