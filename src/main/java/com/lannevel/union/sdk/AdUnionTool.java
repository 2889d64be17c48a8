package com.lannevel.union.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.AdTool;

/**
 * 聚合 SDK 入口：应用上下文与各渠道应用 id（ADX 配置下发）。
 */
public class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public Context getContext() {
        return AdTool.getAdTool().getContext();
    }

    /** 渠道（tt、gdt、ks ...）的应用 id：应用配置 union_app_id_<adn>，系统属性 app.union_app_id_<adn> 可覆盖 */
    public String getAppId(String adn) {
        String name = "union_app_id_" + adn;
        String value = System.getProperty("app." + name);
        if (value != null) {
            return value;
        }
        Context context = getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
