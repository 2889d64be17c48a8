/* Stand-in for vivo's ad SDK (com.vivo.mobilead): init settings. */
package com.vivo.mobilead.model;

public final class VAdConfig {
    public static final class Builder {
        public Builder setMediaId(String mediaId) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setCustomController(VCustomController controller) {
            return this;
        }

        public VAdConfig build() {
            return new VAdConfig();
        }
    }
}
