/*
 * Sends a high-price request that covers only the top layers of one slot's waterfall, down to the
 * index AdCache.findStartIndex returns. Ads that load are cached in the static AdConfig maps
 * highRewardCache and highFullScreenCache, and each per-slot list is kept sorted. A task with
 * isRetry false follows its reward-video result with one AdConfig.requestHighBid call, passing
 * true and either the loaded cpm or "0" on failure. A task with isRetry true makes no follow-up,
 * and full-screen results never start one.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class HighBidRequestTask implements Runnable {
    final AdConfig adConfig;
    /**
     * Only when this is false do the reward-video callbacks start a follow-up request.
     */
    final boolean isRetry;
    /**
     * Used only for findStartIndex; the waterfall lookup and the cache keys use slot.getSlotId()
     * instead.
     */
    final long slotId;
    final UnionAdSlot slot;

    HighBidRequestTask(AdConfig adConfig, UnionAdSlot slot, long slotId, boolean isRetry) {
        this.adConfig = adConfig;
        this.slot = slot;
        this.slotId = slotId;
        this.isRetry = isRetry;
    }

    @Override
    public final void run() {
        // 是否有瀑布流配置，有则对前几层进行高价请求
        List<AdSetting.Data.As.Wf.So> wfSoList = AdErrorReporter.getWfList(slot.getSlotId());
        // Same test as the retry task: the list must be non-empty and its first entry must have a
        // non-empty si.
        boolean isWfReq = wfSoList != null && wfSoList.size()!=0 && !TextUtils.isEmpty(wfSoList.get(0).getSi());
        BLogger.d("UAD_FIVE", "高价请求：isWfReq " + isWfReq);
        if (isWfReq) {
            // i is the inclusive index of the last layer to request; a negative value means no
            // layers and ends the task.
            int i = AdCache.findStartIndex(slotId, wfSoList);
            BLogger.d("UAD_FIVE", "从顶部到第" + i + "层进行高价请求");
            if (i < 0) return;
            // Clamps i to the last index so the copy loop stays in bounds. With 5 layers and i =
            // 7, i becomes 4 and all 5 are requested; with i = 2, only layers 0 to 2 are.
            if (i + 1 > wfSoList.size()) {
                i = wfSoList.size() - 1;
            }
            CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList = new CopyOnWriteArrayList<>();
            for (int j = 0; j < i + 1; j++) {
                wfList.add(wfSoList.get(j));
            }
            BLogger.d("UAD_FIVE", "高价 isRetry=" + isRetry + " slotId=" + slot.getSlotId() + " wfList.size= " + wfList.size());
            adConfig.fetchWfRewardVideoAd(wfList, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onError(final int code, final String message) {
                    BLogger.e("UAD_FIVE", "高价 缓存激励视频失败: " + message + " 是否进行重试" + !isRetry);
                    if (!isRetry) {
                        // After a failure the follow-up passes "0" as the price argument, where a
                        // success passes the loaded ad's cpm.
                        adConfig.requestHighBid(slot.getSlotId(), true, "0");
                    }
                }

                @Override
                public void onLoad(final UnionRewardVideoAd ad) {
                    try {
                        BLogger.e("UAD_FIVE", Thread.currentThread().getName() + " " +
                                "高价 slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + ad.getCpm() + " wfSort=" + ad.getWfSort() + " unitId=" + (ad.getAdInfo() != null ? ad.getAdInfo().unitId : null));
                        // 缓存
                        if (AdConfig.highRewardCache.containsKey(slot.getSlotId())) {
                            AdConfig.highRewardCache.get(slot.getSlotId()).add(ad);
                            Collections.sort(AdConfig.highRewardCache.get(slot.getSlotId()), new ComparatorSort());
                        } else {
                            List<UnionRewardVideoAd> videoAds = new ArrayList<>();
                            videoAds.add(ad);
                            AdConfig.highRewardCache.put(slot.getSlotId(), videoAds);
                        }
                        BLogger.d("UAD_FIVE", "高价 瀑布流激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdConfig.highRewardCache.get(slot.getSlotId()).size());

                        BLogger.d("UAD_FIVE", "高价 缓存成功 是否进行重试 " + !isRetry);
                        // This runs after caching, so the follow-up starts with this ad already in
                        // highRewardCache; an exception while caching skips it.
                        if (!isRetry) {
                            adConfig.requestHighBid(slot.getSlotId(), true, ad.getCpm());
                        }
                    } catch (Exception e) {
                        BLogger.e("UAD_FIVE", "高价 isRetry=" + isRetry + " 激励视频缓存异常: " + e.getMessage());
                    }
                }
            }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // This is only logged and starts no follow-up, whatever isRetry is.
                    BLogger.e("UAD_FIVE", "高价 缓存全屏视频失败: " + message);
                }

                @Override
                public void onLoad(UnionFullScreenVideoAd ad) {
                    try {
                        BLogger.e("UAD_FIVE", "高价 缓存全屏视频成功 cpm=" + ad.getCpm());
                        // Same insert-and-sort pattern as the reward cache, using
                        // FullComparatorSort on highFullScreenCache.
                        if (AdConfig.highFullScreenCache.containsKey(slot.getSlotId())) {
                            AdConfig.highFullScreenCache.get(slot.getSlotId()).add(ad);
                            Collections.sort(AdConfig.highFullScreenCache.get(slot.getSlotId()), new FullComparatorSort());
                        } else {
                            List<UnionFullScreenVideoAd> fullAds = new ArrayList<>();
                            fullAds.add(ad);
                            AdConfig.highFullScreenCache.put(slot.getSlotId(), fullAds);
                        }
                        BLogger.d("UAD_FIVE", "高价 瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdConfig.highFullScreenCache.get(slot.getSlotId()).size());
                        BLogger.d("UAD_FIVE", "高价 wfSoList.size= " + wfSoList.size());
                    } catch (Exception e) {
                        BLogger.e("UAD_FIVE", "高价 全屏视频缓存异常: " + e.getMessage());
                    }
                }
            });
        }
    }

}
