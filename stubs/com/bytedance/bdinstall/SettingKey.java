/*
 * Stand-in for com.bytedance.bdinstall's SettingKey: names one install setting.
 */
package com.bytedance.bdinstall;

public final class SettingKey {
    private final String key;

    public SettingKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
