/* Stand-in for PDD's ad SDK (com.xunmeng.amiibo): the answer to a reward video load. */
package com.xunmeng.amiibo.rewardvideo;

public interface RewardVideoAdLoadListener {
    void onVideoLoaded(RewardVideoAD ad);

    void onVideoError();
}
