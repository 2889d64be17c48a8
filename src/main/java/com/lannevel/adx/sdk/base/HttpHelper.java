package com.lannevel.adx.sdk.base;

import com.report.sls.AppConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 各后端接口的 Retrofit 实例，按名字取
 */
public class HttpHelper {

    private static final HttpHelper INSTANCE = new HttpHelper();
    private final Map<String, Object> services = new HashMap<>();

    public static HttpHelper getInstance() {
        return INSTANCE;
    }

    public synchronized Object getHttpInterface(String key) {
        if (!services.containsKey(key) && "confme".equals(key)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            services.put(key, new Retrofit.Builder()
                    .client(client)
                    .baseUrl("https://confme." + AppConfig.Host.domain)
                    .build()
                    .create(ConfmeInterface.class));
        }
        return services.get(key);
    }
}
