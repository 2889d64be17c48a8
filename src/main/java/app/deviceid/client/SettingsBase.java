package app.deviceid.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.bdinstall.SettingKey;

/**
 * 从 SharedPreferences 读取 ug 配置项。
 */
public class SettingsBase {

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ug_install_settings_pref", Context.MODE_PRIVATE);
    }

    static String getSetting(String prefName, SettingKey setting) {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null || setting == null ? null
                : context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(setting.getKey(), null);
    }
}
