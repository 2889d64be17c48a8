/* Stand-in for OPPO's ad SDK (com.heytap.msp.mobad): reward video request parameters. */
package com.heytap.msp.mobad.api.params;

public final class RewardVideoAdParams {
    public static final class Builder {
        public Builder setFetchTimeout(long timeout) {
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams();
        }
    }
}
