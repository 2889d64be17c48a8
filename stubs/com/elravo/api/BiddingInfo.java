/* Stand-in for the Noah SDK's (com.elravo) bid outcome of another network, sent with a win or loss notice. */
package com.elravo.api;

public class BiddingInfo {
    String adnName;
    int price;
    String bidType;
    String result;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BiddingInfo info = new BiddingInfo();

        public Builder setAdnName(String adnName) {
            info.adnName = adnName;
            return this;
        }

        public Builder setPrice(int price) {
            info.price = price;
            return this;
        }

        public Builder setBidType(String bidType) {
            info.bidType = bidType;
            return this;
        }

        public Builder setResult(String result) {
            info.result = result;
            return this;
        }

        public BiddingInfo build() {
            return info;
        }
    }
}
