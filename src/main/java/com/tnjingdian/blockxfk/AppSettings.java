package com.tnjingdian.blockxfk;

import android.content.Context;

/**
 * 应用配置：res/values/settings.xml 中的字符串，系统属性 app.&lt;name&gt; 可覆盖。
 */
public final class AppSettings {

    private AppSettings() {
    }

    public static String get(Context context, String name) {
        String value = System.getProperty("app." + name);
        if (value != null) {
            return value;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** 后端基地址，如 http://127.0.0.1:8080 */
    public static String serverUrl(Context context) {
        return get(context, "server_url");
    }
}
