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
        startUnion();
        startIqy();
        startNoah();
        startRewardNetworks();
        startNetworksA();
        startAdEngine();
    }

    /**
     * 聚合广告引擎：ADX 配置加载后预加载配置的广告位。各广告网络的初始化在主线程应答，
     * 预加载排在主线程上，在启动时发出的初始化应答之后执行。
     */
    private void startAdEngine() {
        com.lannevel.adx.sdk.AdTool.getAdTool().getAdxManager().onConfigLoaded(new Runnable() {
            @Override
            public void run() {
                new android.os.Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        com.lannevel.union.sdk.bidding.AdConfig.getInstance().preload();
                    }
                });
            }
        });
        started("ad_engine");
    }

    /** 广告网络 tt、ssp、gdt、ks 与应用事件上报 mea：以配置的应用 id 初始化 */
    private void startNetworksA() {
        com.lannevel.union.sdk.AdUnionTool tool = com.lannevel.union.sdk.AdUnionTool.getAdTool();
        com.lannevel.union.sdk.init.ToutiaoAdLoader.initSdk(this, tool.getAppId("tt"), false, null);
        com.lannevel.union.sdk.init.SspAdManager.initSdk(this, tool.getAppId("ssp"), false);
        com.lannevel.union.sdk.init.BannerSdkLoader.init(this, tool.getAppId("gdt"));
        com.lannevel.union.sdk.init.KsLoader.init(this, tool.getAppId("ks"));
        com.lannevel.union.sdk.init.AppLogInitializer.init(this, tool.getAppId("mea"), false, AppSettings.get(this, "channel"));
        started("networks_tt_ssp_gdt_ks_mea");
    }

    /** 广告网络 vv、op、hw、smb、pdd：以配置的应用 id 初始化；adx：广告接口地址 */
    private void startRewardNetworks() {
        com.lannevel.union.sdk.AdUnionTool tool = com.lannevel.union.sdk.AdUnionTool.getAdTool();
        com.lannevel.union.sdk.init.VivoAdBridge.initSdk(this, tool.getAppId("vv"), false);
        com.lannevel.union.sdk.init.OppoAdHelper.initSdk(this, tool.getAppId("op"), false);
        com.lannevel.union.sdk.init.HuaweiAdSdk.init(this, tool.getAppId("hw"));
        com.lannevel.union.sdk.init.SigmobAdBridge.initSdk(this, tool.getAppId("smb"));
        com.lannevel.union.sdk.init.PddRewardVideoHelper.init(this, tool.getAppId("pdd"), false);
        com.lannevel.union.sdk.init.AdxLoader.setAdUrl(AppSettings.serverUrl(this) + AppSettings.get(this, "adx_ad_path"));
        started("networks_vv_op_hw_smb_pdd_adx");
    }

    /** 广告网络 iqy：以配置的应用 id 初始化 */
    private void startIqy() {
        com.lannevel.union.sdk.init.IqyAdLoader.initSdk(this, com.lannevel.union.sdk.AdUnionTool.getAdTool().getAppId("iqy"), false);
        started("network_iqy");
    }

    /** 广告网络 noah：以配置的应用 key 初始化 */
    private void startNoah() {
        com.lannevel.union.sdk.init.NoahAdapter.init(this, com.lannevel.union.sdk.AdUnionTool.getAdTool().getAppId("noah"));
        started("network_noah");
    }

    /** 聚合广告 SDK：创建 AdTool，注册 Activity 回调，拉取 ADX 配置与 SLS 配置 */
    private void startUnion() {
        String server = AppSettings.serverUrl(this);
        new com.lannevel.adx.sdk.AdTool(this, server + AppSettings.get(this, "adx_config_path"),
                server + AppSettings.get(this, "union_report_path"));
        registerActivityLifecycleCallbacks(com.lannevel.union.sdk.utils.UnionActivityUtils.getInstance());
        com.lannevel.adx.sdk.AdTool.getAdTool().getAdxManager().fetchConfig();
        com.lannevel.adx.sdk.AdTool.getAdTool().refreshSLSToken(this);
        started("union");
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
                .fill(AppSettings.get(this, "union_app_id_tt"), getString(R.string.app_name), AppSettings.get(this, "tt_app_key"),
                        AppSettings.get(this, "channel"));
        started("channel");
    }

    private void started(String part) {
        started.add(part);
        Log.i(TAG, "started: " + part);
    }
}
