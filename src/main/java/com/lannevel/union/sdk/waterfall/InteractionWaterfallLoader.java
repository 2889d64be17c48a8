/*
 * Drives an interstitial waterfall over a configured list of entries, trying them one at a time.
 * Each call to onLoadFailed takes the head of the list on a pool thread and copies its sort
 * position, valid time, slot type and cpm into the shared slot. It then removes the entry and
 * posts an InteractionLoadTask to the main thread, which starts the platform load with this object
 * as callback, so the next failure advances again. The list is consumed in place, so isExhausted
 * turns true once it is empty. loadBackupAd is a separate path that loads one fixed backup
 * platform with no callback to this loader.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.List;

/**
 * 插屏瀑布流
 *
 */
public final class InteractionWaterfallLoader implements AdLoadCallback {

    /**
     * Package-private so InteractionLoadTask can read listener, slot and cacheEnabled directly.
     */
    UnionInteractionAd.UnionInteractionAdListener listener;
    UnionAdSlot slot;
    boolean cacheEnabled;
    /**
     * Bound to the main looper; load tasks are posted here so platform loads start on the main
     * thread.
     */
    Handler mainHandler;
    /**
     * Waterfall entries in trial order; the head is removed on each step, so the caller's list
     * shrinks.
     */
    List<AdSetting.Data.As.Wf.So> list;

    public InteractionWaterfallLoader(
            UnionAdSlot baseSlot,
            List<AdSetting.Data.As.Wf.So> list,
            UnionInteractionAd.UnionInteractionAdListener bridgeListener) {
        this.slot = baseSlot;
        this.listener = bridgeListener;
        this.list = list;
        this.cacheEnabled = true;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean handleError(int code, String msg) {
        return false;
    }

    @Override
    public boolean isExhausted() {
        // A missing slot or listener counts as exhausted, as does a null or empty list.
        if (slot == null || listener == null) {
            return true;
        }
        if (list==null||list.size()==0) return true;
        return false;
    }

    @Override
    public void onNoAd(String wf) {
    }

    @Override
    public final void onLoadFailed(final String platform) {
        // With nothing to try, this returns without telling the listener; the -1 error comes only
        // from InteractionLoadTask.
        if (slot == null || listener == null || list==null||list.size()==0) return;
        BLogger.d("UAD_LOG","插屏瀑布流串行请求列表长度： "+ list.size());
        // The head entry is read and removed on a worker thread, then the load itself is handed
        // back to the main thread.
        ExecutorServiceFactory.getThreadPool(6).submit(new Runnable() {
            @Override
            public void run() {
                String platform1 = list.get(0)
                        .getId();
                String id = list.get(0)
                        .getSi();
                BLogger.d("UAD_LOG","瀑布流插屏广告位 " + id +" 用 "+ platform1+" 补余");
                // Each waterfall step requests a single ad and marks the slot with wf_switch "1".
                slot.setAdCount(1);
                // The position is turned into a string, e.g. a pos of 3 becomes "3".
                slot.setWf_sort(list.get(0)
                        .getPos()+"");
                slot.setWf_switch("1");
                slot.setValid_time(list.get(0).getVt());
                slot.setSlotType(list.get(0).getSt());
                slot.setCpm(list.get(0).getCpm());
                // Removal happens before the task is posted, so the next failure sees the
                // following entry.
                list.remove(0);
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                // platform, the name that just failed, becomes the task's code argument.
                mainHandler.post(new InteractionLoadTask(InteractionWaterfallLoader.this, id, platform1, platform));
            }
        });
    }

    @Override
    public void onCacheSuccess() {
    }

    @Override
    public void onAdCached(Object unsafe) {
    }

    @Override
    public void loadBackupAd(String backupPlatform, String bizContext) {
        if (slot == null || listener == null) return;
        BLogger.d("UAD_LOG","插屏广告位 " + slot.getSlotId() +" 用 "+ backupPlatform+" 补余");
        // Backup loads also request one ad.
        slot.setAdCount(1);

        if ("__sdk__gdt".equals(backupPlatform)){
            // Only gdt sets the app id here; ks, ssp and tt keep the app id already on the slot.
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            // A null callback means a failure here is not fed back into the waterfall; gdt, ks and
            // ssp pass true for the last argument, while tt passes cacheEnabled.
            BannerSdkLoader.loadInteraction(slot, listener, null, "", true);
        }else if("__sdk__ks".equals(backupPlatform)){
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsLoader.loadInteraction(slot, listener, null, "", true);
        } else if ("__sdk__ssp".equals(backupPlatform)){
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
            SspAdManager.loadInterstitial(slot, listener,null, "", true);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            // Slot type 1 chooses the video interstitial request, as in InteractionLoadTask.
            if (slot.getSlotType() == 1) {
                ToutiaoAdLoader.loadInteractionVideo(slot, listener, null, "", cacheEnabled);
            } else {
                ToutiaoAdLoader.loadInteraction(slot, listener,null, "", cacheEnabled);
            }
        }
    }

    @Override
    public void onRewardVideoCached(List<String> runtimes, UnionRewardVideoAd rewardAd) {

    }

}
