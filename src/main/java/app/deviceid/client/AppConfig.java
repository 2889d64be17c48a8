package app.deviceid.client;

/**
 * id 客户端的配置：应用 id。
 */
final class AppConfig {
    final String appId;

    AppConfig(String appId) {
        this.appId = appId;
    }
}
