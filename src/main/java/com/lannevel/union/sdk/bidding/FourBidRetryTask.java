/*
 * Sends one bidding request for the ad manager's bidding slot, but only when that slot has a
 * waterfall configuration. It uses static maps on AdConfig as shared state: bidRunning lets only
 * one request per slot run at a time, and retryCounts caps how many runs happen. run checks both,
 * marks the slot busy, bumps the count, then hands a copy of the waterfall to
 * AdConfig.fetchWfRewardVideoAd with a reward-video and a full-screen listener. Their callbacks
 * clear the busy flag and call onFourBidDone.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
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

final class FourBidRetryTask implements Runnable {
    final AdConfig adConfig;

    FourBidRetryTask(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    @Override
    public final void run() {
        int retryTimes;
        // The slot id comes from the ad manager, not from a caller, so every run targets the same
        // bidding slot; the slot asks for one ad and takes its type from the waterfall slot-type
        // lookup.
        final long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        final UnionAdSlot slot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .setSlotType(AdTool.getAdTool()
                        .getAdxManager().getWfSlotType(slotId))
                .setAdCount(1)
                .build();

        // 是否有竞价
        List<AdSetting.Data.As.Wf.So> wfSoList = AdErrorReporter.getWfList(slotId);
        // A waterfall counts only if it has at least one entry and its first entry has a non-empty
        // si; otherwise the task returns before anything is flagged or counted.
        boolean isWfReq = wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi());
        if (!isWfReq) return;

        retryTimes = AdTool.getAdTool().getAdxManager().getRetryCount(slotId);

        // 同时只能有一个
        if (AdConfig.bidRunning.containsKey(slotId) && AdConfig.bidRunning.get(slotId) != null && AdConfig.bidRunning.get(slotId)) {
            BLogger.d("UAD_FOUR_RETRY", slotId + "请求正在执行，return");
            return;
        }

        // 控制最大尝试次数
        if (AdConfig.retryCounts.containsKey(slotId) && AdConfig.retryCounts.get(slotId) != null && AdConfig.retryCounts.get(slotId) >= retryTimes) {
            BLogger.d("UAD_FOUR_RETRY", slotId + " 场景重试请求次数超过" + retryTimes + ", return");
            return;
        }

        // 标志正在执行
        AdConfig.bidRunning.put(slotId, true);

        // 标记重试次数
        AdConfig.retryCounts.put(slotId, !AdConfig.retryCounts.containsKey(slotId)? -1 : AdConfig.retryCounts.get(slotId) + 1);
        BLogger.d("UAD_FOUR", slotId + "进行04竞价请求 重试次数=" + AdConfig.retryCounts.get(slotId));

        slot.setBiddingSlot(true);
        slot.setBidding(true);
        List<AdSetting.Data.As.Wf.So> wfList = wfSoList;
        CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> cowSoList = AdErrorReporter.toCopyOnWriteList(wfList);
        BLogger.d("UAD_FOUR", "竞价 slotId=" + slot.getSlotId() + " wfList.size= " + cowSoList.size());
        adConfig.fetchWfRewardVideoAd(cowSoList, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(final int code, final String message) {
                // Failure still ends the round: the flag is cleared, the slot is reported and
                // onFourBidDone is called.
                AdConfig.bidRunning.put(slotId, false);
                BLogger.e("UAD_RETRY_LOG", "第" + AdConfig.retryCounts.get(slotId) + "次04竞价 缓存激励视频失败: " + message);
                AdEventReporter.reportSlot(slot);
                adConfig.onFourBidDone();
            }

            @Override
            public void onLoad(final UnionRewardVideoAd ad) {
                try {
                    // This callback adds nothing to a cache itself; it clears the flag, reports
                    // the slot and logs, and the second log reads the size of AdConfig.wfCacheMap
                    // for this slot.
                    AdConfig.bidRunning.put(slotId, false);
                    AdEventReporter.reportSlot(slot);
                    BLogger.e("UAD_RETRY_LOG", Thread.currentThread().getName() + " " +
                            "竞价 slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + ad.getCpm() + " wfSort=" + ad.getWfSort() + " unitId=" + (ad.getAdInfo() != null ? ad.getAdInfo().unitId : null));
                    BLogger.d("UAD_RETRY_LOG", "第" + AdConfig.retryCounts.get(slotId) + "次04竞价 瀑布流激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdConfig.wfCacheMap.get(slot.getSlotId()).size());

                    adConfig.onFourBidDone();
                } catch (Exception e) {
                    BLogger.e("UAD_RETRY_LOG", "第" + AdConfig.retryCounts.get(slotId) + "次04竞价 激励视频缓存异常: " + e.getMessage());
                }
            }
        }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Unlike the reward-video path, full-screen failure does not report the slot.
                AdConfig.bidRunning.put(slotId, false);
                BLogger.e("UAD_FOUR", "竞价 缓存全屏视频失败: " + message);
                adConfig.onFourBidDone();
            }

            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                try {
                    BLogger.e("UAD_FOUR", "竞价 缓存全屏视频成功 cpm=" + ad.getCpm());
                    // The per-slot list is re-sorted with FullComparatorSort after each insert;
                    // the first ad for a slot starts a new list.
                    if (AdConfig.fullScreenBidCache.containsKey(slot.getSlotId())) {
                        AdConfig.fullScreenBidCache.get(slot.getSlotId()).add(ad);
                        Collections.sort(AdConfig.fullScreenBidCache.get(slot.getSlotId()), new FullComparatorSort());
                    } else {
                        List<UnionFullScreenVideoAd> fullAds = new ArrayList<>();
                        fullAds.add(ad);
                        AdConfig.fullScreenBidCache.put(slot.getSlotId(), fullAds);
                    }
                    BLogger.d("UAD_FOUR", "竞价 瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + AdConfig.fullScreenBidCache.get(slot.getSlotId()).size());
                    BLogger.d("UAD_FOUR", "竞价 wfSoList.size= " + wfSoList.size());
                    // The flag is cleared only after caching and logging, so an exception in those
                    // steps leaves it set.
                    AdConfig.bidRunning.put(slotId, false);
                    adConfig.onFourBidDone();

                } catch (Exception e) {
                    BLogger.e("UAD_FOUR", "竞价 全屏视频缓存异常: " + e.getMessage());
                }
            }
        });
    }

}
