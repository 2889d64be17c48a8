/*
 * Stand-in for the Noah SDK's (com.elravo) engine: started by NoahSdk.init. A request fetches the
 * slot's config through FetchConfigBySlotManager (kept in ConfigStore), then loads from the slot's
 * ADNs in order, each through a BaseAdn subclass (the Huichuan ADN, id 8); for a bidding slot it
 * asks the ADN's price. The public ad gets the adapters, or the error, on the main thread.
 */
package com.elravo.sdk.business.engine;

import android.app.Application;
import android.content.Context;

import com.elravo.adn.huichuan.HcAdn;
import com.elravo.api.AdError;
import com.elravo.api.GlobalConfig;
import com.elravo.api.NoahSdkConfig;
import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.adn.BaseAdn;
import com.elravo.sdk.business.adn.IAdn;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ConfigStore;
import com.elravo.sdk.business.config.server.FetchConfigBySlotManager;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.fetchad.AdCallBack;
import com.elravo.sdk.util.ThreadUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdEngine extends AdContext {
    private static volatile AdEngine instance;
    private static GlobalConfig globalConfig;
    private final NoahSdkConfig sdkConfig;
    private final ConfigStore configStore = new ConfigStore();
    private final DeviceEnv deviceEnv = new DeviceEnv();

    private AdEngine(NoahSdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public static synchronized void start(Application application, NoahSdkConfig config, GlobalConfig global) {
        app = application;
        globalConfig = global;
        instance = new AdEngine(config);
    }

    public static AdEngine getInstance() {
        return instance;
    }

    public static GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public ConfigStore getConfigStore() {
        return configStore;
    }

    @Override
    public ServerConfig getConfig() {
        return configStore;
    }

    public DeviceEnv getDeviceEnv() {
        return deviceEnv;
    }

    public NoahSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /** 请求一个广告位的广告 */
    public static void load(final Context context, RequestInfo info, final String slotKey, final AdReceiver receiver) {
        final AdEngine engine = instance;
        if (engine == null) {
            deliver(receiver, null, new AdError(-1, "noah sdk not initialized"));
            return;
        }
        AdTask task = new AdTask(engine, slotKey, info == null ? new RequestInfo() : info);
        new FetchConfigBySlotManager(task, new SlotConfigLoader.Callback() {
            @Override
            public void onConfigReady(AdTask t, String appKey, String key) {
                engine.loadFrom(context, t, engine.configStore.getAdnInfos(slotKey), 0, receiver);
            }

            @Override
            public void onConfigFail(AdTask t, String message) {
                deliver(receiver, null, new AdError(-1, "no config for slot " + slotKey + " " + message));
            }
        }).fetchConfig(task, false);
    }

    private void loadFrom(final Context context, final AdTask task, final List<AdnInfo> adns, final int index, final AdReceiver receiver) {
        if (index >= adns.size()) {
            deliver(receiver, null, new AdError(-1, "no fill for slot " + task.getSlotKey()));
            return;
        }
        RequestContext requestContext = new RequestContext(this, task, context);
        final BaseAdn<?> adn = adns.get(index).getAdnId() == 8 ? new HcAdn(adns.get(index), requestContext) : null;
        if (adn == null) {
            loadFrom(context, task, adns, index + 1, receiver);
            return;
        }
        adn.loadAd(new AdCallBack() {
            @Override
            public void onAdnResult(RequestContext c, IAdn a, AdError error) {
                loadFrom(context, task, adns, index + 1, receiver);
            }

            @Override
            public void onAdaptersReady(RequestContext c, final List<AdAdapter> adapters) {
                if (!c.isBidding()) {
                    deliver(receiver, adapters, null);
                    return;
                }
                adn.fetchPrice(a -> {
                    if (a.getPrice() > 0) {
                        deliver(receiver, adapters, null);
                    } else {
                        loadFrom(context, task, adns, index + 1, receiver);
                    }
                });
            }
        });
    }

    private static void deliver(final AdReceiver receiver, final List<AdAdapter> adapters, final AdError error) {
        ThreadUtil.post(2, () -> {
            if (error != null) {
                receiver.onError(error);
            } else {
                receiver.onAdapters(adapters);
            }
        });
    }

    /** What a public ad gets from a request. */
    public interface AdReceiver {
        void onAdapters(List<AdAdapter> adapters);

        void onError(AdError error);
    }

    /** The device's id (from the host's OAID provider) and the common request parameters. */
    public final class DeviceEnv {
        public String getDeviceId() {
            NoahSdkConfig.NoahOuterSettings settings = sdkConfig.getOuterSettings();
            String id = settings == null ? null : settings.getOAID();
            return id == null ? "" : id;
        }

        public Map<String, String> getCommonParams() {
            Map<String, String> params = new HashMap<>();
            params.put("sdk_vn", "8.3.4006");
            params.put("os", "android");
            params.put("pkg", app.getPackageName());
            params.put("device_id", getDeviceId());
            return params;
        }
    }
}
