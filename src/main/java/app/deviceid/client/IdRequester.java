package app.deviceid.client;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.tnjingdian.blockxfk.AppSettings;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 设备 id 请求：收集设备信息，向注册服务请求 did/iid，经 IdCallbackAdapter 保存。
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
        try {
            String url = Uri.parse(AppSettings.serverUrl(context) + AppSettings.get(context, "deviceid_register_path"))
                    .buildUpon()
                    .appendQueryParameter("uuid", (String) TaskDispatcher.submit(TaskDispatcher.UUID, 0L, null, null).get())
                    .appendQueryParameter("tz", (String) CallDispatcher.call(CallDispatcher.TIME_ZONE, 0L, null, null))
                    .appendQueryParameter("locale", (String) CallDispatcher.call(CallDispatcher.LOCALE, 0L, null, null))
                    .appendQueryParameter("dpi", DensityHelper.getDensity(context))
                    .appendQueryParameter("cpu", DeviceInfoCollector.collectDeviceInfo())
                    .build().toString();
            Object[] result = new HttpClient().doGet(url, null, null);
            if (!"200".equals(result[0]) || result[1] == null) {
                Log.w(TAG, "register failed: " + result[0]);
                return;
            }
            JSONObject ids = new JSONObject(new String((byte[]) result[1], StandardCharsets.UTF_8));
            new IdCallbackAdapter(new AppConfig(AppSettings.get(context, "deviceid_app_id")))
                    .Լ(ids.optString("did"), ids.optString("iid"), null);
        } catch (Throwable e) {
            Log.w(TAG, "register failed", e);
        }
    }
}
