/*
 * Builds one shared OkHttp client and Retrofit instance for the report server and keeps Retrofit
 * service proxies in a map by key. The constructor runs once through SingletonHolder on the first
 * getInstance call; it creates the client before Retrofit because Retrofit is built on that
 * client, then registers the ReportApi proxy under "confme". Each request passes three
 * interceptors in order: gzip of the body, URL signing with device and SDK query parameters, then
 * fixed headers. Callers look up a proxy with getService and cast it to its interface.
 */
package com.report.sls;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Retrofit;

@SuppressWarnings("all")
public class ApiClient {

    /**
     * Maps a key to a Retrofit proxy; getService returns null for any key never registered.
     */
    private Map<String, Object> services;
    private Retrofit retrofit;
    private OkHttpClient client;

    private ApiClient() {
        this.services = new HashMap<>();
        this.initClient();
        this.initRetrofit();
    }

    private void initRetrofit() {
        // The base URL is read from AppConfig.Host.domain only once, at construction; changing the
        // domain later does not affect this client.
        String baseUrl = "https://confme." + AppConfig.Host.domain;
        this.retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .build();
        registerService("confme", baseUrl, ReportApi.class);
    }

    public static ApiClient getInstance() {
        // The holder class is initialised by the JVM on first access, so INSTANCE is created
        // lazily and only once.
        return SingletonHolder.INSTANCE;
    }

    private void initClient() {
        if (client != null) return;
        // Timeouts are 10 s for connect and read; interceptors run in the order they are added, so
        // the gzip step sees the request first and the header step last.
        client = new OkHttpClient.Builder()
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(new ApiClient.GzipInterceptor())
                .addInterceptor(new ApiClient.SignInterceptor())
                .addInterceptor(new ApiClient.HeaderInterceptor())
                .retryOnConnectionFailure(true)
                .build();
    }

    public Object getService(String key) {
        return this.services.get(key);
    }

    public void registerService(String key, String baseUrl, Class<?> typeDefined) {
        // An empty key or an already used key is ignored, so the first registration wins;
        // registering "confme" again with another base URL keeps the first proxy.
        if (TextUtils.isEmpty(key) || services.containsKey(key)) {
            return;
        }
        // newBuilder keeps the shared client and settings and changes only the base URL.
        Object service = this.retrofit.newBuilder()
                .baseUrl(baseUrl)
                .build()
                .create(typeDefined);
        services.put(key, service);
    }

    public class HeaderInterceptor implements Interceptor {
        public HeaderInterceptor() {
        }

        public Response intercept(Chain chain) throws IOException {
            // addHeader appends and does not replace, so a header already on the request is sent
            // twice.
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader("User-Agent", DeviceInfo.getEscapedUserAgent(ContextHolder.getContext()));
            builder.addHeader("Accept-Charset", "UTF-8");
            builder.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            builder.addHeader("Connection", "keep-alive");
            builder.addHeader("Accept", "*/*");
            return chain.proceed(builder.build());
        }
    }


    public class SignInterceptor implements okhttp3.Interceptor {
        private SignInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Only the path, without query, feeds the signature.
            String requestPath = request.url().url().getPath();
            // The expiry time is now plus five minutes in epoch seconds; at 1000 s it is "1300",
            // and it is sent both in the signature and as "et".
            String currentTS = ""+(System.currentTimeMillis()/1000+5*60);
            HttpUrl url = request.url();
            String urlStr = url.url().toString();
            // The builder keeps the original query; the parameters below are appended after it.
            HttpUrl.Builder urlBuilder = url.newBuilder()
                    .scheme(url.scheme())
                    .host(url.host());
            // A new nonce is made for each request and sent as "nonce_str", the same value that
            // goes into the signature.
            String nonceStr = UUID.randomUUID().toString();

            // The channel comes from the engine builder, then the Walle channel when that is
            // empty; without a builder it stays empty, and this same value is signed.
            String channel = "";
            if(AppReportEngine.getInstance().builder !=null){
                channel = AppReportEngine.getInstance().builder.channel;
                if(TextUtils.isEmpty(channel)){
                    channel = ChannelUtils.getChannel(ContextHolder.getContext());
                }
                urlBuilder.addQueryParameter("sdk_version", AppReportEngine.getInstance().builder.sdkVersion)
                .addQueryParameter("channel_name", channel);

                // oaid and user_id are added only when user info, and for user_id the nested user
                // info, are present.
                if(AppReportEngine.getInstance().builder.getUserInfo() != null){
                    urlBuilder.addQueryParameter("oaid",AppReportEngine.getInstance().builder.getUserInfo().getOaid());
                    if(AppReportEngine.getInstance().builder.getUserInfo().getUserInfo() != null){
                        urlBuilder.addQueryParameter("user_id",AppReportEngine.getInstance().builder.getUserInfo().getUserInfo().getUserId());
                    }
                }
            }
            String signature = AesUtils.getSignature(requestPath, currentTS, nonceStr, channel);
            // Latitude and Longitude are always sent as empty values.
            urlBuilder
                    .addQueryParameter("version_name", DeviceInfo.getVersionName())
                    .addQueryParameter("box_pkg_name", DeviceInfo.getPackageName())
                    .addQueryParameter("os_version", DeviceInfo.getOsVersion())
                    .addQueryParameter("network_type", NetworkUtils.getNetworkType(ContextHolder.getContext()))
                    .addQueryParameter("device_type", DeviceInfo.getBrand())
                    .addQueryParameter("session_id",DeviceInfo.generateUuid())
                    .addQueryParameter("et", currentTS)
                    .addQueryParameter("nonce_str", nonceStr)
                    .addQueryParameter("sign", signature)
                    .addQueryParameter("sign_type", "1")
                    .addQueryParameter("device_brand", DeviceInfo.getBrand())
                    .addQueryParameter("device_model", DeviceInfo.getModel())
                    .addQueryParameter("device_make", DeviceInfo.getManufacturer())
                    .addQueryParameter("Latitude", "")
                    .addQueryParameter("Longitude", "")
                    .addQueryParameter("platform", "android")
                    .addQueryParameter("android_id", DeviceInfo.getAppKey())
                    .addQueryParameter("device_id", DeviceInfo.getDeviceId2())
                    .addQueryParameter("device_serial", DeviceInfo.getDefaultValue())
                    .addQueryParameter("imei", DeviceInfo.fetchDeviceId());
            // Method and body are kept; only the URL changes.
            Request newRequest = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(urlBuilder.build()).build();
            Log.d("newHomeDebug",urlBuilder.build().url()+"");
            return chain.proceed(newRequest);
        }

    }

    public final class GzipInterceptor implements Interceptor {
        public GzipInterceptor() {
        }

        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Compresses only when there is a body and no Content-Encoding yet; it then sets the
            // gzip header and sends the compressed body.
            return originalRequest.body() != null && originalRequest.header("Content-Encoding") == null ? chain.proceed(originalRequest.newBuilder().header("Content-Encoding", "gzip").method(originalRequest.method(), gzip(originalRequest.body())).build()) : chain.proceed(originalRequest);
        }

        private RequestBody gzip(RequestBody body) throws IOException {
            Buffer buffer = new Buffer();
            BufferedSink sink = Okio.buffer(new GzipSink(buffer));
            body.writeTo(sink);
            // The sink must be closed before reading the buffer; closing flushes and writes the
            // gzip trailer, and without it the body would be cut short.
            sink.close();
            // Keeps the original content type; the length comes from the buffered compressed
            // bytes.
            return RequestBody.create(body.contentType(), buffer.readByteString());
        }
    }

    public static class SingletonHolder {
        public static ApiClient INSTANCE = new ApiClient();
    }

}
