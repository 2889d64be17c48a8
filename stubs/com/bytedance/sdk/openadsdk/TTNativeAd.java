/* Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk), tt: a self-rendered ad (see TTFeedAd). */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public abstract class TTNativeAd extends TTStandInAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    protected TTNativeAd(AdSlot slot, String material) {
        super(slot, material);
    }
}
