/*
 * Resolves install identity fields from a primary info object and uses the fallback object only
 * when the primary is null, not when one of the primary's fields is empty. Each getter checks the
 * primary, then the fallback, and otherwise returns null for strings or 0 for numbers.
 */
package app.deviceid.client;

import android.text.TextUtils;

import com.bytedance.bdinstall.FallbackInstallInfo;
import com.bytedance.bdinstall.PrimaryInstallInfo;

public class IdResolver {

    private PrimaryInstallInfo primaryInfo;

    /**
     * Either argument may be null. With both null, every getter returns null or 0.
     */
    public IdResolver(PrimaryInstallInfo primaryInfo, FallbackInstallInfo fallbackInfo) {
        this.primaryInfo = primaryInfo;
        this.fallbackInfo = fallbackInfo;
    }

    /**
     * Assigned only in the constructor, like primaryInfo.
     */
    private FallbackInstallInfo fallbackInfo;

    public String getPrimaryId() {
        if (primaryInfo != null) {
            return primaryInfo.getPrimaryId();
        } else if (fallbackInfo != null) {
            return fallbackInfo.getPrimaryId();
        }
        return null;
    }

    /**
     * The empty-id retry stays within the chosen source. If primaryInfo is present with an empty
     * device id and a null fallback device id, the result is null even when fallbackInfo holds a
     * device id.
     */
    public String getDeviceId() {
        String     deviceId = null;
        if(primaryInfo != null) {
            deviceId = primaryInfo.getDeviceId();
            if(TextUtils.isEmpty(deviceId)) {
                deviceId = primaryInfo.getFallbackDeviceId();
            }
        } else if (fallbackInfo != null) {
            deviceId = fallbackInfo.getDeviceId();
            if(TextUtils.isEmpty(deviceId)) {
                deviceId = fallbackInfo.getFallbackDeviceId();
            }
        }

        return deviceId;
    }

    /**
     * 0 means neither source is present; an info object's own 0 is passed through unchanged.
     */
    public long getFirstInstallTime() {
        if (primaryInfo != null) {
            return primaryInfo.getFirstInstallTime();
        } else if (fallbackInfo != null) {
            return fallbackInfo.getFirstInstallTime();
        }
        return 0;
    }

    public long getUpdateTime() {
        if (primaryInfo != null) {
            return primaryInfo.getUpdateTime();
        } else if (fallbackInfo != null) {
            return fallbackInfo.getUpdateTime();
        }
        return 0;
    }

    public String getChannel() {
        if (primaryInfo != null) {
            return primaryInfo.getChannel();
        } else if (fallbackInfo != null) {
            return fallbackInfo.getChannel();
        }
        return null;
    }

    public long getLastActiveTime() {
        if (primaryInfo != null) {
            return primaryInfo.getLastActiveTime();
        } else if (fallbackInfo != null) {
            return fallbackInfo.getLastActiveTime();
        }
        return 0;
    }

    public long getAppId() {
        if (primaryInfo != null) {
            return primaryInfo.getAppId();
        } else if (fallbackInfo != null) {
            return fallbackInfo.getAppId();
        }
        return 0;
    }
}
