/*
 * Mutable holder for the four channel strings; fill writes them all at once and the getters read
 * them back.
 */
package com.adsdk.core.channel.tt;

import com.adsdk.core.channel.ChannelInfo;
import com.bytedance.sdk.openadsdk.TTAdConfig;

public class TTChannelInfo implements ChannelInfo<TTAdConfig> {

    /**
     * Returns null until fill has been called, as do the other getters.
     */
    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    private String appId;
    private String appName;
    private String appKey;
    private String channel;

    /**
     * Replaces all four values together, so a later call overwrites earlier ones; null arguments
     * are stored as given.
     */
    public void fill(String appId, String appName, String appKey, String channel) {
        this.appId = appId;
        this.appName = appName;
        this.appKey = appKey;
        this.channel = channel;
    }

}
