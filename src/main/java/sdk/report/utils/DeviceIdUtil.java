package sdk.report.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：首次生成后保存在本地
 */
public class DeviceIdUtil {

    public static synchronized String getDeviceId() {
        SpUtil.ensureInit();
        SharedPreferences sp = SpUtil.context.getSharedPreferences("d_data", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
