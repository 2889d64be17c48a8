/*
 * Loads the ad configuration for one slot, either from what the config store already holds or from
 * the network, and hands the outcome to a SlotConfigLoader callback. fetchConfig checks the store
 * and may notify at once. It then sends a request on a worker thread with this object as the
 * RequestCallback, and replies come back through the base class into handleResponseFail or
 * handleResponseSuccess. A failed first attempt is repeated once with the force flag set, which
 * also marks the request as a backup one, and a second failure is reported. The listener is
 * cleared once a notification has run, so notifications that run after it call nothing.
 */
package com.elravo.sdk.business.config.server;

import com.elravo.api.SdkDebugEnvoy;
import com.elravo.api.SdkTestPlug;
import com.elravo.apm.model.CtType;
import com.elravo.dev.DevTools;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.cache.ConfigCacheHelper;
import com.elravo.sdk.business.dai.DaiDeviceInfo;
import com.elravo.sdk.business.dai.DaiManager;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.engine.SlotConfigLoader;
import com.elravo.sdk.common.net.request.NetClient;
import com.elravo.sdk.common.net.request.Request;
import com.elravo.sdk.common.net.request.RequestCallback;
import com.elravo.sdk.service.SdkService;
import com.elravo.sdk.service.SdkServiceHelper;
import com.elravo.sdk.stats.wa.WaStatsHelper;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchConfigBySlotManager extends BaseFetchConfigManager {

    public static final String SLOT_LOG_TAG = "FetchCfgBySlotManager";
    private SlotConfigLoader.Callback listener;
    /**
     * Sent when the ssp timer ends. "ssp_from" stays "net" unless the store's switch is on and
     * hasConfig is false.
     */
    private Map<String, String> statsParams = new HashMap<>();

    public FetchConfigBySlotManager(AdTask task, SlotConfigLoader.Callback listener) {
        super(task, task.getEngine());
        this.listener = listener;
    }

    /**
     * Synchronized so that concurrent calls, including the retry from handleResponseFail, do not
     * interleave the statsParams update and the store check.
     */
    public synchronized void fetchConfig(final AdTask slotContext, final boolean force) {
        slotContext.markStage(14, new String[0]);
        // The ssp timer started here is closed in notifySuccess, with statsParams attached.
        this.slotContext.getCostTracker().start(CtType.ssp);
        statsParams.put("ssp_from", "net");
        if (SdkDebugEnvoy.getInstance() != null) {
            SdkDebugEnvoy.getInstance().hookMockkUrl(slotContext);
            LogUtil.logSlotSession("Noah-Core", slotContext.getSessionId(), slotContext.getSlotKey(), "FetchConfigBySlotManager",
                    new String[]{"hookSlotKeyOnFetchSlotKey",
                    "场景:" + slotContext.getRequestInfo().trafficType, "内容:" + slotContext.getRequestInfo().trafficInfo});
        }
        ConfigStore configStore = slotContext.getEngine().getConfigStore();
        // When the slot's switch is on, the listener is told at once with the task's own keys. A
        // network request still follows when hasConfig is true, and its reply updates the store.
        // Any other case goes straight to the network.
        if (configStore.isSwitchOn(slotContext.getSlotKey())) {
            LogUtil.logSlotSession("Noah-Core", slotContext.getSessionId(), slotContext.getSlotKey(), "FetchConfigBySlotManager",
                    new String[]{"fetch config by slot", "slotKey:" + slotContext.getSlotKey(), "config valid"});
            slotContext.markStage(15, new String[0]);
            notifySuccess(slotContext, slotContext.getAppKey(), slotContext.getSlotKey());
            if (configStore.hasConfig(slotContext.getSlotKey())) {
                LogUtil.logSlot("Noah-Ad", slotContext.getSlotKey(), new String[]{
                        "mediations:过期，发起请求",
                        "app_key:" + slotContext.getAppKey(),
                        "sdk_vn:8.3.4006"
                });
                requestConfigFromNet(slotContext, force, this);
            } else {
                // Only this path sends no request, so the ssp source is recorded as local.
                statsParams.put("ssp_from", "local");
                LogUtil.logSlot("Noah-Ad", slotContext.getSlotKey(), new String[]{
                        "mediations:未过期，无需请求",
                        "app_key:" + slotContext.getAppKey(),
                        "sdk_vn:8.3.4006"
                });
            }
        } else {
            LogUtil.logSlot("Noah-Ad", slotContext.getSlotKey(), new String[]{
                    "mediations:为空，发起请求",
                    "app_key:" + slotContext.getAppKey(),
                    "sdk_vn:8.3.4006"
            });
            requestConfigFromNet(slotContext, force, this);
        }
    }

    /**
     * Runs on a ThreadUtil worker. The force flag picks the URL and is also passed to
     * createRequest as the backup-URL flag, and the sid is a fresh request id built from the
     * device id and the time.
     */
    private void requestConfigFromNet(final AdTask slotContext, final boolean force, final RequestCallback callback) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String requestUrl = getFetchUrl(slotContext, force);
                WaStatsHelper.statFetchConfigStart(adEngine, force, false, false);
                LogUtil.logSlotSession("Noah-Core", slotContext.getSessionId(), slotContext.getSlotKey(), "FetchConfigBySlotManager",
                        new String[]{"fetch config by slot", "slotKey:" + slotContext.getSlotKey(), "url:" + requestUrl, "sdk version: 8.3.4006/83"});
                // Starts the timer that onSuccess closes, on the manager's own task rather than on
                // the task argument.
                FetchConfigBySlotManager.this.slotContext.getCostTracker().start(CtType.fetchHttpSsp);
                slotContext.markStage(16, new String[0]);
                new NetClient().newCall(createRequest(requestUrl, force, generateRequestId(slotContext))).enqueue(callback);
            }
        });
    }

    /**
     * Makes no network call: it reports success only when the store's switch for the slot is on,
     * and otherwise fails with the request-failure message.
     */
    public void fetchConfigSync(final AdTask slotContext) {
        if (SdkDebugEnvoy.getInstance() != null) {
            SdkDebugEnvoy.getInstance().hookMockkUrl(slotContext);
        }
        LogUtil.logSlotSession("Noah-Core", slotContext.getSessionId(), slotContext.getSlotKey(), "FetchConfigBySlotManager",
                new String[]{"fetch config by slot sync", "slotKey:" + slotContext.getSlotKey()});
        ConfigStore configStore = slotContext.getEngine().getConfigStore();
        if (configStore.isSwitchOn(slotContext.getSlotKey())) {
            notifySuccess(slotContext, slotContext.getAppKey(), slotContext.getSlotKey());
        } else {
            notifyFail(slotContext, REQUEST_FAIL_MSG);
        }
    }

    @Override
    protected void handleResponseFail(Request request, String content) {
        slotContext.markStage(18, new String[0]);
        SdkTestPlug.getInstance().onMediationResponseFail();
        boolean useBackupUrl = isUseBackupUrl(request);
        if (!useBackupUrl) {
            fetchConfig(slotContext, true);
        } else {
            notifyFail(slotContext, REQUEST_FAIL_MSG);
        }
        reportFetchStat(request, content, useBackupUrl, false, false);
    }

    @Override
    protected void handleResponseSuccess(Request request, JSONObject object) {
        slotContext.markStage(17, new String[0]);
        // The base call runs first, so token_str is stripped before updateConfig saves the object.
        super.handleResponseSuccess(request, object);
        RunLog.d("Noah-Core", "mediationRequest handleResponseSuccess SlotKey:" + this.slotContext.getSlotKey() + ":" + object.toString());

        ConfigCacheHelper.onConfigFetched(this.slotContext, request);
        if (SdkDebugEnvoy.getInstance() != null) {
            SdkDebugEnvoy.getInstance().hookMediationData(object);
        }
        SdkTestPlug.getInstance().hookMediationData(object);
        ConfigStore configStore = this.adEngine.getConfigStore();
        this.slotContext.getCostTracker().start(CtType.saveHttpSspResp);
        configStore.updateConfig(this.slotContext.getSlotKey(), object);
        this.slotContext.getCostTracker().end(CtType.saveHttpSspResp.type);

        // True only when the stored sdk_plug_enable is the string "1". It is read after
        // updateConfig, so it reflects the new reply.
        SdkTestPlug.sConfigSwitch = this.adEngine.getConfigStore().getStringConfigByKey("sdk_plug_enable", "0").equals("1");
        // The keys come from the first slot_configs entries that have them, or are empty strings
        // when none do.
        notifySuccess(this.slotContext, getFirstAppKey(object), getFirstSlotKey(object));

        reportFetchStatResult(request, false, false);
        SdkServiceHelper.getInstance().onConfigUpdated();
        // DevTools is initialised on the first successful reply only.
        if (!DevTools.isInitialized()) {
            DevTools.init();
        }
    }

    public void notifySuccess(final AdTask slotContext, final String appKey, final String slotKey) {
        LogUtil.logSlotSession("Noah-Core", slotContext.getSessionId(), slotContext.getSlotKey(), "FetchConfigBySlotManager",
                new String[]{"request success"});
        // Each call ends the ssp timer, including the early success in fetchConfig.
        this.slotContext.getCostTracker().end(CtType.ssp.type, statsParams);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConfigReady(slotContext, appKey, slotKey);
                }
                listener = null;
            }
        };

        // When force_submit_in_main_thread is 1, the callback is posted through ThreadUtil.post
        // instead of running on the calling thread, so the listener call and its clearing happen
        // later.
        if (SdkService.getInstance().getConfigStore().getIntConfig("force_submit_in_main_thread", 0) == 1) {
            ThreadUtil.post(2, task);
        } else {
            task.run();
        }
    }

    /**
     * Follows the same delivery rule as notifySuccess, but ends no timer and writes its log inside
     * the task.
     */
    public void notifyFail(final AdTask slotContext, final String errorMsg) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogUtil.logSlotSession("Noah-Core", slotContext.getSessionId(), slotContext.getSlotKey(), "FetchConfigBySlotManager",
                        new String[]{"request fail", "error msg:" + errorMsg});
                if (listener != null) {
                    listener.onConfigFail(slotContext, errorMsg);
                }
                listener = null;
            }
        };

        if (SdkService.getInstance().getConfigStore().getIntConfig("force_submit_in_main_thread", 0) == 1) {
            ThreadUtil.post(2, task);
        } else {
            task.run();
        }
    }

    @Override
    protected JSONObject buildRequestBody(String sid) {
        // Common device params go in first, so the fixed keys written after them replace any entry
        // with the same name.
        JSONObject body = new JSONObject();
        try {
            Map<String, String> headers = adEngine.getDeviceEnv().getCommonParams();
            for (Map.Entry<String, String> e : headers.entrySet()) {
                body.put(e.getKey(), e.getValue());
            }
            body.put(API_VER, "2.0");
            body.put(SID, sid);
            body.put(SLOT_KEY, slotContext.getSlotKey());
            // The request's own app key wins. An empty one falls back to the SDK config's app key,
            // and APP_KEY is set in both cases.
            String appKey = slotContext.getRequestInfo().requestAppKey;
            if (StringUtil.isEmpty(appKey)) {
                appKey = adEngine.getSdkConfig().getAppKey();
                body.put(APP_KEY, appKey);
            } else {
                body.put(APP_KEY, appKey);
            }
            String userId = adEngine.getSdkConfig().getUserId();
            // user_id is left out when it is empty.
            if (StringUtil.isNotEmpty(userId)) {
                body.put(USER_ID, userId);
            }
            body.put(TRAFFIC_TYPE_KEY, slotContext.getRequestInfo().trafficType);
            body.put(TRAFFIC_INFO_KEY, slotContext.getRequestInfo().trafficInfo);

            Map<String, String> appCommonParams = AdEngine.getGlobalConfig().getAppCommonParams();
            // The nested app params are added only when the map is non-empty.
            if (appCommonParams != null && !appCommonParams.isEmpty()) {
                JSONObject jsonapp_params = new JSONObject(appCommonParams);
                body.put(APP_COMMON_PARAMS, jsonapp_params);
            }
            // device_perf_level
            DaiDeviceInfo daiConfig = DaiManager.getInstance().getDeviceInfo();
            if (daiConfig != null) {
                int perfLevel = daiConfig.getPerfLevel();
                // A negative level leaves device_perf_level out of the body.
                if (perfLevel >= 0) {
                    body.put(DEVICE_PERF_LEVEL, perfLevel);
                }
            }

            RunLog.d("Noah-Core", "mediationRequest getRequestBody appKey:" + appKey + " slotKey:" + slotContext.getSlotKey() + body.toString());
        } catch (JSONException e1) {
            // On a JSONException, the body built so far is returned as it is.
            e1.printStackTrace();
        }
        return body;
    }

    private String getFetchUrl(AdTask slotContext, boolean force) {
        // A non-empty debug URL on the request info overrides the stored URL; otherwise the store
        // picks the URL by the force flag.
        String devUrl = slotContext.getRequestInfo().debugFetchConfigUrl;
        if(StringUtil.isNotEmpty(devUrl)) {
            return devUrl;
        }
        return slotContext.getEngine().getConfigStore().getStringByFlag(force);
    }

    /**
     * Returns the first non-empty slot_key and skips entries that are not objects. For example,
     * [{}, {"slot_key":"s2"}] gives "s2", and a missing or empty array gives "".
     */
    private String getFirstSlotKey(JSONObject object) {
        JSONArray slots = object.optJSONArray("slot_configs");
        if (slots != null) {
            for (int i = 0; i < slots.length(); i++) {
                JSONObject slot = slots.optJSONObject(i);
                if (slot != null) {
                    String sk = slot.optString("slot_key");
                    if (StringUtil.isNotEmpty(sk)) {
                        return sk;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Runs the same scan for app_key, so the two keys may come from different entries:
     * [{"slot_key":"s1"},{"app_key":"a2"}] gives s1 and a2.
     */
    private String getFirstAppKey(JSONObject object) {
        JSONArray slots = object.optJSONArray("slot_configs");
        if (slots != null) {
            for (int i = 0; i < slots.length(); i++) {
                JSONObject slot = slots.optJSONObject(i);
                if (slot != null) {
                    String appKey = slot.optString(APP_KEY);
                    if (StringUtil.isNotEmpty(appKey)) {
                        return appKey;
                    }
                }
            }
        }
        return "";
    }
}
