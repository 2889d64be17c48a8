package com.lannevel.union.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.u1665;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.util.HashMap;

/**
 * 应用事件上报初始化
 */
public final class AppLogInitializer {
    private static boolean initialized = false;

    public static void init(Context context, String appKey, boolean isOversea, String product) {
        try {
            if (!TextUtils.isEmpty(appKey) && !initialized) {
                u1665 config = new u1665(appKey, product);
                
                config.ῄ(0);
                config.ૠ(false);
                config.ῄ(!isOversea);
                config.ξ(isOversea);
                config.Լ(true);
                com.bytedance.applog.u53c_2.Լ(!isOversea);
                com.bytedance.ads.convert.u53c_2.Լ().Լ(context, com.bytedance.applog.u53c_2.Լ());

                com.bytedance.applog.u53c_2.Լ(context, config);
                initialized = true;
                AdEventReporter.reportInit("mea", 1, "");
                com.bytedance.applog.u53c_2.Լ(GlobalConfig.getDeviceId(context));
                HashMap<String, String> map = new HashMap<>();
                map.put("tt_clickid", com.bytedance.ads.convert.u53c_2.Լ(context));
                ReportHandler.onCoreEvent("tt_sdk_init", map);
            }
        } catch (Exception e) {
            BLogger.d("UAD_LOG", "initAppLog error:" + e.getMessage());
        }
    }
}
