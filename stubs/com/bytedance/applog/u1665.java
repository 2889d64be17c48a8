/*
 * Stand-in for Bytedance AppLog (com.bytedance.applog), mea: its init config, under the
 * obfuscated names the code calls. Keeps the app key and channel; the flags are not used.
 */
package com.bytedance.applog;

public class u1665 {
    public final String appId;
    public final String channel;

    public u1665(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void ῄ(int uriConfig) {
    }

    public void ῄ(boolean flag) {
    }

    public void ૠ(boolean flag) {
    }

    public void ξ(boolean flag) {
    }

    public void Լ(boolean flag) {
    }
}
