package app.deviceid.client;

/**
 * 厂商 id 服务读到 id 后的回调。
 */
public interface ServiceCallback {
    void onResult(String id);
}
