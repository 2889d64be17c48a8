/* Stand-in for Sigmob's ad SDK (com.sigmob.windad): a reward video request. */
package com.sigmob.windad.rewardVideo;

import java.util.Map;

public final class WindRewardAdRequest {
    final String placementId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
