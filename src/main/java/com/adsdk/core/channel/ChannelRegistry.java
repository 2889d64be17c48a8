/*
 * Process-wide singleton that holds exactly one TTChannelInfo and returns it on request.
 */
package com.adsdk.core.channel;

import com.adsdk.core.channel.tt.TTChannelInfo;

public class ChannelRegistry {

    public static final ChannelRegistry instance = new ChannelRegistry();

    public static ChannelRegistry getInstance() {
        return instance;
    }

    private final TTChannelInfo channelInfo = new TTChannelInfo();

    private ChannelRegistry() {
    }

    /**
     * The id is ignored, so every caller gets the same TTChannelInfo and sees whatever was last
     * filled into it.
     */
    public ChannelInfo getChannelInfo(int id) {
        return channelInfo;
    }
}
