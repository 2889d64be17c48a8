package com.lannevel.union.sdk.cache;

import com.lannevel.union.sdk.UnionBannerAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Banner 的 bid / 瀑布流缓存，按广告位 id。
 */
public final class BannerAdCacheStore {
    public static final Map<Long, List<UnionBannerAd>> bidCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionBannerAd>> wfCache = new ConcurrentHashMap<>();
}
