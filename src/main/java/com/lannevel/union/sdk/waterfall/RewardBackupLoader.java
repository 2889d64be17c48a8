/*
 * Backfills a reward-video slot from a list of network names, either read from the ad manager by
 * key or replaced by a priority list when a reward ad is cached. Each failure or no-fill pops the
 * next name, marks the request with the failing network, and posts the load to the main thread.
 * The "priority_ad" entry reuses the cached ad when one exists. Loaders that take this object as
 * callback report back here, and the rest report through the AdRequest. handleError and
 * isExhausted end the chain when nothing is left.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRequest;

import java.util.ArrayList;
import java.util.List;

public final class RewardBackupLoader implements AdLoadCallback {
    UnionAdSlot slot;
    AdRequest listener;
    /**
     * Ad delivered with the last priority list; the "priority_ad" entry shows it directly instead
     * of loading again.
     */
    UnionRewardVideoAd rewardAd;
    /**
     * Ordered backfill names; onRewardVideoCached may replace the whole list, and each failure
     * removes entries.
     */
    private List<String> backupSdks;
    private int fillCount = 0;
    private Handler mainHandler;

    public RewardBackupLoader(UnionAdSlot slot, AdRequest l, String key) {
        this.listener = l;
        this.slot = slot;
        backupSdks = AdTool.getAdTool().getAdxManager().getBackupSdkList(key);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void loadSdkAd(final String sdkName, final String adnCode) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Sets these on the request before posting, so they are already in place when the network
        // loader runs.
        listener.origin = adnCode;
        listener.isBuff = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if ("__sdk__gdt".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt", "rw"));
                    slot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(slot.getSlotId(), "gdt"));
                    com.lannevel.union.sdk.init.BannerSdkLoader.loadRewardVideo(slot, listener);
                } else if ("__sdk__ks".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks", "rw"));
                    com.lannevel.union.sdk.init.KsLoader.loadRewardVideo(slot, listener);
                } else if ("__sdk__vv".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "vv", "rw"));
                    com.lannevel.union.sdk.init.VivoAdBridge.loadRewardVideoAd(slot, listener);
                } else if ("__sdk__op".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("op"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "op", "rw"));
                    com.lannevel.union.sdk.init.OppoAdHelper.loadRewardVideoAd(slot, listener);
                } else if ("__sdk__hw".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("hw"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "hw", "rw"));
                    // This branch and pdd pass this loader and adnCode, so their failures come
                    // back to onLoadFailed or onNoAd here; the other branches pass only the
                    // AdRequest.
                    com.lannevel.union.sdk.init.HuaweiAdSdk.loadRewardAd(slot, listener.rewardListener, RewardBackupLoader.this, adnCode, false);
                } else if ("__sdk__ssp".equals(sdkName)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp", "rw"));
                    com.lannevel.union.sdk.init.SspAdManager.loadRewardVideo(slot, listener);
                } else if ("__sdk__pdd".equals(sdkName)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "pdd", "rw"));
                    com.lannevel.union.sdk.init.PddRewardVideoHelper.loadRewardVideoAd2(slot, listener.rewardListener, RewardBackupLoader.this, adnCode, false);
                } else if ("priority_ad".equalsIgnoreCase(sdkName)) {
                    if (rewardAd != null) {
                        Log.d("UAD_LOG", "自售补余直接显示");
                        listener.rewardListener.onLoad(rewardAd);
                    } else {
                        com.lannevel.union.sdk.init.AdxLoader.loadAdxRewardVideo(slot, "adx", listener.rewardListener, RewardBackupLoader.this, false);
                    }
                } else {
                    // "__sdk__tt" and any unrecognised entry fall back to the tt loader
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "rw"));
                    com.lannevel.union.sdk.init.ToutiaoAdLoader.loadRewardVideo(slot, listener);
                }
            }
        });
    }

    @Override
    public final void loadBackupAd(String sdkName, String adnCode) {

    }

    @Override
    public final boolean handleError(int code, String msg) {
        // Returns true and forwards the error to the reward listener only when no backfill is
        // possible; otherwise returns false and leaves the error to the caller.
        if (slot == null || listener.rewardListener == null || null == backupSdks || backupSdks.size() == 0) {
            if (listener.rewardListener != null) {
                listener.rewardListener.onError(code, msg);
            }
            return true;
        }

        return false;
    }

    @Override
    public final void onAdCached(Object ad) {
        if (listener != null && listener.rewardListener != null) {
            listener.rewardListener.onLoad((UnionRewardVideoAd) ad);
        }
    }

    @Override
    public final void onRewardVideoCached(List<String> priorityList, UnionRewardVideoAd ad) {
        if (null == backupSdks) {
            backupSdks = priorityList;
        } else {
            // Copies first because priorityList may be the same list object as backupSdks (adopted
            // in the null branch), and clearing it would then lose the entries.
            List<String> priority = new ArrayList<>(priorityList);
            backupSdks.clear();
            backupSdks.addAll(priority);
        }

        // Drops every name the ad manager lists as unsupported, so those entries are never tried.
        List<String> sdk = AdTool.getAdTool().getAdxManager().getNotSupportSdkList();
        if (null != sdk && sdk.size() > 0 && null != backupSdks && backupSdks.size() > 0) {
            backupSdks.removeAll(sdk);
            Log.d("UAD_LOG", "自售补余列表长度： " + backupSdks.size());
        }
        rewardAd = ad;
    }

    @Override
    public final void onLoadFailed(String adnCode) {
        if (slot == null || listener.rewardListener == null || backupSdks == null || backupSdks.size() == 0) {
            return;
        }
        Log.d("UAD_LOG", "config补余列表长度： " + backupSdks.size());
        String sdkName = backupSdks.get(0);
        backupSdks.remove(0);
        // Skip the entry for the network that just failed when another one is left
        if (("__sdk__gdt".equalsIgnoreCase(sdkName) && "gdt".equals(adnCode) && backupSdks.size() > 0
        ) || ("__sdk__tt".equalsIgnoreCase(sdkName) && "tt".equals(adnCode) && backupSdks.size() > 0)) {
            sdkName = backupSdks.get(0);
            backupSdks.remove(0);
        }
        fillCount++;
        Log.d("UAD_LOG", "激励视频广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
        slot.setAdCount(1);
        loadSdkAd(sdkName, adnCode);
    }

    @Override
    public final void onCacheSuccess() {

    }

    @Override
    public final void onNoAd(String adnCode) {
        // Pops the head with no same-network skip, but still passes adnCode so origin records the
        // network.
        if (slot == null || listener.rewardListener == null || backupSdks == null || backupSdks.size() == 0) {
            return;
        }
        String sdkName = backupSdks.get(0);
        backupSdks.remove(0);
        fillCount++;
        Log.d("UAD_LOG", "激励视频广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
        slot.setAdCount(1);
        loadSdkAd(sdkName, adnCode);
    }

    @Override
    public final boolean isExhausted() {
        // Dereferences listener without a null check, so it assumes a non-null AdRequest.
        if (slot == null || listener.rewardListener == null || backupSdks == null || backupSdks.size() == 0) {
            return true;
        }
        return false;
    }
}
