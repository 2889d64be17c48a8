/* Stand-in for vivo's ad SDK (com.vivo.mobilead): init settings. */
package com.vivo.mobilead.model;

public final class VAdConfig {
    public String mediaId;

    public static final class Builder {
        private final VAdConfig config = new VAdConfig();

        public Builder setMediaId(String mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setCustomController(VCustomController controller) {
            return this;
        }

        public VAdConfig build() {
            return config;
        }
    }
}
