package com.lannevel.adx.sdk;

/**
 * 渠道初始化结束的回调。
 */
public interface UnionCustomController {
    void onInitEnd(String adn);
}
