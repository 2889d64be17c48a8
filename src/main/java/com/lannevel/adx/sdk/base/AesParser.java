package com.lannevel.adx.sdk.base;

import com.report.sls.AesUtils;

/**
 * 与配置服务约定的加解密，使用上报 SDK 的 native 实现
 */
public class AesParser {

    public static String encrypt(String text) {
        return AesUtils.encrypt(text);
    }

    public static String decrypt(String text) {
        return AesUtils.decrypt(text);
    }
}
