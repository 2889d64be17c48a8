package com.lannevel.union.sdk.adinfo;

import com.huawei.hms.ads.reward.RewardAdListener;
import com.lannevel.union.sdk.UnionRewardVideoAd;

final class U1642Closure6 implements RewardAdListener {
    final RewardVideoAdWrapper wrapper;
    final UnionRewardVideoAd.UnionRewardAdInteractionListener interactionListener;

    U1642Closure6(RewardVideoAdWrapper paramRewardVideoAdWrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener paramUnionRewardAdInteractionListener) {
        this.wrapper = paramRewardVideoAdWrapper;
        this.interactionListener = paramUnionRewardAdInteractionListener;
    }
}
