/*
 * Stand-in for com.bytedance.bdinstall's id callback (obfuscated name u1101, kept as the code
 * calls it): told the device ids once the install SDK has them.
 */
package com.bytedance.bdinstall;

public interface u1101 {
    void Լ(String did, String iid, String extra);

    void Լ(boolean isNewUserMode, String did, String iid, String ssid, String udid, String openUdid, String aliId);
}
