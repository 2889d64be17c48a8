/*
 * Exposes the id, name, key and channel strings of an app's channel.
 */
package com.adsdk.core.channel;

public interface ChannelInfo<T> {

    String getAppId();

    String getAppName();

    String getAppKey();

    String getChannel();

}
