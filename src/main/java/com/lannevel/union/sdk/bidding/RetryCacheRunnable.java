/*
 * Performs one retry of the reward or full-screen waterfall load for a slot. It is guarded by a
 * per-slot in-progress flag in AdConfig.retryingMap and a counter in AdConfig.retryCountMap. It
 * runs only when the slot's waterfall config has a first entry with a non-empty si, no retry is in
 * progress, and the count is below maxRetry. It then marks the slot as retrying, increments the
 * count, merges the waterfall list and calls config.fetchWfRewardVideoAd with two listeners. Each
 * callback clears the flag, reports the slot and calls onRewardRetryDone with "-1" or the ad's
 * wfSort.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * slotKey keys both retry maps, while the ad caches and config callbacks use slot.getSlotId().
 */
final class RetryCacheRunnable implements Runnable {
    final UnionAdSlot slot;
    final long slotKey;
    final int maxRetry;
    final AdConfig config;

    RetryCacheRunnable(final AdConfig adConfig, final UnionAdSlot unionAdSlot, final long j, final int i) {
        this.config = adConfig;
        this.slot = unionAdSlot;
        this.slotKey = j;
        this.maxRetry = i;
    }

    @Override
    public final void run() {
        // 仅在瀑布流配置有效时才重试
        final List<AdSetting.Data.As.Wf.So> wfSoList = AdErrorReporter.getWfList(this.slot.getSlotId());
        // A null or empty list, or an empty si on its first entry, ends the run before either map
        // is touched, so such runs use up no retry count.
        boolean aBoolean = wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi());
        if (!aBoolean) {
            return;
        }

        String logMsg = "";
        boolean reTry = true;
        // The null checks come before the Boolean and Integer values are unboxed, which would
        // otherwise throw a NullPointerException.
        if (AdConfig.retryingMap.containsKey(slotKey) && AdConfig.retryingMap.get(slotKey) != null
                && AdConfig.retryingMap.get(slotKey)) {
            logMsg = "重试请求正在执行，return";
            reTry = false;
        } else if (AdConfig.retryCountMap.containsKey(slotKey) && null != AdConfig.retryCountMap.get(slotKey)
                && AdConfig.retryCountMap.get(slotKey) >= maxRetry) {
            // With maxRetry 3, the runs that store counts 1, 2 and 3 go ahead. The next run finds
            // 3 >= 3, logs this message and stops.
            logMsg = slotKey + "重试请求次数超过" + maxRetry + ", return";
            reTry = false;
        }
        if (reTry) {
            // The flag is set before the fetch starts and stays true until one of the listener
            // callbacks below sets it back to false. Until then, every run takes the in-progress
            // branch.
            AdConfig.retryingMap.put(slotKey, true);
            // The first retry stores 1 and each later one adds 1. That number is then written to
            // the slot as rty_cn.
            if (!AdConfig.retryCountMap.containsKey(slotKey)) {
                AdConfig.retryCountMap.put(slotKey, 1);
            } else {
                AdConfig.retryCountMap.put(slotKey, AdConfig.retryCountMap.get(slotKey) + 1);
            }

            // 将重试次数写入广告位
            slot.setRty_cn(AdConfig.retryCountMap.get(slotKey));

            // 生成本次重试使用的瀑布流列表
            final CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList = AdErrorReporter.mergeWfList(this.slot.getSlotId(), wfSoList);
            BLogger.d("UAD_WF_RETRY_LOG", "重试 slotId=" + slot.getSlotId()
                    + " 重试次数=" + AdConfig.retryCountMap.get(slotKey)
                    + " wfList.size= " + wfList.size());

            this.config.fetchWfRewardVideoAd(wfList, this.slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            // A failed reward load releases the flag and passes "-1" as the wfSort
                            // to onRewardRetryDone.
                            AdConfig.retryingMap.put(slotKey, false);
                            BLogger.e("UAD_WF_RETRY_LOG", "slotId=" + slotKey + " 第" + AdConfig.retryCountMap.get(slotKey) + "次重试 缓存激励视频失败: " + s);
                            AdEventReporter.reportSlot(slot);
                            config.onRewardRetryDone(slot.getSlotId(), "-1");
                        }

                        @Override
                        public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
                            // The flag is cleared first, so it is released even if a later step
                            // throws. An exception in any later step, such as wfCacheMap having no
                            // entry for the slot id, is only logged and skips onRewardRetryDone.
                            try {
                                AdConfig.retryingMap.put(slotKey, false);
                                AdEventReporter.reportSlot(slot);
                                BLogger.e("UAD_RETRY_LOG", Thread.currentThread().getName() + " 重试 slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + unionRewardVideoAd.getCpm() + " wfSort=" + unionRewardVideoAd.getWfSort() + " unitId=" + unionRewardVideoAd.getAdInfo().unitId);
                                // This callback only reads the size of wfCacheMap; it adds nothing
                                // to it.
                                BLogger.d("UAD_WF_RETRY_LOG", "第" + AdConfig.retryCountMap.get(slotKey) + "次重试成功 瀑布流激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdConfig.wfCacheMap.get(slot.getSlotId()).size());
                                config.onRewardRetryDone(slot.getSlotId(), unionRewardVideoAd.getWfSort());
                            } catch (Exception ex) {
                                BLogger.e("UAD_WF_RETRY_LOG", "第" + AdConfig.retryCountMap.get(slotKey) + "次重试 " + "激励视频缓存异常: " + ex.getMessage());
                            }
                        }
                    },
                    new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {

                        @Override
                        public void onError(int i, String s) {
                            // The full-screen failure path mirrors the reward one: it clears the
                            // flag, reports the slot and passes "-1".
                            AdConfig.retryingMap.put(slotKey, false);
                            BLogger.e("UAD_WF_RETRY_LOG", "slotId=" + slotKey + " 第" + AdConfig.retryCountMap.get(slotKey) + "次重试 缓存全屏视频失败: " + s);
                            AdEventReporter.reportSlot(slot);
                            config.onRewardRetryDone(slot.getSlotId(), "-1");
                        }

                        @Override
                        public void onLoad(UnionFullScreenVideoAd unionFullScreenVideoAd) {
                            try {
                                AdConfig.retryingMap.put(slotKey, false);
                                AdEventReporter.reportSlot(slot);
                                BLogger.e("UAD_WF_RETRY_LOG", "第" + AdConfig.retryCountMap.get(slotKey) + "次重试 缓存全屏视频成功 cpm=" + unionFullScreenVideoAd.getCpm());
                                // The new ad is appended to the existing full-screen list, which
                                // is then re-sorted with FullComparatorSort. A single-item list is
                                // created when the slot id has no entry yet.
                                if (AdConfig.fullScreenCacheMap.containsKey(slot.getSlotId())) {
                                    AdConfig.fullScreenCacheMap.get(slot.getSlotId()).add(unionFullScreenVideoAd);
                                    Collections.sort(AdConfig.fullScreenCacheMap.get(slot.getSlotId()), new FullComparatorSort());
                                } else {
                                    List<UnionFullScreenVideoAd> list = new ArrayList<UnionFullScreenVideoAd>();
                                    list.add(unionFullScreenVideoAd);
                                    AdConfig.fullScreenCacheMap.put(slot.getSlotId(), list);
                                }
                                BLogger.d("UAD_WF_RETRY_LOG", "第" + AdConfig.retryCountMap.get(slotKey) + "次重试 瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdConfig.fullScreenCacheMap.get(slot.getSlotId()).size());
                                config.onRewardRetryDone(slot.getSlotId(), unionFullScreenVideoAd.getWfSort());
                                // This size is the waterfall config list read at the start of run,
                                // not the merged wfList that was fetched.
                                BLogger.d("UAD_WF_RETRY_LOG", "第" + AdConfig.retryCountMap.get(slotKey) + "次重试 wfSoList.size= " + wfSoList.size());
                            } catch (Exception ex) {
                                BLogger.e("UAD_WF_RETRY_LOG", "第" + AdConfig.retryCountMap.get(slotKey) + "次重试 全屏视频缓存异常: " + ex.getMessage());
                            }
                        }
                    }
            );
        } else {
            // Logs why the retry was skipped: either one is already running or the count has
            // reached maxRetry.
            BLogger.d("UAD_WF_RETRY_LOG", logMsg);
        }
    }
}
