/*
 * Runs a serial waterfall of full-screen video requests for one slot, in step with sibling loaders
 * that share the CyclicBarrier and the fillCount and errorCount counters of the shared AdRequest.
 * Each outcome callback submits a task to the executor that raises one counter and waits on the
 * barrier. Once the barrier trips, the task compares the counters with the slot's req_count to
 * decide whether to deliver onLoad or onError. onLoadFailed pops the head of waterfallList, copies
 * its fields into the shared slot and calls that entry's network loader, unless an already cached
 * ad with a higher cpm cuts the waterfall short.
 */
package com.lannevel.union.sdk.waterfall;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.IqyAdLoader;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.init.SigmobAdBridge;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.lannevel.union.sdk.init.VivoAdBridge;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WaterFullScreenVideoAdLoader implements AdLoadCallback {
    /**
     * Raised by every task before it waits; it is only logged.
     */
    int waitCount;
    UnionAdSlot slot;
    AdRequest unionAdParams;
    CyclicBarrier barrier;
    List<AdSetting.Data.As.Wf.So> waterfallList;
    /**
     * Counts the layers that onLoadFailed has dispatched.
     */
    int sentCount = 0;
    private ExecutorService executor;
    /**
     * A shared cached pool whose thread names come from NamedThreadFactory; it is used when the
     * caller passes a null executor.
     */
    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool(new NamedThreadFactory("union_ad"));

    public WaterFullScreenVideoAdLoader(UnionAdSlot slot, AdRequest adParams, List<AdSetting.Data.As.Wf.So> waterfallList, CyclicBarrier barrier, ExecutorService executor) {
        // Every field is assigned before the log line, so a null slot makes only the log throw,
        // and the exception is swallowed.
        try {
            this.unionAdParams = adParams;
            this.slot = slot;
            this.barrier = barrier;
            this.executor = executor;
            if (this.executor == null) {
                this.executor = DEFAULT_EXECUTOR;
            }
            this.waterfallList = waterfallList;
            BLogger.d("UAD_LOG", "WaterFullScreenVideoAdBackup obj:" + this.hashCode() + "size=" + slot.getReq_count());
        } catch (Exception e) {
        }
    }

    @Override
    public boolean handleError(final int errorCode, final String errorMsg) {
        // Nothing is counted without a slot and a listener. While layers remain it returns false
        // and leaves the failure to the waterfall. In every other case it returns true, even when
        // no task was submitted.
        if (slot != null && unionAdParams.fullScreenListener != null) {
            if (null != waterfallList && waterfallList.size() != 0) {
                return false;
            }
            if (barrier != null) {
                try {
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The counter is raised before await, so every party reads the
                                // full total after the barrier trips.
                                waitCount++;
                                unionAdParams.errorCount.incrementAndGet();
                                if (barrier != null) barrier.await();
                                BLogger.d("UAD_LOG", "isCallError 瀑布流截断等待ing或者最后一层瀑布流请求" + " slotId=" + slot.getSlotId() +
                                        " unitId=" + slot.getUnitId() +
                                        " waitCount=" + waitCount + " callbackCount=" + unionAdParams.errorCount.get());
                                if (null != unionAdParams.fullScreenListener) {
                                    // The check and the reset run under one lock. Example:
                                    // req_count 2 and both parties fail, so errorCount is 2. The
                                    // first task sees 2 ≥ 2, resets the counter to 0 and calls
                                    // onError. The sibling task then sees 0 and skips.
                                    synchronized (barrier) {
                                        if (unionAdParams.errorCount.get() >= slot.getReq_count()) {
                                            unionAdParams.errorCount.set(0);
                                            BLogger.e("UAD_LOG", slot.getSlotId() + "" + " 瀑布流请求无填充，执行onError回调" + " errorCode=" + errorCode +
                                                    " errorMsg=" + errorMsg);
                                            unionAdParams.fullScreenListener.onError(errorCode,
                                                    errorMsg);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    AdEventReporter.reportError(e.getMessage());
                }
            }
        }
        return true;
    }

    @Override
    public void onAdCached(Object ad) {
        try {
            // The task logs fillCount before raising it, then waits on the barrier. onLoad fires
            // once fill plus error reaches req_count; for example 1 fill + 2 errors ≥ 3. Here
            // there is no reset, so each party that passes the check delivers its own ad. An ad of
            // another type makes the cast throw, and the exception is caught and printed.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId() + " await" + "瀑布流缓存成功等待ing" + " slotId=" + slot.getSlotId()
                                + " waitCount=" + waitCount
                                + " mAtomicInteger=" + unionAdParams.fillCount.get());
                        unionAdParams.fillCount.incrementAndGet();
                        if (barrier != null) barrier.await();
                        BLogger.e("UAD_LOG", "unionAdParams.fillCount.get()=" + unionAdParams.fillCount.get()
                                + " unionAdParams.errorCount.get()=" + unionAdParams.errorCount.get());
                        if (null != unionAdParams.fullScreenListener && (unionAdParams.fillCount.get() + unionAdParams.errorCount.get() >= slot.getReq_count())) {
                            UnionFullScreenVideoAd unionAd = (UnionFullScreenVideoAd) ad;
                            unionAdParams.fullScreenListener.onLoad(unionAd);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            AdEventReporter.reportError(e.getMessage());
        }
    }

    @Override
    public void onCacheSuccess() {
        try {
            // Unlike onAdCached, the fill is counted on the calling thread, before the task is
            // submitted. The task only joins the barrier and never calls the listener.
            unionAdParams.fillCount.incrementAndGet();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId() + " await" + "瀑布流缓存成功等待ing" + " slotId=" + slot.getSlotId()
                                + " waitCount=" + waitCount
                                + " mAtomicInteger=" + unionAdParams.fillCount.get());
                        if (barrier != null) barrier.await();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            AdEventReporter.reportError(e.getMessage());
        }
    }

    @Override
    public boolean isExhausted() {
        // Returns false while layers remain. Otherwise it schedules awaitBarrier, so this party
        // counts as a failure and joins the barrier. It also returns true, without waiting, when
        // the slot or the listener is missing.
        if (slot != null && unionAdParams.fullScreenListener != null) {
            if (null != waterfallList && waterfallList.size() != 0) {
                return false;
            }
            awaitBarrier();
        }
        return true;
    }

    @Override
    public void onLoadFailed(final String adnCode) {
        // With no layers left there is nothing to dispatch; handleError and isExhausted count that
        // case instead.
        if (slot == null || null == unionAdParams.fullScreenListener || null == waterfallList || waterfallList.size() == 0) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The task first counts the failure and waits for the siblings. If any party has
                // filled, it stops here. Without a barrier it goes straight on to the next layer.
                if (barrier != null) {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId() + " await" + "瀑布流缓存失败等待ing " + Thread.currentThread().getName() + "：" +
                                slot.getSlotId() + " awaitCount=" + waitCount);
                        unionAdParams.errorCount.incrementAndGet();
                        if (barrier != null) barrier.await();
                        BLogger.e("UAD_LOG", "onBackupList unionAdParams.fillCount.get()=" + unionAdParams.fillCount.get()
                                + " unionAdParams.errorCount.get()=" + unionAdParams.errorCount.get());
                        if (unionAdParams.fillCount.get() > 0) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String adNet;
                String unitId;
                String vat;
                // The lock keeps concurrent tasks from taking the same head. The size is checked
                // again because the list may have emptied since the first check; an empty list is
                // then counted as a failure.
                synchronized (waterfallList) {
                    if (waterfallList.size() <= 0) {
                        awaitBarrier();
                        return;
                    }
                    adNet = waterfallList.get(0).getId();
                    unitId = waterfallList.get(0).getSi();
                    String placementId = waterfallList.get(0).getPi();
                    vat = waterfallList.get(0).getVat();
                    // These branches only choose a log tag and do not change the request.
                    if (slot.getRty_cn() > 0 && !slot.isOtherAD()) {
                        BLogger.d("UAD_WF_RETRY_LOG", "瀑布流重试请求长度： " + waterfallList.size());
                    } else if (slot.isBidding()) {
                        BLogger.d("UAD_FOUR", "瀑布流04场景请求列表长度： " + waterfallList.size());
                    } else if (slot.isHigh()) {
                        BLogger.d("UAD_FIVE_RETRY", "瀑布流05场景请求列表长度： " + waterfallList.size());
                    } else if (slot.isOtherAD()) {
                        BLogger.d("UAD_THIRD", (slot.getRty_cn() > 0 ? "重试 " : "") + "06场景瀑布流请求列表长度： " + waterfallList.size());
                    } else if ("frw".equalsIgnoreCase(vat)) {
                        BLogger.d("UAD_FEED_LOG", "瀑布流08场景请求列表长度： " + waterfallList.size());
                        BLogger.d("UAD_FEED_LOG", Thread.currentThread().getName() + "瀑布流信息流视频广告位 " + slot.getSlotId() + " 下一层：" + adNet + " unitId:" + unitId
                                + " sort:" + waterfallList.get(0).getPos() + " obj:" + WaterFullScreenVideoAdLoader.this.hashCode());
                    } else {
                        BLogger.d("UAD_WF_LOG", "瀑布流串行请求列表长度： " + waterfallList.size() + " mAtomicInteger.get()=" + unionAdParams.fillCount.get());
                    }
                    sentCount++;
                    BLogger.d("UAD_WF_RETRY_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + slot.getSlotId() + " 下一层：" + adNet + " unitId:" + unitId
                            + " sort:" + waterfallList.get(0).getPos() + " obj:" + WaterFullScreenVideoAdLoader.this.hashCode());
                    // The head's fields are copied into the shared slot before it is removed,
                    // since the loaders read the request from the slot.
                    slot.setAdCount(1);
                    slot.setWf_sort(waterfallList.get(0).getPos() + "");
                    slot.setWf_switch("1");
                    slot.setValid_time(waterfallList.get(0).getVt());
                    slot.setCpm(waterfallList.get(0).getCpm());
                    slot.setPlacementId(placementId);
                    // The rpm is copied only for adx or ctest entries whose rpm is neither empty
                    // nor "0".
                    if (("adx".equalsIgnoreCase(adNet) || "ctest".equalsIgnoreCase(adNet))
                            && !"0".equals(waterfallList.get(0).getRpm())
                            && !TextUtils.isEmpty(waterfallList.get(0).getRpm())) {
                        slot.setRpm(waterfallList.get(0).getRpm());
                    }
                    waterfallList.remove(0);
                    // Example: a cached cpm of 12.0 against a layer cpm of "8.5" cuts the
                    // waterfall. The list is cleared, so handleError, finding it empty, submits a
                    // failure task and no load starts.
                    if (AdTool.getAdTool().getAdxManager().isFullScene(slot.getSlotId())) {
                        if (isFullSceneCpmHigher(slot)) {
                            BLogger.d("UAD_FULL_LOG", slot.getSlotId() + " 瀑布流被更高cpm截断请求");
                            waterfallList.clear();
                            handleError(60007, "瀑布流被更高cpm截断请求");
                            return;
                        }
                    } else {
                        if (isBiddingCpmHigher(slot)) {
                            BLogger.d("UAD_FULL_LOG", slot.getSlotId() + " 瀑布流被更高cpm截断请求");
                            waterfallList.clear();
                            handleError(60007, "瀑布流被更高cpm截断请求");
                            return;
                        }
                    }
                }
                // errorCount is reset before the next layer, so that layer's round starts counting
                // from zero.
                unionAdParams.errorCount.set(0);
                // A vat of "frw" uses the feed-video loaders; every other value uses the
                // full-screen video loaders.
                if ("frw".equalsIgnoreCase(vat)) {
                    onBackupList(adNet, adnCode, unitId);
                    return;
                }
                onFullBackupList(adNet, adnCode, unitId);
            }
        });

    }

    /**
     * 瀑布流截断或最后一层时计入失败次数并等待屏障
     */
    final void awaitBarrier() {
        // Without a barrier this party is neither counted nor made to wait.
        if (barrier == null) {
            return;
        }
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        waitCount++;
                        BLogger.d("UAD_LOG", "await1" + "瀑布流截断等待ing或者最后一层瀑布流请求" + " slotId=" + slot.getSlotId() +
                                " unitId=" + slot.getUnitId() +
                                " waitCount=" + waitCount);
                        if (unionAdParams.errorCount != null) {
                            unionAdParams.errorCount.incrementAndGet();
                        }
                        if (barrier != null) barrier.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            AdEventReporter.reportError(e.getMessage());
        }
    }

    @Override
    public void onRewardVideoCached(List<String> failAdnList, UnionRewardVideoAd unionRewardVideoAd) {

    }

    @Override
    public void loadBackupAd(String backupAdCode, String adnCode) {

    }

    /**
     * Records the failed network as origin and sets the layer's unit id. gdt, ssp and ks also get
     * their app id; any other code goes to the Toutiao feed loader without one.
     */
    void onBackupList(final String adNet, String adnCode, String unitId) {
        unionAdParams.origin = adnCode;
        slot.setUnitId(unitId);
        if ("gdt".equals(adNet)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            BannerSdkLoader.loadFeedVideo(slot, unionAdParams);
        } else if ("ssp".equals(adNet)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            SspAdManager.loadFullScreenExpress(slot, unionAdParams);
        } else if ("ks".equals(adNet)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            KsLoader.loadFeedVideo(slot, unionAdParams);
        } else {
            ToutiaoAdLoader.loadFullScreenFeed(slot, unionAdParams);
        }
    }

    /**
     * Same dispatch for full-screen video: gdt, ssp, vv, ks, smb and iqy each get their app id and
     * loader, and any other code falls back to the Toutiao loader.
     */
    void onFullBackupList(final String adNet, String adnCode, String unitId) {
        unionAdParams.origin = adnCode;
        slot.setUnitId(unitId);
        if ("gdt".equals(adNet)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            BannerSdkLoader.loadFullScreenVideo(slot, unionAdParams);
        } else if ("ssp".equals(adNet)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            SspAdManager.loadFullScreenVideo(slot,unionAdParams);
        } else if("vv".equals(adNet)){
            slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
            VivoAdBridge.loadInterstitialAd(slot,unionAdParams);
        } else if("ks".equals(adNet)){
            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            KsLoader.loadFullScreenVideo(slot,unionAdParams);
        } else if("smb".equals(adNet)){
            slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
            SigmobAdBridge.loadInterstitialVideo(slot,unionAdParams);
        }else if("iqy".equals(adNet)){
            slot.setAppId(AdUnionTool.getAdTool().getAppId("iqy"));
            IqyAdLoader.loadFullScreenVideo(slot,unionAdParams);
        } else {
            ToutiaoAdLoader.loadFullScreenVideo(slot, unionAdParams);
        }
    }

    @Override
    public void onNoAd(String msg) {

    }

    /**
     * Cuts only when the cache is strictly higher; an equal cpm does not cut. If the slot's cpm is
     * null or not numeric, the parse exception is caught and no cut is made.
     */
    static boolean isFullSceneCpmHigher(UnionAdSlot slot) {
        try {
            double sceneCacheCpm = AdCache.getCachedCpm(slot.getSlotId());
            if (sceneCacheCpm > Double.parseDouble(slot.getCpm())) {
                BLogger.d("UAD_FULL_LOG", slot.getSlotId() + " 场景已缓存广告: cpm=" + sceneCacheCpm + " 当前瀑布流层级 cpm=" + slot.getCpm());
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * A negative bidding slot id turns the check off. Otherwise the highest cached cpm among the
     * buffered slot ids is taken, starting from 0. Example: caches of 3.0 and 7.5 against a layer
     * cpm of "6" give 7.5 > 6, so the waterfall is cut. If every cache is 0 or less, it never
     * beats a non-negative cpm.
     */
    static boolean isBiddingCpmHigher(UnionAdSlot slot) {
        try {
            long fullBiddingSlotId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
            if (fullBiddingSlotId < 0) return false;
            double maxCpv = 0;
            List<Long> slotIdBuff = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
            for (int i = 0; i < slotIdBuff.size(); i++) {
                double CacheCpm = AdCache.getCachedCpm(slotIdBuff.get(i));
                if (CacheCpm > maxCpv) {
                    maxCpv = CacheCpm;
                }
            }
            if (maxCpv > Double.parseDouble(slot.getCpm())) {
                BLogger.d("UAD_FULL_LOG", slot.getSlotId() + " 场景已缓存广告: cpm=" + maxCpv + " 当前瀑布流层级 cpm=" + slot.getCpm());
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }
}
