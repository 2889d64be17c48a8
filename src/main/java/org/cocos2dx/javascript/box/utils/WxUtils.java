package org.cocos2dx.javascript.box.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tnjingdian.blockxfk.AppSettings;

/**
 * 微信 OpenSDK 入口，app id 来自应用配置 wx_app_id。
 */
public class WxUtils {

    private final IWXAPI api;

    public WxUtils(Context context) {
        String appId = AppSettings.get(context, "wx_app_id");
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public IWXAPI getApi() {
        return api;
    }
}
