package com.lannevel.adx.sdk.tracker;

import com.report.sls.AppReportEngine;

import java.util.Map;

/**
 * 广告 SDK 事件上报：交给应用的上报引擎
 */
public class ReportHandler {

    public static void onEvent(String event, Map<String, String> params) {
        AppReportEngine engine = AppReportEngine.getInstance();
        if (engine != null) {
            engine.logEvent(event, params);
        }
    }

    // 核心事件立即发送
    public static void onCoreEvent(String event, Map<String, String> params) {
        AppReportEngine engine = AppReportEngine.getInstance();
        if (engine != null) {
            engine.logEventImmediate(event, params);
        }
    }
}
