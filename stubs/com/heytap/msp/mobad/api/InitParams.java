/* Stand-in for OPPO's ad SDK (com.heytap.msp.mobad): init settings. */
package com.heytap.msp.mobad.api;

public final class InitParams {
    public static final class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setAdvanceModel(int model) {
            return this;
        }

        public InitParams build() {
            return new InitParams();
        }
    }
}
