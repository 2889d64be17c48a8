package com.lannevel.union.sdk.bidding;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/** 把激励视频的回调按顺序记下。 */
public final class RewardEvents implements UnionRewardVideoAd.UnionRewardAdInteractionListener {
    final List<String> events;

    private RewardEvents(List<String> events) {
        this.events = events;
    }

    public static RewardEvents of(List<String> events) {
        return new RewardEvents(events);
    }

    public void onAdShow() { events.add("show"); }
    public void onAdVideoBarClick() { events.add("click"); }
    public void onAdClose() { events.add("close"); }
    public void onVideoComplete() { events.add("complete"); }
    public void onVideoError() { events.add("error"); }
    public void onSkippedVideo() { events.add("skip"); }
    public void onRewardVerify(boolean verify, int adIndex, int amount, String name) { events.add("reward"); }
}
