/* Stand-in for the Noah SDK's (com.elravo) task of one ad request: slot, session, stages and costs. */
package com.elravo.sdk.business.engine;

import android.os.SystemClock;

import com.elravo.api.RequestInfo;
import com.elravo.apm.model.CtType;
import com.elravo.logger.util.RunLog;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AdTask {
    private final AdEngine engine;
    private final String slotKey;
    private final RequestInfo requestInfo;
    private final String sessionId = UUID.randomUUID().toString();
    private final CostTracker costTracker = new CostTracker();

    public AdTask(AdEngine engine, String slotKey, RequestInfo requestInfo) {
        this.engine = engine;
        this.slotKey = slotKey;
        this.requestInfo = requestInfo;
    }

    public AdEngine getEngine() {
        return engine;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public String getAppKey() {
        return engine.getSdkConfig().getAppKey();
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void markStage(int stage, String[] extras) {
        RunLog.d("Noah-Stage", "%s stage %d", slotKey, stage);
    }

    public CostTracker getCostTracker() {
        return costTracker;
    }

    /** Times each stage from start to end, in the log. */
    public static class CostTracker {
        private final Map<String, Long> started = new ConcurrentHashMap<>();

        public void start(CtType type) {
            started.put(type.type, SystemClock.uptimeMillis());
        }

        public void end(String type) {
            end(type, null);
        }

        public void end(String type, Map<String, String> extras) {
            Long start = started.remove(type);
            if (start != null) {
                RunLog.d("Noah-Cost", "%s %d ms %s", type, SystemClock.uptimeMillis() - start, extras);
            }
        }
    }
}
