/* Stand-in for PDD's ad SDK (com.xunmeng.amiibo): reward video ad events. */
package com.xunmeng.amiibo.rewardvideo;

public interface RewardVideoADListener {
    void onADLoaded();

    void onVideoCached();

    void onADShow();

    void onADFail(int code, String message);

    void onADClick();

    void onADClosed();

    void onReward();

    void onADOpenOtherPage();

    void onVideoComplete();

    void onVideoStart(int duration);
}
