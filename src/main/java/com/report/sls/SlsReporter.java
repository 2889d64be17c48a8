/*
 * Fetches log service credentials from the report server and reports repeated log upload failures
 * back to it, using static state shared across calls. requestSlsConfig sends an encrypted request,
 * decrypts the reply, stores it in shared preferences and passes the keys to a callback; on
 * failure it retries with growing delays, and after a 10-second timeout it retries again. A
 * sequence number drops replies from requests that were superseded. reportSlsError sends one
 * report after the tenth failure, while refreshIfExpired and checkPeriodically ask AppReportEngine
 * for a new token once the server expiry passes, or at most once a minute.
 */
package com.report.sls;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerResult;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.report.utils.SpUtil;

public class SlsReporter {
    public static String TAG = "sls_report_tag";

    /**
     * Once set, it is never cleared here, so at most one error report is sent per process.
     */
    private static volatile boolean errorReportSent = false;
    /**
     * requesting blocks overlapping config requests; refreshing blocks repeated token refreshes
     * until a check finds the token valid again.
     */
    public static boolean requesting = false;
    public static boolean refreshing = false;
    private static int retryCount = 0;
    /**
     * Incremented by each config request; callbacks and timeouts whose captured seq differs are
     * ignored.
     */
    private static volatile int requestSeq = 0;
    private static int errorCount = 0;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean configFetched = false;
    public static boolean timeValid = true;
    /**
     * serverTime plus tokenExpireTime is compared with the current epoch second to decide expiry.
     */
    public static long tokenExpireTime;
    public static long serverTime;
    public static HashMap<String,String> debugInfo = new HashMap<>();

    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * Returns the value just set.
     */
    public static int setRetryCount(int time) {
        return retryCount = time;
    }

    // 刷新token
    public static void refreshIfExpired() {
        // For example, serverTime 1000 with tokenExpireTime 3600 counts as expired once the clock
        // passes 4600 seconds.
        if (isTimeExpired(SlsReporter.serverTime + SlsReporter.tokenExpireTime)) {
            if (refreshing) {
                return;
            }
            // Remains set until a later call finds the token valid, so an expired token triggers
            // only one refresh request.
            refreshing = true;
            AppReportEngine.getInstance().refreshToken();
        } else {
            refreshing = false;
        }
    }

    // 阿里云sls上传错误
    public static void reportSlsError(LogProducerResult resultCode, String reqId, String errorMessage) {
        try {
            // Runs on every error, even after the report was sent, so token refreshes continue at
            // most once a minute.
            checkPeriodically();
            if (errorReportSent) return;
            // Pre-increment: calls one to nine return early and the tenth call (count 10) sends
            // the report.
            if (++errorCount < 10) return;

            errorReportSent = true;
            Log.d(TAG, "reportSlsErrorInfo");
            JSONObject finalObj = new JSONObject();
            JSONObject dataObj = new JSONObject();
            dataObj.put("sls_type", "own");
            dataObj.put("rq_s", "app");
            dataObj.put("errorMessage", errorMessage);
            dataObj.put("resultCode", resultCode);
            dataObj.put("reqId", reqId);
            dataObj.put("error_time", System.currentTimeMillis());
            dataObj.put("isSystemTimeOk", timeValid);

            // The whole payload is encrypted natively and sent as the single "data" field.
            String encrypt = AesUtils.encrypt(dataObj.toString());
            finalObj.put("data", encrypt);

            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), finalObj.toString());
            ((ReportApi) ApiClient.getInstance().getService("confme")).uploadErrorReport(reqBody).enqueue(new HttpCallback2() {

                @Override
                public void onSuccess(String result) {
                    Log.d(TAG, "reportErrorInfo OnSucceed result=" + result);
                }

                @Override
                public void onError(int errCode, String msg) {
                    Log.d(TAG, "reportErrorInfo OnFailed result=" + msg);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 阿里云sls配置
    public static void requestSlsConfig(final SlsConfigCallback callback) {
        try {
            // With retryCount starting at 0, six attempts pass this check (counts 0 to 5) before
            // further calls stop, until a success with a callback resets it.
            if (retryCount > 5) return;
            if(requesting) return;
            requesting = true;
            retryCount++;
            // Captured by the callbacks and the timeout below so they can tell whether this
            // request is still the latest.
            final int seq = ++requestSeq;
            JSONObject finalObj = new JSONObject();
            JSONObject dataObj = new JSONObject();
            dataObj.put("sls_type", "own");
            dataObj.put("rq_s", "app");
            String encrypt = AesUtils.encrypt(dataObj.toString());
            finalObj.put("data", encrypt);

            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), finalObj.toString());
            SlsReporter.debugInfo.put("slsReq",""+retryCount);
            ((ReportApi) ApiClient.getInstance().getService("confme")).fetchSlsConfig(reqBody).enqueue(new HttpCallback2() {
                @Override
                public void onSuccess(String response) {
                    // A reply from a superseded request is dropped.
                    if (seq != requestSeq) return;
                    SlsReporter.debugInfo.put("slsReqS",response);
                    try {
                        // requesting is cleared before parsing so that the retries below can
                        // start.
                        requesting = false;
                        configFetched = true;
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        // Only code 1 counts as success; any other code retries at once and uses
                        // up one attempt.
                        if (code == 1) {
                            String data = jsonObject.optString("data");
                            String hh = AesUtils.decrypt(data);
                            SpUtil.ensureInit();
                            // The decrypted config JSON is stored as-is in private preferences
                            // "d_data" (mode 0).
                            SharedPreferences.Editor editor = SpUtil.context.getSharedPreferences("d_data", 0).edit();
                            editor.putString("report_sdk_sls_config", hh);
                            editor.apply();
                            JSONObject obj = new JSONObject(hh);
                            String ossAccessKeyId = obj.optString("access_key_id");
                            String ossAccessKeySecret = obj.optString("access_key_secret");
                            String securityToken = obj.optString("token");
                            serverTime = obj.optLong("current_time");
                            tokenExpireTime = obj.optLong("token_expire_time");
                            // If the server expiry already lies behind the device clock, the
                            // device time is marked invalid; error reports send this as
                            // isSystemTimeOk.
                            if (isTimeExpired(serverTime + tokenExpireTime)) {
                                Log.e(TAG, "系统时间不准确");
                                timeValid = false;
                            } else {
                                timeValid = true;
                            }
                            if (callback != null) {
                                // The retry count is reset only when a callback exists to take the
                                // credentials.
                                setRetryCount(0);
                                callback.onCredentials(ossAccessKeyId, ossAccessKeySecret, securityToken);
                            }
                        } else {
                            Log.d(TAG, "重试1 requestSlsConfig");
                            requestSlsConfig(callback);
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "重试2 requestSlsConfig:" + e.getMessage());
                        // Decrypt or parse failures also retry and use up an attempt.
                        requestSlsConfig(callback);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (seq != requestSeq) return;
                    SlsReporter.debugInfo.put("slsReqF",code+msg);
                    requesting = false;
                    configFetched = true;
                    Log.d(TAG, "重试3 requestSlsConfig OnFailed:" + code + " : " + msg);
                    // 失败后，采用【广义指数退避策略】
                    int time = getRetryCount();
                    // retryCount has already been incremented, so the delay is 2^min(5, count)
                    // seconds: 2 s after the first failure, then 4, 8, 16, and 32 at most.
                    int sec = Math.min(5, time);
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, sec));
                    getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Delayed retries stop once the count reaches 5, before the limit
                            // checked at the top.
                            if (getRetryCount() >= 5) return;
                            requestSlsConfig(callback);
                        }
                    }, delayMillis);
                }
            });
            //10s没有成功就重试
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If this request is still pending after 10 s, a new one starts; that raises
                    // requestSeq, so a late reply to this one is ignored.
                    if (requesting && seq == requestSeq) {
                        requesting = false;
                        requestSlsConfig(callback);
                    }
                }
            }, 10 * 1000);
        } catch (Exception e) {
            Log.d(TAG, "requestSlsConfig Exception:" + e.getMessage());
            e.printStackTrace();
        }

    }

    private static long lastCheckTime;

    public static void checkPeriodically() {
        long currentTime = System.currentTimeMillis();
        // lastCheckTime starts at 0, so the first call always refreshes; after that, at most once
        // per 60 s.
        if (currentTime - lastCheckTime >= 60 * 1000) {
            lastCheckTime = currentTime;
            AppReportEngine.getInstance().refreshToken();
        }
    }

    public static boolean isTimeExpired(long expireTime) {
        // The comparison uses epoch seconds; a time equal to now does not count as expired.
        long timestamp = (long) (System.currentTimeMillis() / 1000);
        return (expireTime < timestamp);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Gets the three credential values from the decrypted config; missing fields arrive as empty
     * strings from optString.
     */
    public interface SlsConfigCallback {
        void onCredentials(String ossAccessKeyId, String ossAccessKeySecret, String securityToken);
    }
}
