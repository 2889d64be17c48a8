/*
 * Issues one waterfall video ad request per run. Under a lock on the shared AdConfig it takes the
 * next unit from adInfoList, logs the slot's scene and removes the list head, so tasks sharing
 * list and lock consume it one at a time. Outside the lock it builds an AdRequest that carries the
 * shared counters, the high-price flag and both listeners. It then picks a loader by the unit's
 * video type and lets AdSlotRouter fill the slot clone. The chosen loader receives the same
 * adInfoList, barrier and executor.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.waterfall.WaterFullScreenVideoAdLoader;
import com.lannevel.union.sdk.waterfall.WaterfallRewardVideoBackup;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 瀑布流视频广告拉取任务 Runnable。
 * 每个任务从广告源列表取出下一个单元，并按视频类型交给对应的加载器发起请求。
 */
final class WfRewardVideoTask implements Runnable {

    //<editor-fold desc="final 成员">
    final AdConfig adConfig;
    /**
     * Template slot; each run works on its own clone of it.
     */
    final UnionAdSlot unionAdSlot;
    /**
     * Raw list of waterfall units shared with other tasks and with the loaders; run removes its
     * head under the adConfig lock.
     */
    final List adInfoList;
    /**
     * Shared counter passed on as the request's requestCount.
     */
    final AtomicInteger req_count;
    /**
     * Shared counter passed on as the request's cacheCount.
     */
    final AtomicInteger arr_index;
    /**
     * Passed on as the request's enabled flag.
     */
    final boolean isHigh;
    final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenVideoAdListener;
    final UnionRewardVideoAd.UnionRewardVideoAdListener rewardVideoAdListener;
    /**
     * Handed unchanged, together with executor, to whichever loader run creates.
     */
    final CyclicBarrier barrier;
    final ExecutorService executor;
    //</editor-fold>

    WfRewardVideoTask(
            AdConfig adConfig,
            UnionAdSlot unionAdSlot,
            List adInfoList,
            AtomicInteger req_count,
            AtomicInteger arr_index,
            boolean isHigh,
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenVideoAdListener,
            UnionRewardVideoAd.UnionRewardVideoAdListener rewardVideoAdListener,
            CyclicBarrier barrier,
            ExecutorService executor) {
        this.adConfig                  = adConfig;
        this.unionAdSlot               = unionAdSlot;
        this.adInfoList                = adInfoList;
        this.req_count                 = req_count;
        this.arr_index                 = arr_index;
        this.isHigh                    = isHigh;
        this.fullScreenVideoAdListener = fullScreenVideoAdListener;
        this.rewardVideoAdListener     = rewardVideoAdListener;
        this.barrier                   = barrier;
        this.executor                  = executor;
    }

    @Override
    public final void run() {
        try {
            // Cloned before locking; the clone gets wf_switch "1" and is the slot that both the
            // loader and the router receive.
            UnionAdSlot cloneSlot = unionAdSlot.clone();
            AdTypeInfo bso;
            // Locking the shared AdConfig makes taking a unit and removing the list head one step,
            // so no other task holding the same lock changes the list between the two.
            synchronized (adConfig) {
                bso = AdConfig.nextAdInfo(adInfoList);
                // With no unit left, the task ends without a request; returning releases the lock.
                if (bso == null) return;

                // 构造场景标签日志
                String tag;
                String sceneMsg;
                // Scene checks run in order and the first match wins. A retry count above 0 on a
                // slot that is not otherAD is logged as a retry even if the slot is also bidding
                // or high. For example, rty_cn 1 with bidding true and otherAD false logs the
                // retry message under UAD_LOG.
                if (cloneSlot.getRty_cn() > 0 && !cloneSlot.isOtherAD()) {
                    tag      = "UAD_LOG";
                    sceneMsg = cloneSlot.getSlotId() + " 请求重试场景广告  unitId=" + bso.getUnitId();
                } else if (cloneSlot.isBidding()) {
                    tag      = "UAD_LOG";
                    sceneMsg = cloneSlot.getSlotId() + " 请求bidding场景广告  unitId=" + bso.getUnitId();
                } else if (cloneSlot.isHigh()) {
                    tag      = "UAD_LOG";
                    sceneMsg = cloneSlot.getSlotId() + " 请求高价场景广告  unitId=" + bso.getUnitId();
                } else if (cloneSlot.isOtherAD()) {
                    tag      = "UAD_THIRD";
                    sceneMsg = cloneSlot.getSlotId() + " 请求06场景广告  unitId=" + bso.getUnitId();
                } else {
                    tag      = "UAD_WF_LOG";
                    // The size logged here is measured before the head is removed.
                    sceneMsg = cloneSlot.getSlotId() + " 请求00、02场景广告 size=" + adInfoList.size() + " unitId=" + bso.getUnitId();
                }
                BLogger.e(tag, sceneMsg);

                // The head is removed whatever the scene, while the lock is still held.
                adInfoList.remove(0);
                cloneSlot.setWf_switch("1");
            }

            BLogger.e("UAD_LOG",
                    "线程" + Thread.currentThread().getName() + ":" + Thread.currentThread().getName() + "执行第1步。");

            BLogger.e("UAD_WF_LOG",
                    "请求瀑布流激励视频wfSoList.unitid= " + bso.getUnitId() + " vadType" + bso.getVideoAdType());

            // Bundles the shared counters, high flag and both listeners; the loader created below
            // is stored back into this request as its callback.
            AdRequest.VideoAdBuilder build = new AdRequest.VideoAdBuilder();
            build.requestCount             = req_count;
            build.cacheCount               = arr_index;
            build.enabled                  = isHigh;
            build.fullScreenListener       = fullScreenVideoAdListener;
            build.rewardListener           = rewardVideoAdListener;
            AdRequest adRequest            = build.build();

            // Routes by video type, compared case-insensitively. fs and drw use the full-screen
            // loader with fillExtendedSlot, and frw uses the same loader with fillSlot. Any other
            // value, null included, uses the reward loader with fillPlacementSlot.
            if ("fs".equalsIgnoreCase(bso.getVideoAdType())) {
                BLogger.e("UAD_FULL_LOG", "请求瀑布流全屏视频 ");
                // The callback is assigned before AdSlotRouter is called with the same adRequest.
                adRequest.callback = new WaterFullScreenVideoAdLoader(cloneSlot, adRequest,
                        adInfoList, barrier, executor);
                AdSlotRouter.fillExtendedSlot(cloneSlot, adRequest, bso);
            } else if ("drw".equalsIgnoreCase(bso.getVideoAdType())) {
                BLogger.e("UAD_FULL_LOG", "请求瀑布流全屏draw视频 ");
                adRequest.callback = new WaterFullScreenVideoAdLoader(cloneSlot, adRequest,
                        adInfoList, barrier, executor);
                AdSlotRouter.fillExtendedSlot(cloneSlot, adRequest, bso);
            } else if ("frw".equalsIgnoreCase(bso.getVideoAdType())) {
                BLogger.e("UAD_FEED_LOG", "请求瀑布流全屏feed视频 ");
                adRequest.callback = new WaterFullScreenVideoAdLoader(cloneSlot, adRequest,
                        adInfoList, barrier, executor);
                AdSlotRouter.fillSlot(cloneSlot, adRequest, bso);
            } else {
                BLogger.e("UAD_WF_LOG", "请求瀑布流激励视频 ");
                adRequest.callback = new WaterfallRewardVideoBackup(cloneSlot, adRequest,
                        adInfoList, barrier, executor);
                AdSlotRouter.fillPlacementSlot(cloneSlot, adRequest, bso);
            }
            BLogger.e("UAD_WF_LOG",
                    "线程" + Thread.currentThread().getName() + ":" + cloneSlot.getSlotId() + "执行第2步。");

        } catch (Exception e) {
            // Any exception ends this run, and only its message is logged.
            BLogger.e("UAD_LOG", "fetchWfRewardVideoAd error:" + e.getMessage());
        }
    }
}
