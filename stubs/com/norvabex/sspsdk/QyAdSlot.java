/* Stand-in for the iqy SDK's ad request (code id and video orientation). */
package com.norvabex.sspsdk;

public final class QyAdSlot {
    public final String codeId;
    public final int orientation;

    private QyAdSlot(Builder b) {
        codeId = b.codeId;
        orientation = b.orientation;
    }

    public static Builder newQyAwardAdSlot() {
        return new Builder();
    }

    public static Builder newQyAdSlot() {
        return new Builder();
    }

    public static final class Builder {
        private String codeId;
        private int orientation;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder rewardVideoAdOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public QyAdSlot build() {
            return new QyAdSlot(this);
        }
    }
}
