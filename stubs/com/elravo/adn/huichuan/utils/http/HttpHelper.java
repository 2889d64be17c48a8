/* Stand-in for the Noah SDK's (com.elravo) Huichuan HTTP GET, run on the caller's thread. */
package com.elravo.adn.huichuan.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpHelper {

    public static void request(String url, HttpCallback callback) {
        byte[] body;
        int code;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            code = connection.getResponseCode();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            connection.disconnect();
            body = out.toByteArray();
        } catch (Exception e) {
            callback.onFailure(e, url);
            return;
        }
        callback.onBodyReceived(code, body, body.length);
    }
}
