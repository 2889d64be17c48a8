/*
 * Stand-in for Huawei's ad SDK (com.huawei.hms.ads): a reward ad for a unit id. A load answers
 * loaded, or an error code for an empty unit id; a show runs opened, started, completed, rewarded,
 * closed; a click leaves the app.
 * The code asks this SDK for no price: the slot's cpm prices its ads.
 */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;

import standin.SdkStandIn;

public class RewardAd {
    private final String unitId;
    private RewardAdListener listener;

    public RewardAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener loadListener) {
        SdkStandIn.post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                loadListener.onRewardAdFailedToLoad(3);
            } else {
                loadListener.onRewardedLoaded();
            }
        });
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        SdkStandIn.post(() -> {
            if (listener != null) {
                listener.onRewardAdOpened();
                listener.onRewardAdStarted();
                listener.onRewardAdCompleted();
                listener.onRewarded(new Reward());
                listener.onRewardAdClosed();
            }
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onRewardAdLeftApp();
    }
}
