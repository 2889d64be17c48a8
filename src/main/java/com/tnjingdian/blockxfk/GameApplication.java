package com.tnjingdian.blockxfk;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：按配置创建并启动各 SDK。
 */
public class GameApplication extends Application {

    private static final String TAG = "GameApplication";

    /** 已启动的部分，按启动顺序 */
    public final List<String> started = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        startChannel();
        startDeviceId();
        startReport();
    }

    /** 上报 SDK：配置服务 https://confme.<report_domain>:<server_https_url 的端口>，日志服务为 server_url */
    private void startReport() {
        com.report.sls.AppConfig.Host.domain = AppSettings.get(this, "report_domain") + ":"
                + android.net.Uri.parse(AppSettings.get(this, "server_https_url")).getPort();
        com.report.sls.AppConfig.Host.slsEndpoint = AppSettings.serverUrl(this);
        com.report.sls.AppReportEngine.initialize(this, new com.report.sls.AppReportEngine.ReportConfigBuilder()
                .setProject(AppSettings.get(this, "report_project"))
                .setLogStore(AppSettings.get(this, "report_logstore"))
                .setChannel(AppSettings.get(this, "channel"))
                .setSdkVersion(AppSettings.get(this, "report_sdk_version")));
        started("report");
    }

    /** 设备 id 客户端：设置 Context，在后台启动 id 请求 */
    private void startDeviceId() {
        app.deviceid.client.AppContextHolder.init(this);
        app.deviceid.client.TaskDispatcher.submit(app.deviceid.client.TaskDispatcher.START, 0L, getPackageName(), null);
        started("deviceid");
    }

    /** 渠道信息：穿山甲 (tt) 的应用 id、名称、key 与渠道 */
    private void startChannel() {
        ((com.adsdk.core.channel.tt.TTChannelInfo) com.adsdk.core.channel.ChannelRegistry.getInstance().getChannelInfo(0))
                .fill(AppSettings.get(this, "tt_app_id"), getString(R.string.app_name), AppSettings.get(this, "tt_app_key"),
                        AppSettings.get(this, "channel"));
        started("channel");
    }

    private void started(String part) {
        started.add(part);
        Log.i(TAG, "started: " + part);
    }
}
