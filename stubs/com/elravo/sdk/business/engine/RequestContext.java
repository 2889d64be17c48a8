/* Stand-in for the Noah SDK's (com.elravo) context of one ADN request within an ad task. */
package com.elravo.sdk.business.engine;

import android.app.Activity;
import android.content.Context;

import com.elravo.api.AdError;
import com.elravo.api.RequestInfo;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.bidding.ServerPriceCallBack;
import com.elravo.sdk.business.config.server.AdnInfo;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class RequestContext {
    private final AdEngine engine;
    private final AdTask task;
    private final WeakReference<Activity> activityRef;
    private final String requestId = UUID.randomUUID().toString();
    final List<AdError> errors = new CopyOnWriteArrayList<>();

    public RequestContext(AdEngine engine, AdTask task, Context context) {
        this.engine = engine;
        this.task = task;
        this.activityRef = context instanceof Activity ? new WeakReference<>((Activity) context) : null;
    }

    public String getSlotId() {
        return task.getSlotKey();
    }

    public String getSlotKey() {
        return task.getSlotKey();
    }

    public String getSessionId() {
        return task.getSessionId();
    }

    public String getRequestId() {
        return requestId;
    }

    public AdContext getAdContext() {
        return engine;
    }

    public AdEngine getEngine() {
        return engine;
    }

    public RequestInfo getRequestInfo() {
        return task.getRequestInfo();
    }

    public void addStep(int step, String[] args) {
        RunLog.d("Noah-Step", "%s step %d %s", getSlotKey(), step, Arrays.toString(args));
    }

    public void reportEvent(String name, Map<String, Object> params) {
        RunLog.d("Noah-Event", "%s %s %s", getSlotKey(), name, params);
    }

    public void addError(AdError error) {
        errors.add(error);
    }

    public void updateAdnStatus(AdnInfo adnInfo, int status, double price) {
        RunLog.d("Noah-Step", "%s adn %s status %d price %s", getSlotKey(), adnInfo.getAdnName(), status, price);
    }

    public Reference<Activity> getActivityRef() {
        return activityRef;
    }

    /** 服务端竞价取价：本构建没有竞价服务 */
    public PriceFetcher getPriceFetcher() {
        return null;
    }

    public String getSlotStrategy() {
        return engine.getConfig().getConfigString(getSlotKey(), "strategy", "");
    }

    public boolean isBidding() {
        return engine.getConfig().getConfigInt(getSlotKey(), "bidding", 0) == 1;
    }

    public interface PriceFetcher {
        void fetchPrice(AdnInfo adnInfo, ServerPriceCallBack callBack);
    }
}
