/* Stand-in for vivo's ad SDK (com.vivo.mobilead): the parameters of an ad request. */
package com.vivo.mobilead.unified.base;

public final class AdParams {
    final String posId;

    AdParams(String posId) {
        this.posId = posId;
    }

    public static final class Builder {
        private final String posId;

        public Builder(String posId) {
            this.posId = posId;
        }

        public Builder setSplashOrientation(int orientation) {
            return this;
        }

        public Builder setFetchTimeout(int timeout) {
            return this;
        }

        public AdParams build() {
            return new AdParams(posId);
        }
    }
}
