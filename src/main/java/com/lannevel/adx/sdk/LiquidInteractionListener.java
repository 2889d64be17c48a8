package com.lannevel.adx.sdk;

/**
 * adx 信息流广告的交互回调
 */
public interface LiquidInteractionListener {
    void onClick();

    void onImpression();

    void onError(int code, String msg);
}
