/* Stand-in for the Noah SDK's (com.elravo) ad cache of one slot, per placement, holding at most two ads. */
package com.elravo.sdk.business.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdnCache {
    private static final int CAPACITY = 2;
    private final Map<String, List<CacheItem>> items = new HashMap<>();

    /** 取出未过期的缓存广告（广告本身），最多 count 个 */
    public synchronized List getCachedAds(String placementId, int count) {
        List<Object> ads = new ArrayList<>();
        List<CacheItem> list = items.get(placementId);
        while (list != null && !list.isEmpty() && ads.size() < count) {
            CacheItem item = list.remove(0);
            if (item.expireAt > System.currentTimeMillis()) {
                ads.add(item.ad);
            }
        }
        return ads;
    }

    public synchronized int getNeedCount(String placementId, int cacheType) {
        List<CacheItem> list = items.get(placementId);
        return Math.max(0, CAPACITY - (list == null ? 0 : list.size()));
    }

    public synchronized void addAll(List<CacheItem> list) {
        for (int i = 0; list != null && i < list.size(); i++) {
            items.computeIfAbsent(list.get(i).placementId, k -> new ArrayList<>()).add(list.get(i));
        }
    }
}
