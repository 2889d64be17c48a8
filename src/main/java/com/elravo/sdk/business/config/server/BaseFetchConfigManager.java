/*
 * Fetches ad configuration over HTTP and turns the reply into a JSON object for subclasses.
 * createRequest puts the backup-URL flag, a start uptime and the sid into the request data map.
 * The RequestCallback methods read those values back when the reply arrives. onSuccess times and
 * parses the body, then hands the object to handleResponseSuccess or to the subclass's
 * handleResponseFail; transport errors go straight to handleResponseFail. The base success handler
 * runs an optional token check and strips token_str, so subclasses call it before storing the
 * object.
 */
package com.elravo.sdk.business.config.server;

import android.os.SystemClock;

import com.elravo.apm.model.CtType;
import com.elravo.logger.NHLogger;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.engine.TokenChecker;
import com.elravo.sdk.common.net.request.ConfigRequestHelper;
import com.elravo.sdk.common.net.request.Request;
import com.elravo.sdk.common.net.request.RequestCallback;
import com.elravo.sdk.common.net.request.RequestError;
import com.elravo.sdk.common.net.request.Response;
import com.elravo.sdk.stats.wa.WaStatsHelper;
import com.elravo.sdk.util.EncryptUtil;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFetchConfigManager implements RequestCallback {
    public static final String TRAFFIC_TYPE_KEY = "traffic_type";
    public static final String TRAFFIC_INFO_KEY = "traffic_info_4_slot";
    public static final String APP_KEY = "app_key";
    public static final String USER_ID = "user_id";
    public static final String SLOT_KEY = "slot_key";
    public static final String API_VER = "api_ver";
    public static final String SID = "sid";
    public static final String APP_COMMON_PARAMS = "app_common_params";
    public static final String REQUEST_FAIL_MSG = "[request config fail]";
    public static final String PARSE_FAIL_MSG = "[parase config fail]";
    public static final String USE_BACKUP_URL = "use_backup_url";
    public static final String KEY_START_TIME = "key_start_time";
    public static final String KEY_SID = "key_sid";
    public static final String DEVICE_PERF_LEVEL = "device_perf_level";

    /**
     * Fallback token-check size, used when neither the response nor the config store gives one, or
     * when the value given is negative.
     */
    private static final int DEFAULT_TOKEN_SIZE = 10;
    private static final String LOG_TAG = "BaseFetchConfigManager";

    protected final AdEngine adEngine;
    /**
     * Task whose cost tracker and stage marks the response callbacks update, whatever task a
     * subclass method was handed.
     */
    protected AdTask slotContext;

    public BaseFetchConfigManager(AdTask task, AdEngine engine) {
        this.adEngine = engine;
        this.slotContext = task;
    }

    @Override
    public void onFailure(Request request, RequestError error) {
        handleResponseFail(request, REQUEST_FAIL_MSG);
    }

    @Override
    public void onSuccess(Response response) {
        // Closes the fetchHttpSsp timer, which must have been started before the request was sent,
        // and times parsing on its own.
        this.slotContext.getCostTracker().end(CtType.fetchHttpSsp.type);
        this.slotContext.getCostTracker().start(CtType.fetchHttpSspRespParse);
        JSONObject object = parseResponseBody(response);
        this.slotContext.getCostTracker().end(CtType.fetchHttpSspRespParse.type);

        // A null result covers a non-200 code, an unreadable or empty body, a non-zero envelope
        // code and a missing data object, and all of these are reported as parse failures.
        if (object == null) {
            handleResponseFail(response.getRequest(), PARSE_FAIL_MSG);
        } else {
            handleResponseSuccess(response.getRequest(), object);
        }
    }

    protected void handleResponseSuccess(Request request, JSONObject object) {
        // The token check runs only when the reply carries token_str and the switch is on. The
        // switch in the response's global_config wins over the stored config, whose default of 0
        // leaves the check off.
        if (object.has("token_str")) {
            JSONObject globalConfig = object.optJSONObject("global_config");
            boolean checkTokenSwitch;

            if (globalConfig != null && globalConfig.has("check_token_switch")) {
                checkTokenSwitch = 1 == globalConfig.optInt("check_token_switch");
            } else {
                checkTokenSwitch = 1 == adEngine.getConfigStore().getIntConfig("check_token_switch", 0);
            }

            String tokenStr = object.optString("token_str");

            // An empty token string skips the check even when the switch is on.
            if (checkTokenSwitch && StringUtil.isNotEmpty(tokenStr)) {
                WaStatsHelper.statTokenCheck(adEngine);
                int mSize = getCheckTokenSize(globalConfig);
                LogUtil.debug("Noah-Debug", LOG_TAG, "handleResponseSuccess, max prob size = " + mSize);
                TokenChecker.getInstance().check(adEngine, tokenStr, mSize, object.optJSONObject("kv_pairs"));
            }

            // Removing the token here means a subclass that stores the object after calling this
            // method does not keep it.
            object.remove("token_str");
        }
    }

    /**
     * The response value wins over the stored config, and a negative result falls back to 10:
     * check_token_size -3 gives 10, and a missing key with nothing stored also gives 10.
     */
    private int getCheckTokenSize(JSONObject object) {
        int maxProbSize = -1;

        if (object == null || !object.has("check_token_size")) {
            maxProbSize = adEngine.getConfigStore().getIntConfig("check_token_size",
                    DEFAULT_TOKEN_SIZE);
        } else {
            maxProbSize = object.optInt("check_token_size");
        }

        return maxProbSize < 0 ? DEFAULT_TOKEN_SIZE : maxProbSize;
    }

    /**
     * Reports result code -1; content is not used.
     */
    protected void reportFetchStat(Request request, String content, boolean useBackupUrl, boolean backupSSPGroup, boolean cached) {
        WaStatsHelper.statFetchConfigResult(adEngine, useBackupUrl, backupSSPGroup, cached, -1, getRequestElapsedTime(request));
    }

    /**
     * Reports result code 1, with the flag read from the request data placed before the two flags
     * passed in.
     */
    protected void reportFetchStatResult(Request request, boolean useBackupUrl, boolean backSSPGroup) {
        WaStatsHelper.statFetchConfigResult(adEngine, isUseBackupUrl(request), useBackupUrl, backSSPGroup, 1, getRequestElapsedTime(request));
    }

    protected abstract void handleResponseFail(Request request, String content);

    /**
     * Requires HTTP 200, then reads the body, decrypted when config encryption is enabled for the
     * engine and as plain text otherwise. An IOException leaves content null, and that ends in
     * null.
     */
    private JSONObject parseResponseBody(Response response) {

        if (response.getCode() != 200) return null;
        String content = null;
        try {
            if (ConfigRequestHelper.isEncryptEnabled(adEngine)) {
                content = EncryptUtil.decryptToString(response.getBody().getBytes(), adEngine);
            } else {
                content = response.getBody().getString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (StringUtil.isEmpty(content)) return null;

        JSONObject data = null;
        try {
            JSONObject jo = new JSONObject(content);
            // The envelope must carry code 0. A missing code reads as -1 and is rejected, so only
            // a shape like {"code":0,"data":{...}} returns an object.
            if (jo.optInt("code", -1) != 0) {
                return null;
            }
            data = jo.optJSONObject("data");
        } catch (JSONException e) {
            RunLog.e(LOG_TAG, "processResponseData error: %s", content);
            NHLogger.sendException(e);
            return null;
        }

        if (data == null) return null;
        return data;
    }

    /**
     * Reads the flag stored by createRequest; anything other than a Boolean counts as false.
     */
    protected boolean isUseBackupUrl(Request request) {
        Object data = request.getRequestData().get(USE_BACKUP_URL);
        if (data instanceof Boolean) {
            return (Boolean) data;
        }
        return false;
    }

    /**
     * Measures from the uptime stored by createRequest. When no Long start time is present it
     * subtracts -1, so the result is the current uptime plus one.
     */
    private long getRequestElapsedTime(Request request) {
        Object startTimeValue = request.getRequestData().get(KEY_START_TIME);
        long executeStartTime = -1L;
        if (startTimeValue instanceof Long) {
            executeStartTime = (Long) startTimeValue;
        }
        return SystemClock.uptimeMillis() - executeStartTime;
    }

    /**
     * These map entries travel with the request and come back through the callbacks, which is how
     * isUseBackupUrl and getRequestElapsedTime work without extra fields. KEY_SID copies whatever
     * the body holds under "sid", which is an empty string with the base body.
     */
    public Request createRequest(String url, boolean useBackupUrl, String customSid) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(USE_BACKUP_URL, Boolean.valueOf(useBackupUrl));
        data.put(KEY_START_TIME, SystemClock.uptimeMillis());
        JSONObject body = buildRequestBody(customSid);
        data.put(KEY_SID, body.optString(BaseFetchConfigManager.SID));
        Request request = ConfigRequestHelper.buildRequest(adEngine, body, url, data);
        return request;
    }

    /**
     * The base body is empty; subclasses override this to add slot and app details.
     */
    protected JSONObject buildRequestBody(String sid) {
        return new JSONObject();
    }

    /**
     * Device id, an underscore, then wall-clock milliseconds, so two calls in the same millisecond
     * give the same id.
     */
    protected static String generateRequestId(AdTask slotContext) {
        return slotContext.getEngine().getDeviceEnv().getDeviceId() + "_" + System.currentTimeMillis();
    }
}
