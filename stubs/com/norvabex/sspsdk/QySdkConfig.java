/* Stand-in for the iqy SDK's init config and its builder. */
package com.norvabex.sspsdk;

public final class QySdkConfig {
    final String appId;
    public final boolean debug;
    public final QyCustomMade customMade;

    private QySdkConfig(Builder b) {
        appId = b.appId;
        debug = b.debug;
        customMade = b.customMade;
    }

    public static Builder newAdConfig() {
        return new Builder();
    }

    public static final class Builder {
        private String appId;
        private boolean debug;
        private QyCustomMade customMade;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder qyCustomMade(QyCustomMade customMade) {
            this.customMade = customMade;
            return this;
        }

        public QySdkConfig build() {
            return new QySdkConfig(this);
        }
    }
}
