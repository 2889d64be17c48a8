/* Stand-in for the iqy SDK's privacy hooks: which device ids the SDK may read, and the ids the app hands it. */
package com.norvabex.sspsdk;

public abstract class QyCustomMade {
    public abstract boolean isCanUsePhoneIMEI();

    public abstract boolean isCanUsePhoneAndroidId();

    public abstract boolean isCanUsePhoneMacAddress();

    public abstract boolean isCanUsePhoneWifiSSID();

    public abstract String getDevImei();

    public abstract String getOaid();

    public abstract String getDevAndroidId();

    public abstract String getDevMac();

    public abstract boolean alist();
}
