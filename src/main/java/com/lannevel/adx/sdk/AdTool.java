package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.sls.SlsConfigManager;
import com.report.sls.AppReportEngine;

/**
 * ADX SDK 入口：应用上下文、设备 id、ADX 配置与上报地址。
 */
public class AdTool {
    private static volatile AdTool instance;

    private final Context context;
    private final AdxManager adxManager;
    private final String reportUrl;

    /**
     * @param configUrl ADX 配置地址
     * @param reportUrl 事件上报地址
     */
    public AdTool(Context context, String configUrl, String reportUrl) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.adxManager = new AdxManager(configUrl);
        this.reportUrl = reportUrl;
        instance = this;
    }

    public static AdTool getAdTool() {
        return instance;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceId() {
        return GlobalConfig.getDeviceId(context);
    }

    /** 重新取 SLS 配置，新的 token 交给上报 SDK 的日志通道 */
    public void refreshSLSToken(Context context) {
        SlsConfigManager.requestSlsConfig(context, (accessKeyId, accessKeySecret, sessionToken) -> {
            SlsConfigManager.refreshingToken = false;
            AppReportEngine engine = AppReportEngine.getInstance();
            if (engine != null) {
                engine.updateSecurityToken(accessKeyId, accessKeySecret, sessionToken);
            }
        });
    }

    public String getReportUrl() {
        return reportUrl;
    }
}
