package com.lannevel.adx.sdk;

import android.view.View;

/**
 * adx 开屏广告：展示用的 View 与交互回调
 */
public interface LiquidSplashAd {
    View getView();

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
