/* Stand-in for the Noah SDK's (com.elravo) list of bid outcomes. */
package com.elravo.api;

import java.util.ArrayList;
import java.util.List;

public class BiddingInfoList {
    final List<BiddingInfo> infos = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BiddingInfoList list = new BiddingInfoList();

        public Builder add(BiddingInfo info) {
            list.infos.add(info);
            return this;
        }

        public BiddingInfoList build() {
            return list;
        }
    }
}
