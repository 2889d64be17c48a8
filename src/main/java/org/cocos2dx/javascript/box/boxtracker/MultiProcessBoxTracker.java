package org.cocos2dx.javascript.box.boxtracker;

import com.lannevel.stat.boxtracker.util.IdGenerator;
import com.report.sls.AppReportEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用事件打点：交给上报 SDK 的日志通道。
 */
public class MultiProcessBoxTracker {

    public static void onEvent(String event, Map<String, String> params) {
        AppReportEngine engine = AppReportEngine.getInstance();
        if (engine == null) {
            return;
        }
        Map<String, String> values = params == null ? new HashMap<>() : new HashMap<>(params);
        values.put("event_id", IdGenerator.generateId());
        engine.logEvent(event, values);
    }
}
