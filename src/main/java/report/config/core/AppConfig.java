package report.config.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.report.sls.ChannelUtils;

import sdk.report.utils.DeviceIdUtil;

/**
 * 设备与应用信息，首次使用时从系统读取
 */
public class AppConfig {

    public static Context appContext;
    private static AppConfig instance;

    public int versionCode;
    public String versionName;
    public Object deviceId;
    public String imei;
    public boolean imeiRequested;
    public String channelId;
    public String channel;
    public String buildNumber;
    public String appKey;
    public String appToken;
    public String simOperator;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            AppConfig config = new AppConfig();
            try {
                PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                config.versionCode = info.versionCode;
                config.versionName = info.versionName;
            } catch (Exception e) {
            }
            config.deviceId = DeviceIdUtil.getDeviceId();
            config.channel = ChannelUtils.getChannel(appContext);
            config.appKey = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            config.simOperator = tm == null ? null : tm.getSimOperator();
            instance = config;
        }
        return instance;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
