/*
 * Runs the later layers of a reward-video waterfall while several requests for one slot load in
 * parallel and meet at a shared CyclicBarrier. Each outcome callback counts a fill or an error in
 * the shared AdRequest counters, then waits on the barrier from an executor thread. Once released,
 * a cached ad goes to onLoad when fills plus errors reach req_count. A failure with no fill
 * anywhere pops the next layer from backupList and starts that network's load. A final error goes
 * to onError once.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.bidding.AdDropManager;
import com.lannevel.union.sdk.init.AdxLoader;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.HuaweiAdSdk;
import com.lannevel.union.sdk.init.IqyAdLoader;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.init.NoahAdapter;
import com.lannevel.union.sdk.init.OppoAdHelper;
import com.lannevel.union.sdk.init.PddRewardVideoHelper;
import com.lannevel.union.sdk.init.SigmobAdBridge;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.lannevel.union.sdk.init.VivoAdBridge;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WaterfallRewardVideoBackup implements AdLoadCallback {
    Handler mainHandler;
    /**
     * Shared with the other parallel requests of the slot; each outcome arrives on it and waits
     * until all parties arrive. When null, nothing waits and onLoadFailed goes straight to the
     * next layer.
     */
    CyclicBarrier barrier;
    /**
     * Remaining layers in order; onLoadFailed takes and removes the head, under a lock on this
     * list, each time it moves on.
     */
    List<AdSetting.Data.As.Wf.So> backupList;
    UnionAdSlot slot;
    /**
     * Holds the fill and error counters shared with the other requests and the reward listener
     * that gets the final onLoad or onError.
     */
    AdRequest adParams;
    int layerIndex = 0;

    private ExecutorService executor;
    /**
     * Static, so every instance built without an executor shares this one pool.
     */
    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool(new NamedThreadFactory("union_ad"));
    /**
     * Counts this instance's barrier arrivals; it is read only in log messages.
     */
    int waitCount;

    public WaterfallRewardVideoBackup(UnionAdSlot slot, AdRequest adParams, List<AdSetting.Data.As.Wf.So> backupList,
                                      CyclicBarrier barrier, ExecutorService executor) {
        try {
            this.slot = slot;
            this.adParams = adParams;
            mainHandler = new Handler(Looper.getMainLooper());
            this.barrier = barrier;
            this.executor = executor;
            if (executor == null)
                this.executor = DEFAULT_EXECUTOR;
            this.backupList = backupList;
            // This log runs after every field is assigned, so an exception here, such as from a
            // null slot, is swallowed with the fields already set.
            BLogger.d("UAD_LOG", "WaterfullRewardVideoAdBackup obj:" + hashCode() + "size=" + slot.getReq_count());
        } catch (Exception ignored) {

        }
    }

    /**
     * Counts this request as a failure and arrives on the barrier with no follow-up; used once no
     * layers remain. await blocks until all parties arrive, so it runs on the executor and the
     * caller returns at once.
     */
    final void waitOnBarrier() {
        if (barrier != null) {
            try {
                this.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            waitCount++;
                            BLogger.d("UAD_LOG", "await1瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + slot.getSlotId() + " unitId=" + slot.getUnitId() + " waitCount=" + waitCount);
                            if (adParams.errorCount != null) {
                                adParams.errorCount.incrementAndGet();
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
    }

    @Override
    public void onAdCached(Object unionRewardVideoAd) {
        try {
            // The ad is cached under the slot id before waiting. After release, onLoad fires only
            // if fills plus errors reach req_count; for example, with req_count 3, one fill and
            // two errors give 1+2=3 and the ad is delivered.
            AdConfig.cacheAd(slot.getSlotId(), (UnionRewardVideoAd) unionRewardVideoAd);
            this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + slot.getSlotId() + " waitCount=" + waitCount + " mAtomicInteger=" + adParams.fillCount.get());
                        // Incremented after the log line, so the logged value does not yet include
                        // this fill.
                        adParams.fillCount.incrementAndGet();
                        if (barrier != null) barrier.await();
                        BLogger.e("UAD_LOG", "unionAdParams.fillAtomicInteger.get()=" + adParams.fillCount.get() + " unionAdParams.errorAtomicInteger.get()=" + adParams.errorCount.get());
                        if (adParams.rewardListener != null && (adParams.fillCount.get() + adParams.errorCount.get()) >= slot.getReq_count()) {
                            adParams.rewardListener.onLoad((UnionRewardVideoAd) unionRewardVideoAd);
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
    public void onLoadFailed(final String tag) {
        // Nothing happens unless a listener and at least one untried layer exist.
        if (slot != null && adParams.rewardListener != null && backupList != null && backupList.size() != 0) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Before the next layer, this failure is counted and the task waits for all
                    // parallel requests; if any of them filled, the waterfall stops and no further
                    // layer loads.
                    if (barrier != null) {
                        try {
                            waitCount++;
                            BLogger.e("UAD_LOG", slot.getUnitId() + " await瀑布流缓存失败等待ing " + Thread.currentThread().getName() + "：" + slot.getSlotId() + " awaitCount=" + waitCount);
                            adParams.errorCount.incrementAndGet();
                            if (barrier != null) barrier.await();
                            BLogger.e("UAD_LOG", "onBackupList unionAdParams.fillAtomicInteger.get()=" + adParams.fillCount.get() + " unionAdParams.errorAtomicInteger.get()=" + adParams.errorCount.get());
                            if (adParams.fillCount.get() > 0) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String innerTag;
                    String unitId;
                    String placementId;
                    // Locking the list keeps two failing requests from taking the same head entry.
                    // The list may have emptied while this task waited at the barrier; the request
                    // then arrives on the barrier again as a failure.
                    synchronized (backupList) {
                        if (backupList.size() <= 0) {
                            waitOnBarrier();
                            return;
                        }
                        innerTag = backupList.get(0).getId();
                        unitId = backupList.get(0).getSi();
                        placementId = backupList.get(0).getPi();
                        String logTag = "UAD_WF_LOG";
                        String logMessage = "瀑布流串行请求列表长度： " + backupList.size() + " mAtomicInteger.get()=" + adParams.fillCount.get();
                        // Only chooses the log tag and text: retry outside scenario 06 first, then
                        // 04, 05 and 06, else the default serial tag.
                        if (slot.getRty_cn() > 0 && !slot.isOtherAD()) {
                            logTag = "UAD_WF_RETRY_LOG";
                            logMessage = "瀑布流重试请求长度： " + backupList.size();
                        } else if (slot.isBidding()) {
                            logTag = "UAD_FOUR";
                            logMessage = "瀑布流04场景请求列表长度： " + backupList.size();
                        } else if (slot.isHigh()) {
                            logTag = "UAD_FIVE_RETRY";
                            logMessage = "瀑布流05场景请求列表长度： " + backupList.size();
                        } else if (slot.isOtherAD()) {
                            logTag = "UAD_THIRD";
                            String retrySymbol = slot.getRty_cn() > 0 ? "重试 " : "";
                            logMessage = retrySymbol + "06场景瀑布流请求列表长度： " + backupList.size();
                        }
                        BLogger.d(logTag, logMessage);
                        layerIndex++;
                        BLogger.d("UAD_WF_RETRY_LOG", Thread.currentThread().getName() + "瀑布流激励视频广告位 " + slot.getSlotId() + " 下一层：" + innerTag + " unitId:" + unitId + " sort:" + backupList.get(0).getPos() + " obj:" + WaterfallRewardVideoBackup.this.hashCode());
                        // The head entry's sort position, validity time, cpm and placement id are
                        // copied onto the shared slot before the loader reads it.
                        slot.setAdCount(1);
                        slot.setWf_sort(backupList.get(0).getPos() + "");
                        slot.setWf_switch("1");
                        slot.setValid_time(backupList.get(0).getVt());
                        slot.setCpm(backupList.get(0).getCpm());
                        slot.setPlacementId(placementId);
                        // Rpm is copied only for adx and ctest layers and only when it is neither
                        // empty nor "0"; other layers keep the slot's previous rpm.
                        if (("adx".equalsIgnoreCase(innerTag) || "ctest".equalsIgnoreCase(innerTag)) && !"0".equals(backupList.get(0).getRpm()) && !TextUtils.isEmpty(backupList.get(0).getRpm())) {
                            slot.setRpm(backupList.get(0).getRpm());
                        }
                        // Removing the head inside the lock means each layer is taken at most once
                        // across all requests sharing this list.
                        backupList.remove(0);
                    }
                    // Restarts the error count for the new layer, so failures counted at the
                    // barrier before it do not add to the req_count checks of later rounds.
                    adParams.errorCount.set(0);
                    String id = innerTag;//load ad
                    if (mainHandler == null) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                    // The layer's raw si value passes through AdDropManager.resolveUnitId before
                    // it becomes the slot's unit id.
                    slot.setUnitId(AdDropManager.resolveUnitId(unitId));
                    // Any id that is not matched below falls back to the "tt" platform
                    if (!"tt".equals(id)) {
                        if ("gdt".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                            // Only the gdt route records the failed tag as the request origin.
                            adParams.origin = tag;
                            BannerSdkLoader.loadRewardVideo(slot, adParams);
                            return;
                        }
                        if ("ssp".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                            SspAdManager.loadRewardVideo(slot, adParams);
                            return;
                        }
                        if ("ks".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                            KsLoader.loadRewardVideo(slot, adParams);
                            return;
                        }
                        if ("vv".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                            VivoAdBridge.loadRewardVideoAd(slot, adParams);
                            return;
                        }
                        if ("op".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                            OppoAdHelper.loadRewardVideoAd(slot, adParams);
                            return;
                        }
                        // The hw, pdd and adx/ctest routes get this object as their callback, so
                        // their outcomes come back here; the other routes receive only the slot
                        // and adParams.
                        if ("hw".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("hw"));
                            HuaweiAdSdk.loadRewardAd(slot, adParams.rewardListener, WaterfallRewardVideoBackup.this, tag, adParams.isBuff);
                            return;
                        }
                        if ("pdd".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("pdd"));
                            PddRewardVideoHelper.loadRewardVideoAd2(slot, adParams.rewardListener, WaterfallRewardVideoBackup.this, tag, adParams.isBuff);
                            return;
                        }
                        // Matched case-sensitively, unlike the rpm check above, so "ADX" gets its
                        // rpm copied but then falls through to tt.
                        if ("adx".equals(id) || "ctest".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("adx"));
                            AdxLoader.loadAdxRewardVideo(slot, id, adParams.rewardListener, WaterfallRewardVideoBackup.this, adParams.isBuff);
                            return;
                        }
                        if ("noah".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                            NoahAdapter.loadRewardVideoAd(slot, adParams);
                            return;
                        }
                        if ("smb".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                            SigmobAdBridge.loadRewardVideo(slot, adParams);
                            return;
                        }
                        if ("iqy".equals(id)) {
                            slot.setAppId(AdUnionTool.getAdTool().getAppId("iqy"));
                            IqyAdLoader.loadRewardVideo(slot, adParams);
                            return;
                        }
                    }
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    ToutiaoAdLoader.loadRewardVideo(slot, adParams);
                }
            });
        }
    }

    @Override
    public void onRewardVideoCached(List<String> names, UnionRewardVideoAd unionRewardVideoAd) {
    }

    @Override
    public void loadBackupAd(String backAppId, String sourceTag) {
        // The given app id is not used; the next layer always comes from backupList, with
        // sourceTag treated as the failed tag.
        onLoadFailed(sourceTag);
    }

    @Override
    public void onCacheSuccess() {
        try {
            // Unlike onAdCached, the fill is counted before the task is queued, so requests
            // released from the barrier already see it. This path caches nothing and never calls
            // onLoad.
            adParams.fillCount.incrementAndGet();
            this.executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        waitCount++;
                        BLogger.e("UAD_LOG", slot.getUnitId() + " await瀑布流缓存成功等待ing slotId=" + slot.getSlotId() + " waitCount=" + waitCount + " mAtomicInteger=" + adParams.fillCount.get());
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
        // Returns false while layers remain. Otherwise the request arrives on the barrier as a
        // failure and true is returned. With no slot or listener, true comes back without touching
        // the barrier.
        if (slot != null && adParams.rewardListener != null) {
            if (backupList != null && backupList.size() != 0) {
                return false;
            }
            waitOnBarrier();
        }
        return true;
    }

    @Override
    public boolean handleError(final int errorCode, final String message) {
        // While layers remain, this returns false and counts nothing. With the list empty, the
        // failure is counted and reported after the barrier releases.
        if (slot != null && adParams.rewardListener != null) {
            if (backupList != null && backupList.size() != 0) {
                return false;
            }
            if (barrier != null) {
                try {
                    this.executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                waitCount++;
                                adParams.errorCount.incrementAndGet();
                                if (barrier != null) barrier.await();
                                BLogger.d("UAD_LOG", "isCallError 瀑布流截断等待ing或者最后一层瀑布流请求 slotId=" + slot.getSlotId() + " unitId=" + slot.getUnitId() + " waitCount=" + waitCount + " callbackCount=" + adParams.errorCount.get());
                                if (adParams.rewardListener != null) {
                                    // Locking the barrier makes the check and reset one step. With
                                    // req_count 3 and three final failures, errorCount reaches 3;
                                    // the first task to lock calls onError and resets the count to
                                    // 0, and the other two see 0 and stay silent.
                                    synchronized (barrier) {
                                        if (adParams.errorCount.get() >= slot.getReq_count()) {
                                            adParams.errorCount.set(0);
                                            BLogger.e("UAD_LOG", slot.getSlotId() + " 瀑布流请求无填充，执行onError回调 errorCode=" + errorCode + " errorMsg=" + message);
                                            adParams.rewardListener.onError(errorCode, message);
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
        // True is returned even when the barrier is null, in which case nothing is counted or
        // reported.
        return true;
    }

    @Override
    public void onNoAd(String reason) {
        // The reason string stands in for the failed tag, so on the gdt route it becomes
        // adParams.origin.
        onLoadFailed(reason);
    }
}
