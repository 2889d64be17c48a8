package com.bytedance.ad.common.uaid.identity.carrier;

import android.net.Network;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

public class HttpPostUtils {
    public interface ResponseCallback {
        void onSuccess(String data);

        void onFailure();
    }

    public static void postRequest(Network network, String urlPath, String contents, ResponseCallback callback) {
        OutputStream os = null;
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        if (urlPath == null) {
            callback.onFailure();
            return;
        }
        try {
            if (network == null || Build.VERSION.SDK_INT < 21) {
                connection = (HttpsURLConnection) new URL(urlPath).openConnection();
            } else {
                connection = (HttpsURLConnection) network.openConnection(new URL(urlPath));
            }
            if (connection == null) {
                callback.onFailure();
                return;
            }
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.setDefaultUseCaches(false);
            if (contents != null) {
                connection.setDoOutput(true);
                os = connection.getOutputStream();
                os.write(contents.getBytes());
                os.flush();
            }
            connection.connect();
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                byte[] bytes = new byte[2048];
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    int len = inputStream.read(bytes);
                    if (len <= 0) {
                        break;
                    }
                    stringBuilder.append(new String(bytes, 0, len, StandardCharsets.UTF_8));
                }
                callback.onSuccess(stringBuilder.toString());
            } else {
                callback.onFailure();
            }
        } catch (Throwable th) {
            callback.onFailure();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    throw  new RuntimeException(e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    throw  new RuntimeException(e2);
                }
            }
        }
    }
}
