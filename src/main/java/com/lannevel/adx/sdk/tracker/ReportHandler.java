package com.lannevel.adx.sdk.tracker;

import com.aliyun.sls.android.producer.LogProducerResult;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.sls.SlsConfigManager;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 事件上报：以 JSON {"event","core","params"} POST 到上报地址，后台单线程依次发送；
 * 发送前 SLS token 过期则刷新，发送失败经 SlsConfigManager.reportSlsError 上报。
 */
public final class ReportHandler {
    private static final String TAG = "REPORT_LOG";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private ReportHandler() {
    }

    public static void onEvent(String event, Map<String, String> params) {
        post(event, false, params);
    }

    /** 核心事件（转化相关） */
    public static void onCoreEvent(String event, HashMap<String, String> params) {
        post(event, true, params);
    }

    private static void post(final String event, final boolean core, Map<String, String> params) {
        final AdTool tool = AdTool.getAdTool();
        if (tool == null || tool.getReportUrl() == null) {
            BLogger.e(TAG, "未初始化，丢弃事件 " + event);
            return;
        }
        SlsConfigManager.refreshTokenIfExpired();
        final Map<String, String> copy = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("event", event);
                    body.put("core", core);
                    body.put("device_id", tool.getDeviceId());
                    body.put("params", new JSONObject(copy));
                    HttpURLConnection conn = (HttpURLConnection) new URL(tool.getReportUrl()).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    int status = conn.getResponseCode();
                    BLogger.d(TAG, event + " -> " + status);
                    conn.disconnect();
                    if (status != 200) {
                        SlsConfigManager.reportSlsError(LogProducerResult.LOG_PRODUCER_SEND_SERVER_ERROR, null, event + " -> " + status);
                    }
                } catch (Exception e) {
                    BLogger.e(TAG, event + " 上报失败：" + e);
                    SlsConfigManager.reportSlsError(LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR, null, String.valueOf(e));
                }
            }
        });
    }
}
