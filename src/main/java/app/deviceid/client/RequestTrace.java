package app.deviceid.client;

import android.util.Log;

/**
 * 一次请求的记录：地址、状态码和日志头，出错时写日志。
 */
final class RequestTrace {
    private static final String TAG = "RequestTrace";

    static final class Builder {
        String url;
        String header;
        int status;

        Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        Builder setResponse(String header, int status) {
            this.header = header;
            this.status = status;
            return this;
        }

        Builder setError(String header, int status) {
            setResponse(header, status);
            Log.w(TAG, "request failed: " + url + " status=" + status + " header=" + header);
            return this;
        }
    }
}
