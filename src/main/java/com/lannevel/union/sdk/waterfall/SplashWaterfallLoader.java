/*
 * Drives a splash waterfall over a configured entry list, one entry per failure. onLoadFailed runs
 * on the caller's thread, copies the head entry's sort position, valid time and cpm into the
 * shared slot, and removes the entry. It then posts a SplashLoadTask to the main thread, which
 * starts the load with this loader as callback, so the next failure repeats the step. isExhausted
 * turns true when the list is empty or the slot or listener is missing. loadBackupAd loads one
 * fixed backup platform with a null callback, so its failures do not reach the waterfall.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.lannevel.union.sdk.init.VivoAdBridge;

import java.util.List;

public final class SplashWaterfallLoader implements AdLoadCallback {

    /**
     * Handler on the main looper; onLoadFailed recreates it if it is null.
     */
    private  Handler mainHandler;
    UnionAdSlot slot;
    boolean cacheEnabled;
    /**
     * Passed unchanged to every splash loader except ks.
     */
    long timeout;

    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * Entries are consumed front first, so the caller's list shrinks as steps run.
     */
    private  List<AdSetting.Data.As.Wf.So> list;

    public SplashWaterfallLoader(
            UnionAdSlot baseSlot,
            List<AdSetting.Data.As.Wf.So> data,
            UnionSplashAd.UnionSplashAdListener bridgeListener,
            long timeout) {
        this.slot = baseSlot;
        this.listener = bridgeListener;
        this.list = data;
        this.cacheEnabled = true;
        this.timeout = timeout;
        mainHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public boolean isExhausted() {
        if (slot == null || listener == null) {
            return true;
        }
        if (list==null||list.size()==0) return true;
        return false;
    }

    @Override
    public boolean handleError(int code, String msg) {
        return false;
    }

    @Override
    public void onNoAd(String s) {

    }

    @Override
    public void onLoadFailed(String s) {
        // No error is sent from here when there is nothing left to try.
        if (slot == null || listener == null || list==null||list.size()==0) return;
        BLogger.d("UAD_LOG","开屏瀑布流串行请求列表长度： "+ list.size());
        String platform1 = list.get(0).getId();
        String id = list.get(0).getSi();
        BLogger.d("UAD_LOG","瀑布流开屏广告位 " + slot.getSlotId() +" 用 "+ platform1+" 补余 unitId="+id);
        // Unlike the interstitial loader, the entry's slot type is not copied, so the slot keeps
        // its existing type.
        slot.setAdCount(1);
        slot.setWf_sort(list.get(0).getPos()+"");
        slot.setWf_switch("1");
        slot.setValid_time(list.get(0).getVt());
        slot.setCpm(list.get(0).getCpm());
        // Removed before posting, so a failure reported by the posted load advances to the next
        // entry.
        list.remove(0);
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // s, the failed platform name, becomes the task's code and is forwarded to the next loader
        // as context.
        mainHandler.post(new SplashLoadTask(this, id, platform1, s));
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
        BLogger.d("UAD_LOG","开屏广告位 " + slot.getSlotId() +" 用 "+ backupPlatform+" 补余");
        // One ad per backup request; only the gdt branch sets the app id, and the others keep the
        // slot's current one.
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(backupPlatform)){
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            // With a null callback, a failed backup does not trigger onLoadFailed here.
            BannerSdkLoader.loadSplash(slot, listener, null, bizContext, timeout, cacheEnabled);
        } else if("__sdk__ks".equals(backupPlatform)){
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsLoader.loadSplash(slot, listener, null, bizContext, cacheEnabled);
        } else if ("__sdk__vv".equals(backupPlatform)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "vv"));
            VivoAdBridge.loadSplashAd(slot, listener, null, bizContext, timeout, cacheEnabled);
        } else {
            // Any name other than the gdt, ks and vv markers, including null, falls back to tt.
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            ToutiaoAdLoader.loadSplash(slot, listener, null, bizContext, timeout, cacheEnabled);
        }
    }

    @Override
    public void onRewardVideoCached(List<String> runtimes, UnionRewardVideoAd rewardAd) {

    }

}
