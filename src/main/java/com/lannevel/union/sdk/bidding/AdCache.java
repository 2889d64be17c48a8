package com.lannevel.union.sdk.bidding;

import static com.lannevel.union.sdk.cache.BannerAdCacheStore.bidCache;
import static com.lannevel.union.sdk.cache.BannerAdCacheStore.wfCache;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adinfo.AdRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * 按广告位查询 AdConfig 各缓存：是否有可用广告、标记参与比价、缓存最高 cpm。
 */
public final class AdCache {

    /** 各 SDK 按广告单元 id 自行放入的缓存 */
    static final Map<String, List<Object>> unitCache = new ConcurrentHashMap<>();

    /** 移除过期广告后，广告位缓存是否非空 */
    static <T> boolean has(Map<Long, List<T>> map, long slotId, Predicate<T> valid) {
        List<T> list = map.get(slotId);
        if (list == null) {
            return false;
        }
        for (T ad : list) {
            if (!valid.test(ad)) {
                list.remove(ad);
            }
        }
        return !list.isEmpty();
    }

    public static boolean hasFeedBidCache(long slotId) { return has(AdConfig.feedBidCache, slotId, UnionFeedAd::isValid); }
    public static boolean hasFeedWfCache(long slotId) { return has(AdConfig.feedWfCache, slotId, UnionFeedAd::isValid); }
    public static boolean hasInteractionBidCache(long slotId) { return has(AdConfig.interactionBidCache, slotId, UnionInteractionAd::isValid); }
    public static boolean hasInteractionWfCache(long slotId) { return has(AdConfig.interactionWfCache, slotId, UnionInteractionAd::isValid); }
    public static boolean hasSplashBidCache(long slotId) { return has(AdConfig.splashBidCache, slotId, ad -> ad != null); }
    public static boolean hasSplashWfCache(long slotId) { return has(AdConfig.splashWfCache, slotId, ad -> ad != null); }
    public static boolean hasBannerBidCache(long slotId) { return has(bidCache, slotId, UnionBannerAd::isValid); }
    public static boolean hasBannerWfCache(long slotId) { return has(wfCache, slotId, UnionBannerAd::isValid); }
    public static boolean hasFullScreenBidCache(long slotId) { return has(AdConfig.fullScreenBidCache, slotId, UnionFullScreenVideoAd::isValid); }
    public static boolean hasRewardBidCache(long slotId) {
        return has(AdConfig.rewardVideoCache, slotId, UnionRewardVideoAd::isValid)
                | has(AdConfig.newRewardVideoCache, slotId, UnionRewardVideoAd::isValid);
    }

    /** 标记 bid 队列已参与比价，之后不再单独做竞败上报 */
    static <T> void mark(Map<Long, List<T>> map, long slotId, Function<T, AdRecord> info) {
        List<T> list = map.get(slotId);
        for (int i = 0; list != null && i < list.size(); i++) {
            AdRecord record = info.apply(list.get(i));
            if (record != null) {
                record.layoutType = BiddingMarks.skipReport;
            }
        }
    }

    /** 比价后：已标记的 bid 除胜者外都已收到竞败通知，移出队列，不再比价、通知或交付 */
    static <T> void removeLosers(List<T> list, T win, Function<T, AdRecord> info) {
        for (T ad : new ArrayList<>(list)) {
            AdRecord record = info.apply(ad);
            if (ad != win && record != null && record.layoutType == BiddingMarks.skipReport) {
                list.remove(ad);
            }
        }
    }

    public static void markFeedBidConsumed(long slotId) { mark(AdConfig.feedBidCache, slotId, UnionFeedAd::getAdInfo); }
    public static void markInteractionBidConsumed(long slotId) { mark(AdConfig.interactionBidCache, slotId, UnionInteractionAd::getAdInfo); }
    public static void markFullScreenBidConsumed(long slotId) { mark(AdConfig.fullScreenBidCache, slotId, UnionFullScreenVideoAd::getAdInfo); }
    public static void markRewardBidConsumed(long slotId) { mark(AdConfig.rewardVideoCache, slotId, UnionRewardVideoAd::getAdInfo); }
    public static void markBannerBidConsumed(long slotId) { mark(bidCache, slotId, UnionBannerAd::getAdInfo); }

    static double cpm(String cpm) {
        try {
            return Double.parseDouble(cpm);
        } catch (Exception e) {
            return 0;
        }
    }

    /** 瀑布流中 cpm 仍高于高价底价的最后一层下标，没有则 -1 */
    public static int findStartIndex(long slotId, List<AdSetting.Data.As.Wf.So> wfSoList) {
        double floor = cpm(AdConfig.highFloorMap.get(slotId));
        int index = -1;
        for (int i = 0; i < wfSoList.size(); i++) {
            if (cpm(wfSoList.get(i).getCpm()) > floor) {
                index = i;
            }
        }
        return index;
    }

    /** 广告单元是否已有可用缓存 */
    public static boolean hasCachedAd(String unitId) {
        if (isCacheFull(unitId)) {
            return true;
        }
        for (List<UnionRewardVideoAd> list : AdConfig.wfCacheMap.values()) {
            for (UnionRewardVideoAd ad : list) {
                if (ad.isValid() && ad.getAdInfo() != null && unitId != null && unitId.equals(ad.getAdInfo().unitId)) {
                    return true;
                }
            }
        }
        for (List<UnionFullScreenVideoAd> list : AdConfig.fullScreenCacheMap.values()) {
            for (UnionFullScreenVideoAd ad : list) {
                if (ad.isValid() && ad.getAdInfo() != null && unitId != null && unitId.equals(ad.getAdInfo().unitId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void put(String unitId, Object ad) {
        List<Object> list = unitCache.get(unitId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            unitCache.put(unitId, list);
        }
        list.add(ad);
    }

    /** 从广告单元缓存池取出交出去的广告 */
    public static <T> T take(String unitId, T ad) {
        List<Object> list = unitCache.get(unitId);
        if (list != null) {
            list.remove(ad);
        }
        return ad;
    }

    /** 广告单元缓存池已有可用广告 */
    public static boolean isCacheFull(String unitId) {
        List<Object> list = unitId == null ? null : unitCache.get(unitId);
        if (list == null) {
            return false;
        }
        for (Object ad : list) {
            if (ad instanceof UnionRewardVideoAd && !((UnionRewardVideoAd) ad).isValid()) {
                list.remove(ad);
            }
        }
        return !list.isEmpty();
    }

    /** 全屏视频缓存中的最高 cpm，用作无对手时的竞价上报价 */
    public static double getDefaultCpm() {
        double max = 0;
        for (Long slotId : AdConfig.fullScreenCacheMap.keySet()) {
            max = Math.max(max, getCachedCpm(slotId));
        }
        return max;
    }

    /** 广告位已缓存全屏视频的最高 cpm */
    public static double getCachedCpm(long slotId) {
        double max = 0;
        List<UnionFullScreenVideoAd> list = AdConfig.fullScreenCacheMap.get(slotId);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).isValid()) {
                max = Math.max(max, cpm(list.get(i).getCpm()));
            }
        }
        return max;
    }

    /** 广告位缓存中最优激励视频的记录 */
    public static AdRecord getCachedAd(long slotId) {
        List<UnionRewardVideoAd> list = AdConfig.wfCacheMap.get(slotId);
        return list == null || list.isEmpty() ? null : list.get(0).getAdInfo();
    }
}
