/*
 * Falls back to another ad network when a draw video load fails, using a fixed backup chain
 * instead of a configured list. Each failure reported through onLoadFailed picks the next platform
 * from the one that failed (tt goes to gdt, gdt goes to ks, anything else goes to tt). It then
 * sets the shared slot's unit id and starts a new load with this object as the callback. A failure
 * counter marks the loader exhausted once it reaches two, but onLoadFailed still issues a backup
 * load on every call.
 */
package com.lannevel.union.sdk.waterfall;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;

import java.util.List;

/**
 * Draw视频补余
 */
public final class DrawWaterfallLoader implements AdLoadCallback {

    private UnionDrawVideoAd.UnionDrawVideoAdListener listener;
    private UnionAdSlot slot;

    /**
     * Set once attemptCount reaches two and never cleared; it is read only through isExhausted.
     */
    private boolean finished;
    private int attemptCount;

    public DrawWaterfallLoader(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener bridgeListener) {
        this.slot = slot;
        this.listener = bridgeListener;
    }

    @Override
    public final boolean handleError(int code, String msg) {
        return false;
    }

    @Override
    public final boolean isExhausted() {
        return finished;
    }

    @Override
    public final void onNoAd(String wf) {
    }

    @Override
    public final void onLoadFailed(String platform) {
        // 失败两次后视为已用尽
        attemptCount++;
        // Example: the first failure leaves attemptCount at 1 and finished false; the second
        // raises it to 2 and sets finished true.
        if (attemptCount >= 2) {
            finished = true;
        }
        // The default backup is tt; a "ks" failure, an unknown name or null keeps this default,
        // since equalsIgnoreCase on a literal returns false for null.
        String backupPlatform = "__sdk__tt";
        if ("tt".equalsIgnoreCase(platform)){
            backupPlatform = "__sdk__gdt";
        }else if ("gdt".equalsIgnoreCase(platform)){
            backupPlatform = "__sdk__ks";
        }else if ("ks".equalsIgnoreCase(platform)){
            
        }
        // The failed platform name is passed on as bizContext to the backup loader.
        loadBackupAd(backupPlatform, platform);
    }

    @Override
    public final void onCacheSuccess() {
    }

    @Override
    public final void onAdCached(Object unsafe) {

    }

    @Override
    public void loadBackupAd(String backupPlatform, String bizContext) {
        // Both come from the constructor; if either is null, nothing is loaded and no callback
        // fires.
        if (slot == null || listener == null) return;
        Log.d("UAD_LOG", "draw广告位 " + slot.getSlotId() +" 用 "+ backupPlatform+" 补余");
        if ("__sdk__gdt".equals(backupPlatform)){
            // Only the gdt branch sets the app id; the ks and tt branches keep whatever app id the
            // slot already carries.
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            BannerSdkLoader.loadDrawVideo(slot, this, listener, bizContext, false);
        } else if("__sdk__ks".equals(backupPlatform)){
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsLoader.loadDrawVideo(slot, this, listener, bizContext, false);
        } else {
            // Any marker other than the gdt and ks ones lands here and loads tt.
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            ToutiaoAdLoader.loadDrawVideo(slot, this, listener, bizContext, false);
        }
    }

    @Override
    public void onRewardVideoCached(List<String> runtimes, UnionRewardVideoAd rewardAd) {

    }

}
