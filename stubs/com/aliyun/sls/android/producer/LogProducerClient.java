/*
 * Stand-in for the Aliyun SLS Android producer (aliyun-log-android-sdk): sends each log, as a
 * JSON object of its contents, on its own sender thread to
 * <endpoint>/logstores/<logstore>/shards/lb with the project and STS credentials as headers, and
 * calls back with the result that the HTTP status stands for.
 */
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogProducerClient {

    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sls-sender");
        t.setDaemon(true);
        return t;
    });

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log) {
        return addLog(log, 0);
    }

    public LogProducerResult addLog(Log log, int flush) {
        final byte[] body = new JSONObject(log.contents).toString().getBytes(StandardCharsets.UTF_8);
        sender.execute(() -> send(body));
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    private void send(byte[] body) {
        LogProducerResult result;
        String reqId = null;
        String error = null;
        try {
            String base = config.endpoint.contains("://") ? config.endpoint : "https://" + config.endpoint;
            HttpURLConnection conn = (HttpURLConnection) new URL(base + "/logstores/" + config.logstore + "/shards/lb").openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("x-log-project", config.project);
            conn.setRequestProperty("x-log-accesskeyid", String.valueOf(config.accessKeyId));
            conn.setRequestProperty("x-acs-security-token", String.valueOf(config.securityToken));
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int status = conn.getResponseCode();
            reqId = conn.getHeaderField("x-log-requestid");
            error = status == 200 ? null : conn.getResponseMessage();
            result = status == 200 ? LogProducerResult.LOG_PRODUCER_OK
                    : status == 401 || status == 403 ? LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED
                    : status == 400 ? LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID
                    : LogProducerResult.LOG_PRODUCER_SEND_SERVER_ERROR;
            conn.disconnect();
        } catch (Exception e) {
            result = LogProducerResult.LOG_PRODUCER_SEND_NETWORK_ERROR;
            error = String.valueOf(e);
        }
        if (callback != null) {
            callback.onCall(result.ordinal(), reqId, error, body.length, body.length);
        }
    }
}
