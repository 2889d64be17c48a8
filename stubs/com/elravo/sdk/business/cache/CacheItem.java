/* Stand-in for the Noah SDK's (com.elravo) cached ad with its price and expiry. */
package com.elravo.sdk.business.cache;

import java.util.Map;

public class CacheItem<T> {
    String slotKey;
    int adnId;
    String placementId;
    double price;
    int cacheType;
    T ad;
    double dapPrice;
    long expireAt;
    Map<String, String> extra;

    public static class Builder {
        private final CacheItem<Object> item = new CacheItem<>();

        public Builder setSlotKey(String slotKey) {
            item.slotKey = slotKey;
            return this;
        }

        public Builder setAdnId(int adnId) {
            item.adnId = adnId;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            item.placementId = placementId;
            return this;
        }

        public Builder setPrice(double price) {
            item.price = price;
            return this;
        }

        public Builder setCacheType(int cacheType) {
            item.cacheType = cacheType;
            return this;
        }

        public Builder setAd(Object ad) {
            item.ad = ad;
            return this;
        }

        public Builder setDapPrice(double dapPrice) {
            item.dapPrice = dapPrice;
            return this;
        }

        public Builder setExpireTime(long interval) {
            item.expireAt = System.currentTimeMillis() + interval;
            return this;
        }

        public Builder setExtra(Map<String, String> extra) {
            item.extra = extra;
            return this;
        }

        public CacheItem build() {
            return item;
        }
    }
}
