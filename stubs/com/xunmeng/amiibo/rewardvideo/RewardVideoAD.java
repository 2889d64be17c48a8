/*
 * Stand-in for PDD's ad SDK (com.xunmeng.amiibo): a reward video ad for the request's unit id.
 * A load answers loaded to both listeners, or a load error for an empty unit id; a show runs
 * shown, video start and complete, reward, closed. Win and loss notices are kept in `notices`.
 */
package com.xunmeng.amiibo.rewardvideo;

import com.xunmeng.amiibo.AdvertParam;

import java.util.ArrayList;
import java.util.List;

import standin.SdkStandIn;

public class RewardVideoAD {
    private final String unitId;
    private final RewardVideoADListener listener;
    public final List<String> notices = new ArrayList<>();

    public RewardVideoAD(AdvertParam param, int type, RewardVideoADListener listener) {
        unitId = param.unitId;
        this.listener = listener;
    }

    public void loadRewardVideoAd(RewardVideoAdLoadListener loadListener) {
        SdkStandIn.post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                loadListener.onVideoError();
            } else {
                listener.onADLoaded();
                loadListener.onVideoLoaded(this);
                listener.onVideoCached();
            }
        });
    }

    public void showRewardVideoAd() {
        SdkStandIn.post(() -> {
            listener.onADShow();
            listener.onVideoStart(0);
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClosed();
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onADClick();
    }

    public void notifyWinPrice(int price) {
        notices.add("win:" + price);
    }

    public void notifyRankLoss(int reason, String winBidder, int price) {
        notices.add("loss:" + reason + ":" + winBidder + ":" + price);
    }
}
