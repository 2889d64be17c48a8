/*
 * Static facade over SettingsBase that returns the default preferences or reads a SettingKey value
 * from a named preferences file. getInstallSetting fixes that file name to
 * "ug_install_settings_pref".
 */
package app.deviceid.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.bdinstall.SettingKey;

/**
 * 提供获取ug的配置项的方法
 */

public class SettingsStore extends SettingsBase{

    public static SharedPreferences getPreferences(Context context) {
        return SettingsBase.getPrefs(context);
    }

    /**
     * @param prefName  SharedPreferences的name
     * @param setting  要读的配置项
     *
     */
    public static String readSetting(String prefName, SettingKey setting) {
        return SettingsBase.getSetting(prefName, setting);
    }
    //根据SettingKey从默认的ug配置SharedPreferences读取值
    public static String getInstallSetting(SettingKey setting) {
        return SettingsBase.getSetting("ug_install_settings_pref", setting);
    }
}
