/*
 * Backfills a full-screen video slot from a list of network names read from the ad manager by key.
 * Each failure or no-fill callback pops the next name and posts a load to the main thread through
 * loadFullScreenSdk. That call fills in the shared slot's app and unit ids and calls the matching
 * network loader with the AdRequest. Success arrives through onAdCached and goes to the request's
 * full-screen listener. handleError and isExhausted both treat a missing slot or listener, or an
 * empty list, as the end of the chain.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRequest;

import java.util.List;

public final class FullScreenBackupLoader implements AdLoadCallback {
    UnionAdSlot slot;
    AdRequest listener;
    /**
     * Ordered backfill names such as "__sdk__gdt"; entries are removed as they are tried and never
     * restored.
     */
    private List<String> backupSdks;
    private int fillCount = 0;
    private Handler mainHandler;

    public FullScreenBackupLoader(UnionAdSlot slot, AdRequest l, String key) {
        this.slot = slot;
        this.listener = l;
        backupSdks = AdTool.getAdTool().getAdxManager().getFullScreenBackupSdkList(key);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Posts to the main looper, so the loader call runs there even when a failure is reported from
     * another thread.
     */
    private void loadFullScreenSdk(final String sdkName) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if ("__sdk__gdt".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt", "fs"));
                    com.lannevel.union.sdk.init.BannerSdkLoader.loadFullScreenVideo(slot, listener);
                } else if ("__sdk__ssp".equals(sdkName)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp", "fs"));
                    com.lannevel.union.sdk.init.SspAdManager.loadFullScreenVideo(slot, listener);
                } else if ("__sdk__ks".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks", "fs"));
                    com.lannevel.union.sdk.init.KsLoader.loadFullScreenVideo(slot, listener);
                } else if ("__sdk__vv".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "vv", "fs"));
                    com.lannevel.union.sdk.init.VivoAdBridge.loadInterstitialAd(slot, listener);
                } else {
                    // "__sdk__tt" and any unrecognised entry fall back to the tt loader
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "fs"));
                    com.lannevel.union.sdk.init.ToutiaoAdLoader.loadFullScreenVideo(slot, listener);
                }
            }
        });
    }

    @Override
    public final void loadBackupAd(String sdkName, String adnCode) {

    }

    /**
     * Returns true and forwards the error to the full-screen listener only when no backfill is
     * possible; otherwise returns false and leaves the error to the caller.
     */
    @Override
    public final boolean handleError(int code, String msg) {
        if (slot == null || listener.fullScreenListener == null || null == backupSdks || backupSdks.size() == 0) {

            if (listener.fullScreenListener != null) {
                listener.fullScreenListener.onError(code, msg);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onAdCached(Object ad) {
        // Casts without checking, so callers must pass a UnionFullScreenVideoAd here.
        if (listener != null && listener.fullScreenListener != null) {
            listener.fullScreenListener.onLoad((UnionFullScreenVideoAd) ad);
        }
    }

    @Override
    public final void onRewardVideoCached(List<String> priorityList, UnionRewardVideoAd ad) {
    }

    @Override
    public final void onLoadFailed(String adnCode) {
        if (listener == null || slot == null || listener.fullScreenListener == null || backupSdks == null || backupSdks.size() == 0) {
            return;
        }
        Log.d("UAD_LOG", "config补余列表长度： " + backupSdks.size());
        String sdkName = backupSdks.get(0);
        backupSdks.remove(0);
        // Skip the entry for the network that just failed when another one is left
        if (("__sdk__gdt".equalsIgnoreCase(sdkName) && "gdt".equals(adnCode) && backupSdks.size() > 0) || ("__sdk__tt".equalsIgnoreCase(sdkName) && "tt".equals(adnCode) && backupSdks.size() > 0)) {
            sdkName = backupSdks.get(0);
            backupSdks.remove(0);
        }
        fillCount++;
        Log.d("UAD_LOG", "激励视频广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
        slot.setAdCount(1);
        // Records which network failed on the request before the new load is posted.
        listener.origin = adnCode;
        loadFullScreenSdk(sdkName);
    }

    @Override
    public final void onCacheSuccess() {

    }

    /**
     * Unlike onLoadFailed, takes the head as is, with no skip for the same network, and leaves
     * origin unchanged.
     */
    @Override
    public final void onNoAd(String adnCode) {
        if (slot == null || listener.fullScreenListener == null || backupSdks == null || backupSdks.size() == 0) {
            return;
        }
        String sdkName = backupSdks.get(0);
        backupSdks.remove(0);
        fillCount++;
        Log.d("UAD_LOG", "激励视频广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
        slot.setAdCount(1);
        loadFullScreenSdk(sdkName);
    }

    /**
     * Unlike onLoadFailed's guard, does not check listener for null before reading its
     * fullScreenListener.
     */
    @Override
    public final boolean isExhausted() {
        if (slot == null || listener.fullScreenListener == null || backupSdks == null || backupSdks.size() == 0) {
            return true;
        }
        return false;
    }
}
