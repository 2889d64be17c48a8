/* Stand-in for the Noah SDK's (com.elravo) start settings: app key and the host's device-ID providers. */
package com.elravo.api;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.List;

public class NoahSdkConfig {
    private String appKey;
    private NoahOuterSettings outerSettings;

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return null;
    }

    public NoahOuterSettings getOuterSettings() {
        return outerSettings;
    }

    public static class Builder {
        private final NoahSdkConfig config = new NoahSdkConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setOuterSettings(NoahOuterSettings settings) {
            config.outerSettings = settings;
            return this;
        }

        public NoahSdkConfig build() {
            return config;
        }
    }

    public interface NoahOuterSettings {
        String getDeviceId(TelephonyManager tm);

        String getImei(TelephonyManager tm);

        String getDeviceId(TelephonyManager tm, int slotId);

        String getImei(TelephonyManager tm, int slotId);

        String getOAID2();

        String getOAID();

        byte[] getHardwareAddress(NetworkInterface nif);

        String getMacAddress(WifiInfo wifiInfo);

        List<PackageInfo> getInstalledPackages(PackageManager pm, int flags);
    }
}
