package app.deviceid.client;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.bytedance.bdinstall.PrimaryInstallInfo;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.tnjingdian.blockxfk.AppSettings;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 设备 id 请求：经 IdResolver 取安装 SDK 的 id，收集设备信息向注册服务请求 did/iid，均经 IdCallbackAdapter 保存；
 * 再经厂商 id 服务读 OAID，与 Android ID 一起交给广告 SDK 的 GlobalConfig。
 */
public final class IdRequester {
    private static final String TAG = "IdRequester";
    private static IdRequester instance;
    private final Context context;

    private IdRequester(Context context) {
        this.context = context;
    }

    public static synchronized IdRequester getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new IdRequester(app);
        }
        return instance;
    }

    public void start() {
        IdCallbackAdapter saver = new IdCallbackAdapter(new AppConfig(AppSettings.get(context, "deviceid_app_id")));
        IdResolver install = new IdResolver(PrimaryInstallInfo.load(SettingsStore.getPreferences(context)), null);
        saver.Լ(install.getDeviceId(), install.getPrimaryId(), install.getChannel());
        register(saver);
        GlobalConfig.setIds(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                new ServiceIdReader(context).getOaid(context));
    }

    void register(IdCallbackAdapter saver) {
        try {
            String url = Uri.parse(AppSettings.serverUrl(context) + AppSettings.get(context, "deviceid_register_path"))
                    .buildUpon()
                    .appendQueryParameter("uuid", (String) TaskDispatcher.submit(TaskDispatcher.UUID, 0L, null, null).get())
                    .appendQueryParameter("tz", (String) CallDispatcher.call(CallDispatcher.TIME_ZONE, 0L, null, null))
                    .appendQueryParameter("locale", (String) CallDispatcher.call(CallDispatcher.LOCALE, 0L, null, null))
                    .appendQueryParameter("dpi", DensityHelper.getDensity(context))
                    .appendQueryParameter("cpu", DeviceInfoCollector.collectDeviceInfo())
                    .appendQueryParameter("apk", String.valueOf(ApkIdReader.readIdValues(context.getPackageResourcePath())))
                    .build().toString();
            Object[] result = new HttpClient().doGet(url, null, null);
            if (!"200".equals(result[0]) || result[1] == null) {
                Log.w(TAG, "register failed: " + result[0]);
                return;
            }
            JSONObject ids = new JSONObject(new String((byte[]) result[1], StandardCharsets.UTF_8));
            saver.Լ(ids.optString("did"), ids.optString("iid"), null);
        } catch (Throwable e) {
            Log.w(TAG, "register failed", e);
        }
    }
}
