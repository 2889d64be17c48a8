/* Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: the init config. */
package com.kwad.sdk.api;

public class SdkConfig {
    String appId;
    KsInitCallback callback;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setInitCallback(KsInitCallback callback) {
            config.callback = callback;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
