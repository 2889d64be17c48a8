/*
 * Stand-in for com.bytedance.bdinstall's fallback install info: the ids and times of an install,
 * as the install SDK hands them over.
 */
package com.bytedance.bdinstall;

public class FallbackInstallInfo {
    public String primaryId;
    public String deviceId;
    public String fallbackDeviceId;
    public String channel;
    public long firstInstallTime;
    public long updateTime;
    public long lastActiveTime;
    public long appId;

    public String getPrimaryId() {
        return primaryId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFallbackDeviceId() {
        return fallbackDeviceId;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getChannel() {
        return channel;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public long getAppId() {
        return appId;
    }
}
