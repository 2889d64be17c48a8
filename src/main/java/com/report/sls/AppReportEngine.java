/*
 * Sends analytics events to an SLS logstore through the SLS Android producer client, using one
 * shared engine instance. initialize creates or reuses the static instance and runs init, which
 * checks the config, hands the context to helper holders, builds the producer config and client,
 * then loads STS credentials from a cached JSON entry or asks SlsReporter for fresh ones. logEvent
 * and logEventImmediate each build one log from the event name, the caller's pairs, device, app
 * and user fields, and pass it to the client. Send results come back through the client callback,
 * which reports some errors to SlsReporter and send failures to the configured SdkInfo.
 */
package com.report.sls;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import sdk.report.utils.DeviceIdUtil;
import sdk.report.utils.SpUtil;

/**
 * 数据上报引擎
 */
public class AppReportEngine {
    private final static String TAG =  AppReportEngine.class.getSimpleName();

    /**
     * Shared by obtain, getInstance and initialize; it stays null until obtain or initialize runs,
     * and the credential callbacks null-check it.
     */
    private static AppReportEngine instance;
    public ReportConfigBuilder builder;
    private LogProducerClient client;

    private Context context;

    private LogProducerConfig producerConfig;

    /**
     * Lazily creates the instance with no locking and without calling init, so client stays null
     * and both log methods return early until initialize has run.
     */
    public static AppReportEngine obtain() {
        if (instance == null) {
            instance = new AppReportEngine();
        }
        return instance;
    }

    /**
     * Unlike obtain this never creates anything; it returns null before obtain or initialize.
     */
    public static AppReportEngine getInstance() {
        return instance;
    }

    /**
     * Order matters: the context holders are set before initProducer, and loadToken runs last
     * because applying cached credentials goes through updateSecurityToken, which needs
     * producerConfig to exist already.
     */
    private void init(Context context, ReportConfigBuilder cBuilder) {

        // A null context or builder stops init with a RuntimeException before any shared state is
        // touched.
        if (context == null)
            throw new RuntimeException("context is not null");

        if (cBuilder == null)
            throw new RuntimeException("cBuilder is not null");

        AesUtils.getInstance().setContext(context);

        Log.i(TAG, "context :" + context.hashCode());
        this.context = context;
        ContextHolder.setContext(context);
        Log.i(TAG, "mContext :" + this.context.hashCode());

        // Assigns SpUtil.context and tests the assigned value in one expression, so SpUtil always
        // receives this.context first.
        if((SpUtil.context = this.context) == null){
            Log.d("Devis" ,"SPUtil.context=" + SpUtil.context);
            SpUtil.context = ContextHolder.getContext();

            Log.d("Devis" ,"SPUtil.context2=" + SpUtil.context.hashCode());
        }
        DeviceInfo.setContext(context);
        builder = cBuilder;

        // An empty channel is only logged; the value is still written as channel_name on every
        // event.
        if (TextUtils.isEmpty(builder.channel)) {
            Log.i(TAG, "channel is null");
        }
        // Project and logstore are required; if either is empty init throws before the producer is
        // built, leaving client null.
        if (TextUtils.isEmpty(builder.getProject(builder))) {
            throw new RuntimeException("project is not null");
        }

        if (TextUtils.isEmpty(builder.getLogStore(builder))) {
            throw new RuntimeException("logStoreName is not null");
        }
        initProducer(context);
        loadToken();
        Log.i(TAG, "AppReportEngine init successfully");
    }

    /**
     * On LogProducerException the error is logged and the method returns, so client stays null (or
     * keeps an earlier value), and logging then does nothing when client is null.
     */
    private void initProducer(Context context) {
        String project = builder.getProject(builder);
        String logStore = builder.getLogStore(builder);
        try {
            producerConfig = new LogProducerConfig(this.context, AppConfig.Host.slsEndpoint, project, logStore);
            // Batching limits: 1024 * 1024 = 1,048,576 bytes or 1024 logs per packet, a 3000 ms
            // packet timeout, a 64 * 1024 * 1024 = 67,108,864 byte in-memory buffer and a single
            // send thread.
            producerConfig.setPacketLogBytes(1024 * 1024);
            producerConfig.setPacketLogCount(1024);
            producerConfig.setPacketTimeout(3000);
            producerConfig.setMaxBufferLimit(64 * 1024 * 1024);
            producerConfig.setSendThreadCount(1);
            producerConfig.setConnectTimeoutSec(10);
            producerConfig.setSendTimeoutSec(10);
            producerConfig.setDestroyFlusherWaitSec(2);
            producerConfig.setDestroySenderWaitSec(2);
            producerConfig.setCompressType(1);
            producerConfig.setNtpTimeOffset(3);
            // 604800 seconds is 7 * 24 * 3600, that is seven days.
            producerConfig.setMaxLogDelayTime(604800);
            producerConfig.setDropDelayLog(0);
            producerConfig.setDropUnauthorizedLog(0);
            // The callback below runs on the producer's sender thread, not the main thread, so it
            // must not touch UI state.
            producerConfig.setCallbackFromSenderThread(true);
            // 持久化
            producerConfig.setPersistent(1);
            // The path is the app's files directory joined with the platform separator and
            // log_data.dat, for example filesDir/log_data.dat on Android.
            producerConfig.setPersistentFilePath(context.getFilesDir() + String.format("%slog_data.dat", File.separator));
            producerConfig.setPersistentForceFlush(0);
            // Persistent storage is capped at 10 files of 1,048,576 bytes each and 1024 * 64 =
            // 65,536 logs.
            producerConfig.setPersistentMaxFileCount(10);
            producerConfig.setPersistentMaxFileSize(1024 * 1024);
            producerConfig.setPersistentMaxLogCount(1024 * 64);
            // 网络
            producerConfig.setEndpoint(AppConfig.Host.slsEndpoint);
            // 项目
            producerConfig.setProject(project);
            producerConfig.setLogstore(logStore);
            //创建LogProducerClient
            client = new LogProducerClient(producerConfig,
                    new LogProducerCallback() {

                        // Called for each send result. UNAUTHORIZED and PARAMETERS_INVALID are
                        // reported to SlsReporter first, and then, like every other non-OK code,
                        // they also reach the SdkInfo notification below.
                        @Override
                        public void onCall(int resultCode, String requestId, String errorMessage,
                                           int logBytes, int compressBytes) {
                            Log.d(AppReportEngine.getTag(), String.format("resultCode: %s, reqId: %s, errorMessage: %s, logBytes：%d, compressBytes: %d"
                                    , LogProducerResult.fromInt(resultCode)
                                    , requestId, errorMessage, logBytes, compressBytes));
                            if(LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED.equals(LogProducerResult.fromInt(resultCode)) ||
                                    LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID.equals(LogProducerResult.fromInt(resultCode))){

                                SlsReporter.reportSlsError(LogProducerResult.fromInt(resultCode), requestId, errorMessage);
                            }
                            if (!LogProducerResult.LOG_PRODUCER_OK.equals(LogProducerResult.fromInt(resultCode))) {
                                // 处理发送失败的log
                                if(builder.getUserInfo(builder) != null){
                                   try {
                                       // Sends a JSON snapshot of SlsReporter.debugInfo along with
                                       // the failure; any exception while building or delivering
                                       // it is printed and ignored.
                                       JSONObject jsonObject = new JSONObject(SlsReporter.debugInfo);
                                       String info = jsonObject.toString();
                                       builder.getUserInfo(builder).notifyStatus(resultCode, logBytes, errorMessage, info);
                                   }catch (Exception e){
                                           e.printStackTrace();
                                   }

                                }
                            }
                        }
                    }
            );
        } catch (LogProducerException e) {
            Log.e(TAG, "init aliyun SLS failed", e);
            return;
        }
        Log.i(TAG, "init aliyun SLS successfully");
    }

    /**
     * Fluent config object: each setter returns this so calls can be chained, and init reads
     * project, logstore and user info through the static getters that take a builder instance.
     */
    public static class ReportConfigBuilder {
        public String sdkVersion;
        public String channel;
        private String logStore;
        private String project;
        private boolean debugMode;
        private SdkInfo userInfo;

        public ReportConfigBuilder setLogStore(String logStore) {
            this.logStore = logStore;
            return this;
        }

        public SdkInfo getUserInfo() {
            return userInfo;
        }

        public ReportConfigBuilder setUserInfo(SdkInfo staticInfo) {
            this.userInfo = staticInfo;
            return this;
        }

        public ReportConfigBuilder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public ReportConfigBuilder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public ReportConfigBuilder setProject(String project) {
            this.project = project;
            return this;
        }

        public ReportConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Static counterpart of the instance getUserInfo; both return the same field, and the
         * engine calls this form through its builder reference.
         */
        public static SdkInfo getUserInfo(ReportConfigBuilder builder){
            return builder.userInfo;
        }

        public static String getProject(ReportConfigBuilder builder) {
            return builder.project;
        }

        public static String getLogStore(ReportConfigBuilder builder) {
            return builder.logStore;
        }
    }


    /**
     * @param event：事件名或key
     * @param keyValues 附加的键值对
     */
    public void logEvent(String event, Map<String, String> keyValues) {
        // SlsReporter.refreshIfExpired runs before the client check, so it is called even when no
        // client exists. A null or empty event name adds nothing, and any exception is printed
        // rather than thrown to the caller.
        try {
            SlsReporter.refreshIfExpired();
            if (client == null) {
                return;
            }

            if (!TextUtils.isEmpty(event)) {
                com.aliyun.sls.android.producer.Log log1 = new com.aliyun.sls.android.producer.Log();
                log1.putContent("event_name", event);
                // Caller pairs go in before the fixed fields. Concatenating with an empty string
                // turns a null value into the text "null" instead of failing.
                if (keyValues != null && !keyValues.isEmpty()) {
                    Set<Map.Entry<String, String>> entry = keyValues.entrySet();
                    for (Iterator<Map.Entry<String, String>> iterator = entry.iterator(); iterator.hasNext(); ) {
                        Map.Entry<String, String> next = iterator.next();
                        String value = "" + next.getValue();
                        log1.putContent(next.getKey(), value);
                    }
                }

                // report_id and event_id come from two separate generateUuid calls, so one log can
                // carry two different ids.
                log1.putContent("report_id", DeviceInfo.generateUuid());

                String madr = DeviceInfo.getEmptyValue();
                // Base64 of the UTF-8 bytes with NO_WRAP gives a single line with no newline, so
                // "ab" becomes "YWI="; if encoding throws, the raw value is kept.
                try {
                    madr = Base64.encodeToString(madr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                } catch (Exception e) {
                }
                log1.putContent("madr", madr);
                log1.putContent("ii", DeviceIdUtil.getDeviceId());

                String aid = DeviceInfo.getAppKey();
                try {
                    aid = Base64.encodeToString(aid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                } catch (Exception e) {
                }
                log1.putContent("aid", aid);

                log1.putContent("device_id", DeviceInfo.getDeviceId2());
                log1.putContent("version_name", DeviceInfo.getVersionName());
                log1.putContent("version_code", DeviceInfo.getVersionCode());
                log1.putContent("phone_model", DeviceInfo.getModel());
                log1.putContent("phone_brand", DeviceInfo.getBrand());
                log1.putContent("phone_manufacturer", DeviceInfo.getManufacturer());
                log1.putContent("system_version", DeviceInfo.getOsVersion());
                log1.putContent("cpu_info", DeviceInfo.getAppToken());
                log1.putContent("cpu_core_num", DeviceInfo.getBuildNumber());
                log1.putContent("total_ram", DeviceInfo.getChannel());
                log1.putContent("display_metrics", DeviceInfo.getChannelId());

                String wmr = DeviceInfo.getFallbackValue();
                try {
                    wmr = Base64.encodeToString(wmr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                } catch (Exception e) {
                }
                log1.putContent("wmr", wmr);


                log1.putContent("device_serial", DeviceInfo.getDefaultValue());
                log1.putContent("network_operator", DeviceInfo.getCarrierCode());
                // These fields read from the context saved in init, so they depend on init having
                // completed.
                log1.putContent("network_type", NetworkUtils.getNetworkType(context));
                log1.putContent("remain_capacity", DeviceInfo.getAvailableStorageSize(context));
                log1.putContent("total_capacity", DeviceInfo.getTotalStorageSize(context));
                log1.putContent("channel_name", builder.channel);
                log1.putContent("package_name", context.getPackageName());
                log1.putContent("sdk_version", builder.sdkVersion);
                // Device clock time in milliseconds when the log is built, not when it is sent;
                // batching can delay the send by up to the packet timeout or longer.
                log1.putContent("timestamp", String.valueOf(System.currentTimeMillis()));
                log1.putContent("event_id", DeviceInfo.generateUuid());

                // User fields are added only when an SdkInfo was configured. The profile getters
                // share one try block, so an exception keeps the fields already added, skips the
                // rest, and the log is still queued.
                if(builder.getUserInfo(builder) != null){
                    log1.putContent("oaid",builder.getUserInfo(builder).getOaid());
                    log1.putContent("sm_id",builder.getUserInfo(builder).getSdkVersion());
                    if(builder.getUserInfo(builder).getUserInfo() != null){
                        try {
                                log1.putContent("user_id",builder.getUserInfo(builder).getUserInfo().getUserId());
                                log1.putContent("gender",builder.getUserInfo(builder).getUserInfo().getGender());
                                log1.putContent("create_time",builder.getUserInfo(builder).getUserInfo().getCreateTime());
                                log1.putContent("yid",builder.getUserInfo(builder).getUserInfo().getYid());
                                log1.putContent("is_travel",builder.getUserInfo(builder).getUserInfo().getIsTravel() + "");
                                log1.putContent("age",builder.getUserInfo(builder).getUserInfo().getAge());
                        }catch (Exception e){}

                    }
                }

                // Fixed literal, separate from builder.sdkVersion, which goes into sdk_version.
                log1.putContent("report_sdk_ver", "1.1.7");
                // Queues the log for batching under the packet limits set in initProducer.
                this.client.addLog(log1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds exactly the same fields as logEvent; the only difference is the addLog call at the
     * end.
     */
    public void logEventImmediate(String event, Map<String, String> keyValues) {
        try {
            SlsReporter.refreshIfExpired();
            if (client == null) {
                return;
            }

            if (!TextUtils.isEmpty(event)) {
                com.aliyun.sls.android.producer.Log log1 = new com.aliyun.sls.android.producer.Log();
                log1.putContent("event_name", event);
                if (keyValues != null && !keyValues.isEmpty()) {
                    Set<Map.Entry<String, String>> entry = keyValues.entrySet();
                    for (Iterator<Map.Entry<String, String>> iterator = entry.iterator(); iterator.hasNext(); ) {
                        Map.Entry<String, String> next = iterator.next();
                        String value = "" + next.getValue();
                        log1.putContent(next.getKey(), value);
                    }
                }
                log1.putContent("report_id", DeviceInfo.generateUuid());

                String madr = DeviceInfo.getEmptyValue();
                try {
                    madr = Base64.encodeToString(madr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                } catch (Exception e) {
                }
                log1.putContent("madr", madr);
                log1.putContent("ii", DeviceIdUtil.getDeviceId());

                String aid = DeviceInfo.getAppKey();
                try {
                    aid = Base64.encodeToString(aid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                } catch (Exception e) {
                }
                log1.putContent("aid", aid);

                log1.putContent("device_id", DeviceInfo.getDeviceId2());
                log1.putContent("version_name", DeviceInfo.getVersionName());
                log1.putContent("version_code", DeviceInfo.getVersionCode());
                log1.putContent("phone_model", DeviceInfo.getModel());
                log1.putContent("phone_brand", DeviceInfo.getBrand());
                log1.putContent("phone_manufacturer", DeviceInfo.getManufacturer());
                log1.putContent("system_version", DeviceInfo.getOsVersion());
                log1.putContent("cpu_info", DeviceInfo.getAppToken());
                log1.putContent("cpu_core_num", DeviceInfo.getBuildNumber());
                log1.putContent("total_ram", DeviceInfo.getChannel());
                log1.putContent("display_metrics", DeviceInfo.getChannelId());


                String wmr = DeviceInfo.getFallbackValue();
                try {
                    wmr = Base64.encodeToString(wmr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                } catch (Exception e) {
                }
                log1.putContent("wmr", wmr);


                log1.putContent("device_serial", DeviceInfo.getDefaultValue());
                log1.putContent("network_operator", DeviceInfo.getCarrierCode());
                log1.putContent("network_type", NetworkUtils.getNetworkType(context));
                log1.putContent("remain_capacity", DeviceInfo.getAvailableStorageSize(context));
                log1.putContent("total_capacity", DeviceInfo.getTotalStorageSize(context));
                log1.putContent("channel_name", builder.channel);
                log1.putContent("package_name", context.getPackageName());
                log1.putContent("sdk_version", builder.sdkVersion);
                log1.putContent("timestamp", String.valueOf(System.currentTimeMillis()));
                log1.putContent("event_id", DeviceInfo.generateUuid());

                if(builder.getUserInfo(builder) != null){
                    log1.putContent("oaid",builder.getUserInfo(builder).getOaid());
                    log1.putContent("sm_id",builder.getUserInfo(builder).getSdkVersion());
                    if(builder.getUserInfo(builder).getUserInfo() != null){
                        try {
                            log1.putContent("user_id",builder.getUserInfo(builder).getUserInfo().getUserId());
                            log1.putContent("gender",builder.getUserInfo(builder).getUserInfo().getGender());
                            log1.putContent("create_time",builder.getUserInfo(builder).getUserInfo().getCreateTime());
                            log1.putContent("yid",builder.getUserInfo(builder).getUserInfo().getYid());
                            log1.putContent("is_travel",builder.getUserInfo(builder).getUserInfo().getIsTravel() + "");
                            log1.putContent("age",builder.getUserInfo(builder).getUserInfo().getAge());
                        }catch (Exception e){}

                    }
                }

                log1.putContent("report_sdk_ver", "1.1.7");
                // The second argument is the producer's flush flag, so this log is pushed for
                // sending without waiting for a batch to fill.
                this.client.addLog(log1,1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creation uses double-checked locking on the class, but init runs on every call, so calling
     * initialize again rebuilds the producer config and client and reloads credentials.
     */
    public static void initialize(Context context,ReportConfigBuilder builder){
        if(instance == null){
            synchronized (AppReportEngine.class) {
                if(instance == null){
                    instance = new AppReportEngine();
                }
            }
        }
        instance.init(context,builder);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Does nothing while producerConfig is null, for example before initProducer has set it.
     * Otherwise it changes the config that the client was built from.
     */
    public void updateSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        if (producerConfig != null) {
            producerConfig.setAccessKeyId(accessKeyId);
            producerConfig.setAccessKeySecret(accessKeySecret);
            //reset sts token
            producerConfig.resetSecurityToken(accessKeyId, accessKeySecret, securityToken);
        }
    }


    /**
     * restoreCachedToken returns true when the cache cannot be used, and only then is a network
     * refresh started.
     */
    public void loadToken(){
        if(restoreCachedToken()){
            refreshToken();
        }else{
            Log.d(SlsReporter.TAG, "缓存中的sls token有效,复用缓存");
        }


    }


    /**
     * 恢复sts数据
     * @return 缓存无效、需要重新获取token时返回true
     */
    public boolean restoreCachedToken() {
        // Reads the JSON in key report_sdk_sls_config of preferences d_data. An empty entry, a
        // parse error, an expired time or any empty credential returns true. For example,
        // current_time 1000 and token_expire_time 3600 are checked as isTimeExpired(4600), and
        // missing keys read as 0 through optLong.
        String accessKeyId;
        String accessKeySecret;
        String token;
        try {
            SpUtil.ensureInit();
            String config = SpUtil.context.getSharedPreferences("d_data", Context.MODE_PRIVATE).getString("report_sdk_sls_config", "");
            if (TextUtils.isEmpty(config)) {
                return true;
            }
            JSONObject configObj = new JSONObject(config);

            accessKeyId     = configObj.optString("access_key_id");
            accessKeySecret = configObj.optString("access_key_secret");
            token           = configObj.optString("token");

            // These static fields are updated before the expiry check, so they keep the cached
            // values even when the method returns true.
            SlsReporter.serverTime = configObj.optLong("current_time");
            SlsReporter.tokenExpireTime = configObj.optLong("token_expire_time");

            Log.d(SlsReporter.TAG, "token_expire_time:" + SlsReporter.tokenExpireTime + " current_time:" + SlsReporter.serverTime);
            if (SlsReporter.isTimeExpired(SlsReporter.serverTime + SlsReporter.tokenExpireTime)
                    || TextUtils.isEmpty(accessKeyId)
                    || TextUtils.isEmpty(accessKeySecret)
                    || TextUtils.isEmpty(token)) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        try {
            // Records which key id came from the cache; the failure callback later serializes
            // debugInfo. Errors while applying the credentials are ignored and the method still
            // returns false.
            SlsReporter.debugInfo.put("slsCache", accessKeyId);
            AppReportEngine engine = AppReportEngine.getInstance();
            if (engine != null) {
                engine.updateSecurityToken(accessKeyId, accessKeySecret, token);
            }
        } catch (Exception e) {
        }
        return false;
    }


    //刷新token
    public void refreshToken(){
        // The request is asynchronous, so credentials are applied later in the callback, through
        // getInstance, which is null-checked there.
        SlsReporter.requestSlsConfig(new SlsReporter.SlsConfigCallback() {
            @Override
            public void onCredentials(String accessKeyId, String accessKeySecret, String securityToken) {
                Log.d(SlsReporter.TAG, "refreshSLSToken...");
                if (getInstance() != null) {
                    getInstance().updateSecurityToken(accessKeyId, accessKeySecret, securityToken);
                }
            }

        });
    }


}
