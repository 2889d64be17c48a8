/* Stand-in for Huawei's ad SDK (com.huawei.hms.ads): the answer to a reward ad load. */
package com.huawei.hms.ads.reward;

public interface RewardAdLoadListener {
    void onRewardAdFailedToLoad(int errorCode);

    void onRewardedLoaded();
}
