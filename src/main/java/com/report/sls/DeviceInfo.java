/*
 * Collects device, app and environment facts for reporting, mostly as strings. Most getters read
 * fields of the AppConfig singleton or Android Build constants. Methods that use
 * AppConfig.appContext need it to be set first, for example through setContext. The user agent
 * flows from getEscapedUserAgent through getUserAgentString2 to buildUserAgent, which tries
 * several sources in turn. fetchDeviceId stores the IMEI in AppConfig and marks the attempt there,
 * so the phone is queried at most once.
 */
package com.report.sls;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.UUID;

import report.config.core.AppConfig;

public class DeviceInfo {
    public static int getVersionCode() {
        return AppConfig.getInstance().versionCode;
    }
    public static String getManufacturer() {
        AppConfig.getInstance();
        return Build.MANUFACTURER;
    }
    /**
     * Returns config.deviceId as text, or the literal "device_id_not_init" when toString throws
     * (for example when deviceId is null). The log line comes first and only concatenates, so a
     * null is logged rather than thrown there.
     */
    public static String getDeviceId2() {
        AppConfig config = AppConfig.getInstance();
        String deviceId = "device_id_not_init";
        try {
            Log.d("AConfigImp", "deviceID " + config.deviceId);
            deviceId = config.deviceId.toString();
        } catch (Exception e) {
        }
        return deviceId;
    }
    /**
     * Returns whatever config.imei holds, which may be null or empty when permission is missing or
     * the lookup failed. Failures anywhere in the block are printed and swallowed.
     */
    public static String fetchDeviceId() {
        AppConfig config = AppConfig.getInstance();
        try {
            PackageManager packageManager = AppConfig.appContext.getPackageManager();
            Context context = AppConfig.appContext;
            String packageName;
            try {
                packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // With an empty package name, the permission check below runs against "" instead
                // of this app's package.
                packageName = "";
            }
            // The IMEI is read at most once, and only when the phone state permission is granted
            if (packageManager.checkPermission("android.permission.READ_PHONE_STATE", packageName) == PackageManager.PERMISSION_GRANTED
                    && TextUtils.isEmpty(config.imei) && !config.imeiRequested) {
                // The flag is set before the system call, so a call that throws or returns nothing
                // is not retried on later invocations.
                config.imeiRequested = true;
                config.imei = ((TelephonyManager) AppConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config.imei;
    }
    public static String getDefaultValue() {
        AppConfig.getInstance();
        return "unknow";
    }
    public static String getChannelId() {
        return AppConfig.getInstance().channelId;
    }
    public static String getBrand() {
        AppConfig.getInstance();
        return Build.BRAND;
    }
    public static String getBuildNumber() {
        return AppConfig.getInstance().buildNumber;
    }
    /**
     * A random UUID with its hyphens removed, giving 32 hex characters per call; nothing is
     * cached.
     */
    public static String generateUuid() {
        AppConfig.getInstance();
        return UUID.randomUUID().toString().trim().replaceAll("-", "");
    }
    public static String getFallbackValue() {
        AppConfig.getInstance();
        return "";
    }
    public static String getAppKey() {
        return AppConfig.getInstance().appKey;
    }
    public static class WebViewAgent{
        public static String getDefaultUserAgent(Context context) {
            return WebSettings.getDefaultUserAgent(context);
        }
    }
    public static String getChannel() {
        return AppConfig.getInstance().channel;
    }

    public static String getEscapedUserAgent(Context context) {
        String userAgent = getUserAgentString2(context);
        try {
            StringBuffer sb = new StringBuffer();
            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = userAgent.charAt(i);
                if (c > 0x1f && c < 0x7f) {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return userAgent;
    }
    public static String getPackageName() {
        AppConfig.getInstance();
        return AppConfig.appContext.getPackageName();
    }

    public static String getOsVersion() {
        AppConfig.getInstance();
        return Build.VERSION.RELEASE;
    }

    public static String buildUserAgent(Context context) {
        try {
            // On API 17 and later, the static WebSettings.getDefaultUserAgent answers directly
            // without building a WebView.
            if (Build.VERSION.SDK_INT >= 17) {
                return WebViewAgent.getDefaultUserAgent(context);
            }
            try {
                // Older platforms: create WebSettings reflectively without a WebView
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                constructor.setAccessible(true);
                try {
                    // The WebView argument is null. setAccessible is reset in finally, whether or
                    // not construction succeeds.
                    return constructor.newInstance(context, null).getUserAgentString();
                } finally {
                    constructor.setAccessible(false);
                }
            } catch (Exception e) {
                // If reflection fails, a real WebView is created just to read its settings, which
                // needs a Context able to host one.
                return new WebView(context).getSettings().getUserAgentString();
            }
        } catch (Exception e) {
            // This fixed desktop-browser string is returned when every earlier source throws.
            return "Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; WOW64; Trident/6.0)";
        }
    }

    public static String getUserAgentString2(Context context) {
        return buildUserAgent(context);
    }

    /**
     * Matches config.simOperator by prefix, so a value such as "4600012" is treated like "46000"
     * and yields "yd". An operator that is null or matches none of the prefixes gives "".
     */
    public static String getCarrierCode() {
        AppConfig config = AppConfig.getInstance();
        String operator = config.simOperator;
        String carrier = "";
        if (operator != null) {
            if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
                carrier = "yd";
            } else if (operator.startsWith("46001") || operator.startsWith("46006")) {
                carrier = "lt";
            } else if (operator.startsWith("46003")) {
                carrier = "dx";
            }
        }
        return carrier;
    }
    /**
     * Converts a hexadecimal string into its byte[] form.
     */
    public static byte[] hexStringToBytes(String hexString) {
        byte[] src = new byte[hexString.length() / 2];
        char[] charArray = hexString.toCharArray();
        int d[] = new int[2];
        for (int i = 0, j = 0; i < charArray.length; i += 2, j++) {
            for (int k = 0; k < d.length; k++) {
                if (charArray[i + k] >= '0' && charArray[i + k] <= '9') {
                    d[k] = charArray[i + k] - '0';
                } else if (charArray[i + k] >= 'A' && charArray[i + k] <= 'F') {
                    d[k] = charArray[i + k] - 'A' + 10;
                } else if (charArray[i + k] >= 'a' && charArray[i + k] <= 'f') {
                    d[k] = charArray[i + k] - 'a' + 10;
                }
            }
            // Masking with 0x0f keeps each digit to four bits before the two halves are combined.
            d[0] = (d[0] & 0x0f) << 4;
            d[1] = (d[1] & 0x0f);
            src[j] = (byte) (d[0] | d[1]);
        }
        return src;
    }

    /**
     * Adds the free space of the data partition and, when AppConfig reports external storage
     * mounted, the free space of external storage. Formatter then turns the byte count into a
     * localized size string. Any exception, including one from StatFs, yields "".
     */
    public static String getAvailableStorageSize(Context context){

        long totalAvail = 0;
        try {

            File path_data = Environment.getDataDirectory();
            StatFs stat_data = new StatFs(path_data.getPath());
            // Both factors are longs, so the multiplication does not wrap the way an int product
            // would for large volumes.
            long availSize_data = stat_data.getAvailableBlocksLong() * stat_data.getBlockSizeLong();
            if(AppConfig.isExternalStorageMounted()){
                File path_sdcard = Environment.getExternalStorageDirectory();
                StatFs stat_sdcard = new StatFs(path_sdcard.getPath());
                long availSize_sdcard = stat_sdcard.getAvailableBlocksLong()*stat_sdcard.getBlockSizeLong();
                totalAvail = availSize_data + availSize_sdcard;
            }else {
                totalAvail = availSize_data;
            }
            String formatFileSize = Formatter.formatFileSize(context, totalAvail);
            return formatFileSize;
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Same summing as getAvailableStorageSize, but uses total block counts. There is no try block,
     * so StatFs or Formatter exceptions reach the caller.
     */
    public static String getTotalStorageSize(Context context){

        long totalAvail = 0;
        File path_data = Environment.getDataDirectory();
        StatFs stat_data = new StatFs(path_data.getPath());
        long availSize_data = stat_data.getBlockSizeLong() * stat_data.getBlockCountLong();
        if(AppConfig.isExternalStorageMounted()){
            File path_sdcard = Environment.getExternalStorageDirectory();
            StatFs stat_sdcard = new StatFs(path_sdcard.getPath());
            long availSize_sdcard = stat_sdcard.getBlockSizeLong()*stat_sdcard.getBlockCountLong();
            totalAvail = availSize_data + availSize_sdcard;
        }else {
            totalAvail = availSize_data;
        }

        String formatFileSize = Formatter.formatFileSize(context, totalAvail);
        return formatFileSize;

    }
    /**
     * Methods that read AppConfig.appContext, such as fetchDeviceId and getPackageName, rely on it
     * being set before they are called.
     */
    public static void setContext(Context context) {
        AppConfig.appContext = context;
    }

    public static String getVersionName() {
        return AppConfig.getInstance().versionName;
    }
    public static String getAppToken() {
        return AppConfig.getInstance().appToken;
    }
    public static String getModel() {
        AppConfig.getInstance();
        return Build.MODEL;
    }
    /**
     * The getInstance result is discarded. The method always returns the literal "unknow", as
     * getDefaultValue does.
     */
    public static String getPlaceholderValue() {
        AppConfig.getInstance();
        return "unknow";
    }
    public static String getEmptyValue() {
        AppConfig.getInstance();
        return "";
    }


}
