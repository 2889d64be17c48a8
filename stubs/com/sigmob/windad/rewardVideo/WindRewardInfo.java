/* Stand-in for Sigmob's ad SDK (com.sigmob.windad): the reward of a watched video. */
package com.sigmob.windad.rewardVideo;

public final class WindRewardInfo {
    private final boolean reward;

    WindRewardInfo(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }
}
