/*
 * Holds process-wide static state for fetching and renewing SLS logging credentials, shared by
 * every caller. requestSlsConfig posts an AES-encrypted request and decrypts the reply. It stores
 * the server time and token lifetime, passes the keys to the callback and caches the decrypted
 * config in shared preferences. Any failed or rejected reply retries recursively until the retry
 * counter passes 5. refreshTokenIfExpired asks AdTool for a new token once the stored expiry is
 * past. reportSlsError limits those refreshes to one per five minutes and sends at most one
 * encrypted error report, after ten errors have accrued.
 */
package com.lannevel.adx.sdk.sls;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerResult;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AesParser;
import com.lannevel.adx.sdk.base.ConfmeInterface;
import com.lannevel.adx.sdk.base.HttpCallback;
import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class SlsConfigManager {
    /**
     * Set when a refresh is triggered and cleared only when a later check finds the token
     * unexpired, so repeated checks during a pending refresh do nothing.
     */
    public static boolean refreshingToken;
    /**
     * Becomes false when a token fetched moments ago already counts as expired against the device
     * clock; sent along with the error report.
     */
    public static boolean systemTimeOk = true;
    /**
     * Guards against overlapping config requests; cleared at the start of each response callback.
     */
    public static boolean configRequesting;
    /**
     * Both values come from the config reply and their sum is the expiry in epoch seconds:
     * current_time 1000 plus token_expire_time 3600 expires once the device clock passes 4600.
     */
    public static long tokenExpireTime;
    public static long serverTime;
    public static String slsTag = "sls_tag";

    /**
     * Milliseconds of the last refresh triggered by an error; starting at 0 makes the first error
     * refresh at once.
     */
    private static long lastRefreshTime;
    private static int errorCount;
    /**
     * Latch that stops error counting and reporting after the first report is sent.
     */
    private static volatile boolean errorReported;

    public interface SlsConfigCallback {
        void slsConfigCallback(String accessKeyId, String accessKeySecret, String sessionToken);
    }

    /**
     * Incremented on every request attempt and reset only on a successful reply with a non-null
     * callback; counts 0 through 5 pass the check, so six attempts run before calls stop.
     */
    private static int configRetryCount;

    public static void refreshTokenIfExpired(){
        if(isExpired(tokenExpireTime + serverTime)){
            if(refreshingToken){
                return;
            }
            refreshingToken = true;
            BLogger.d(slsTag,"sls token过期，刷新token");
            AdTool.getAdTool().refreshSLSToken(AdTool.getAdTool().getContext());
        }else {
            refreshingToken = false;
        }
    }

    /**
     * Expects epoch seconds; a time equal to the current second is not yet expired.
     */
    public static boolean isExpired(long time) {
        long l =  System.currentTimeMillis() / 1000;
        return (time < l);
    }

    public static void requestSlsConfig(final Context context, final SlsConfigCallback callback) {
        try {
            if(configRetryCount > 5){
                return;
            }
            if(configRequesting){
                return;
            }
            // Set before the asynchronous send so a second call made while waiting returns early.
            configRequesting = true;
            BLogger.d(slsTag,"requestSlsConfig");
            configRetryCount ++;
            JSONObject send = new JSONObject();
            JSONObject reqObj = new JSONObject();
            reqObj.put("sls_type","own");
            // The body is a JSON object whose only field "data" holds the encrypted request JSON.
            send.put("data", AesParser.encrypt(reqObj.toString()));
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), send.toString());
            ConfmeInterface http = (ConfmeInterface) HttpHelper.getInstance().getHttpInterface("confme");
            http.getSlsConfme(body).enqueue(new HttpCallback() {
                @Override
                public void OnSucceed(String s) {
                    try {
                        // Cleared first so the retry calls below are not blocked by the in-flight
                        // guard.
                        configRequesting = false;
                        JSONObject object = new JSONObject(s);
                        int code = object.optInt("code");
                        if (code == 1) {
                            String decrypt = AesParser.decrypt(object.optString("data"));
                            JSONObject data = new JSONObject(decrypt);
                            String keyId = data.optString("access_key_id");
                            String keySecret = data.optString("access_key_secret");
                            String stoken = data.optString("token");
                            serverTime = data.optLong("current_time");
                            tokenExpireTime = data.optLong("token_expire_time");
                            // A token this fresh should not be expired, so an expired result
                            // points to a device clock that disagrees with the server.
                            if(isExpired(tokenExpireTime + serverTime)){
                                BLogger.e(slsTag,"系统时间不准确");
                                systemTimeOk = false;
                            }else {
                                systemTimeOk = true;
                            }
                            if(callback != null){
                                configRetryCount = 0;
                                callback.slsConfigCallback(keyId, keySecret, stoken);
                            }
                            // The decrypted config JSON is cached as a whole, so a reader gets
                            // every field the server sent.
                            SharedPreferencesHelper.getInstance(context).putString("report_sdk_sls_config",decrypt);
                            // Credentials are left out of the log
                            BLogger.d(slsTag,"requestSlsConfig data: token_expire_time=" + tokenExpireTime);
                        }else{
                            BLogger.d(slsTag,"重试1 requestSlsConfig");
                            // Any reply code other than 1 retries, bounded by configRetryCount.
                            requestSlsConfig(context,callback);
                        }
                    } catch (Exception e) {
                        // Decrypt or parse failures of a reply with code 1 also lead to a retry.
                        Log.d(slsTag,"requestSlsConfig parserError:" + e.getMessage());
                        BLogger.d(slsTag,"重试2 requestSlsConfig");
                        requestSlsConfig(context,callback);
                    }
                }

                @Override
                public void OnFailed(int errorCode, String error) {
                    configRequesting = false;
                    BLogger.d(slsTag,"requestSlsConfig OnFailed:" + errorCode +" : " + error);
                    BLogger.d(slsTag,"重试2 requestSlsConfig");
                    requestSlsConfig(context,callback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportSlsError(LogProducerResult resultCode,String reqId,String errorMsg){
        try {
            long now = System.currentTimeMillis();
            // 5 * 60 * 1000 = 300000 ms, so errors within five minutes of the last refresh do not
            // refresh again.
            if(now - lastRefreshTime >= 5 * 60 * 1000){
                lastRefreshTime = now;
                AdTool.getAdTool().refreshSLSToken(AdTool.getAdTool().getContext());
            }
            if(errorReported){
                return;
            }
            errorCount ++;
            // errorCount values 1 through 9 return here, so the tenth error is the one that gets
            // reported.
            if(errorCount < 10){
                return;
            }
            errorReported = true;
            BLogger.d(slsTag,"reportSlsErrorInfo");
            JSONObject send = new JSONObject();
            JSONObject reportObj = new JSONObject();
            reportObj.put("sls_type","own");
            reportObj.put("errorMessage",errorMsg);
            reportObj.put("resultCode",resultCode);
            reportObj.put("reqId",reqId);
            // Milliseconds here, unlike the token times, which are in seconds.
            reportObj.put("error_time",System.currentTimeMillis());
            reportObj.put("isSystemTimeOk",SlsConfigManager.systemTimeOk);
            send.put("data", AesParser.encrypt(reportObj.toString()));
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), send.toString());
            ConfmeInterface http = (ConfmeInterface) HttpHelper.getInstance().getHttpInterface("confme");
            // The result is only logged and there is no retry, so a lost report is not resent.
            http.getSlsErrorReport(body).enqueue(new HttpCallback() {
                @Override
                public void OnSucceed(String s) {
                    BLogger.d(slsTag,"reportErrorInfo OnSucceed result=" + s);
                }

                @Override
                public void OnFailed(int errorCode, String error) {
                    BLogger.d(slsTag,"reportErrorInfo OnFailed result=" + error);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
