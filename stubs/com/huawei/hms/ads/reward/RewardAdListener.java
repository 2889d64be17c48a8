/* Stand-in for Huawei's ad SDK (com.huawei.hms.ads): events of a reward ad (as its listener implements them). */
package com.huawei.hms.ads.reward;

public interface RewardAdListener {
    void onRewardAdOpened();

    void onRewardAdStarted();

    void onRewardAdLeftApp();

    void onRewardAdCompleted();

    void onRewarded(Reward reward);

    void onRewardAdClosed();

    void onRewardAdFailedToLoad(int errorCode);

    void onRewardAdLoaded();
}
