/*
 * Backfills a banner slot by walking a waterfall list of networks, one entry per failure. Each
 * time a banner load fails, onLoadFailed takes the head entry on a background executor, copies its
 * sort position, validity time and cpm into the shared slot, and removes it. It then hands the
 * slot to the matching banner loader with this object as callback, so the next failure moves one
 * step further down the list. loadBackupAd is a separate one-shot path that loads a single named
 * network without a callback. isExhausted reports true once the list is empty.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;

public final class BannerBackupLoader implements AdLoadCallback {
    UnionAdSlot slot;
    UnionBannerAd.UnionBannerAdListener listener;
    boolean firstRequest;
    /**
     * Waterfall entries in priority order; onLoadFailed consumes the head, and emptiness ends the
     * chain.
     */
    Vector<AdSetting.Data.As.Wf.So> backupSlots;
    private Handler mainHandler;

    public BannerBackupLoader(UnionAdSlot slot, Vector<AdSetting.Data.As.Wf.So> sos, UnionBannerAd.UnionBannerAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        backupSlots = sos;
        firstRequest = true;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Loads one named network with no callback (null), so a failure here is not routed back into
     * the waterfall.
     */
    @Override
    public final void loadBackupAd(final String sdkName, final String adnCode) {
        if (slot != null && listener != null) {
            BLogger.d("UAD_BANNER_LOG", "banner广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
            slot.setAdCount(1);
            // Takes "__sdk__gdt" as the only special name; any other value, including unknown
            // ones, goes to the tt banner loader.
            if ("__sdk__gdt".equals(sdkName)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                com.lannevel.union.sdk.init.BannerSdkLoader.loadBanner(slot, listener, null, "", true);
            } else {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));

                com.lannevel.union.sdk.init.ToutiaoAdLoader.loadBanner(slot, listener, null, adnCode, true);
            }
        }
    }

    @Override
    public final void onLoadFailed(final String adnCode) {
        // With no slot, listener or entries left, nothing happens, so the failure is not retried.
        if (slot == null || listener == null || backupSlots == null || backupSlots.size() == 0) {
            return;
        }

        // Runs on the pool the factory returns for this slot id, off the caller's thread; the slot
        // and list are mutated there.
        ExecutorService executorService = ExecutorServiceFactory.getThreadPool(slot.getSlotId(), 1);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                BLogger.d("UAD_BANNER_LOG", (slot.getRty_cn() > 0 ? "重试 " : "") + "banner场景瀑布流请求列表长度： " + backupSlots.size());
                String s = backupSlots.get(0).getId();
                final String unitId = backupSlots.get(0).getSi();
                BLogger.d("UAD_BANNER_LOG", Thread.currentThread().getName() + " banner场景瀑布流广告位 " + slot.getSlotId() + " 下一层：" + s + " unitId:" + unitId + " sort:" + backupSlots.get(0).getPos()+" obj:"+BannerBackupLoader.this.hashCode());
                slot.setAdCount(1);
                slot.setWf_sort("" + backupSlots.get(0).getPos());
                slot.setWf_switch("1");
                slot.setValid_time(backupSlots.get(0).getVt());
                slot.setCpm(backupSlots.get(0).getCpm());
                // Removes the head before dispatch, so the callback from the loader it starts
                // lands on the next entry rather than repeating this one.
                backupSlots.remove(0);
                // Waterfall entry ids are bare "gdt"/"tt", unlike the "__sdk__" names used by
                // loadBackupAd.
                if ("gdt".equals(s)) {
                    slot.setUnitId(unitId);
                    com.lannevel.union.sdk.init.BannerSdkLoader.loadBanner(slot, listener, BannerBackupLoader.this, adnCode, firstRequest);
                } else if (!"tt".equals(s)) {
                    onLoadFailed(adnCode);
                } else {
                    slot.setUnitId(unitId);
                    com.lannevel.union.sdk.init.ToutiaoAdLoader.loadBanner(slot, listener, BannerBackupLoader.this, adnCode, firstRequest);
                }
            }
        });
    }

    /**
     * Never takes over an error, so the caller keeps handling it.
     */
    @Override
    public final boolean handleError(int code, String msg) {

        return false;
    }

    @Override
    public final void onAdCached(Object ad) {

    }

    @Override
    public final void onRewardVideoCached(List<String> priorityList, UnionRewardVideoAd ad) {

    }

    @Override
    public final void onCacheSuccess() {

    }

    @Override
    public final void onNoAd(String adnCode) {

    }

    /**
     * Also reports exhausted when the slot or listener is missing, matching the early return in
     * onLoadFailed.
     */
    @Override
    public final boolean isExhausted() {
        if (slot != null && listener != null) {
            if (backupSlots != null) {
                if (backupSlots.size() != 0) {
                    return false;
                }
            }
        }

        return true;
    }
}
