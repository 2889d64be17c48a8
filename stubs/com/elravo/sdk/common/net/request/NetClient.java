/* Stand-in for the Noah SDK's (com.elravo) HTTP client: HttpURLConnection on the SDK's worker threads. */
package com.elravo.sdk.common.net.request;

import com.elravo.sdk.util.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetClient {

    public Call newCall(Request request) {
        return new Call(request);
    }

    public static class Call {
        private final Request request;

        Call(Request request) {
            this.request = request;
        }

        public void enqueue(final RequestCallback callback) {
            ThreadUtil.execute(() -> {
                Response response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.onFailure(request, new RequestError(String.valueOf(e)));
                    return;
                }
                callback.onSuccess(response);
            });
        }

        private Response execute() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = stream.read(buf)) > 0; ) {
                            body.write(buf, 0, n);
                        }
                    }
                }
                return new Response(code, request, body.toByteArray());
            } finally {
                connection.disconnect();
            }
        }
    }
}
