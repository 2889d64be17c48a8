/*
 * Retries a failed banner load once on the other of two ad networks. onLoadFailed marks the
 * strategy as used up. It picks the gdt route when the failed tag is tt and the tt route for any
 * other tag, then hands the choice to loadBackupAd. loadBackupAd writes that network's ids into
 * the shared slot and starts the load with the stored listener.
 */
package com.lannevel.union.sdk.waterfall;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;

import java.util.List;

/**
 * banner广告策略
 */
public final class WaterfallBannerAd implements AdLoadCallback {

    private UnionAdSlot slot;
    private UnionBannerAd.UnionBannerAdListener listener;
    /**
     * Set by the first failure and returned by isExhausted, so after one fallback attempt the
     * strategy reports itself as exhausted.
     */
    private boolean filled;


    public WaterfallBannerAd(UnionAdSlot slot, UnionBannerAd.UnionBannerAdListener unionNativeAdListener) {
        this.slot = slot;
        this.listener = unionNativeAdListener;
    }

    @Override
    public void onAdCached(Object ad) {
    }

    @Override
    public void onLoadFailed(String tag) {
        filled = true;
        String id;
        // Case-insensitive, so "TT" also switches to gdt; any other tag, null included, switches
        // to tt.
        if ("tt".equalsIgnoreCase(tag)) {
            id = "__sdk__gdt";
        } else {
            id = "__sdk__tt";
        }
        loadBackupAd(id, tag);
    }

    @Override
    public void loadBackupAd(String id, String sourceTag) {
        if (slot == null || listener == null) {
            return;
        }
        Log.d("UAD_LOG", "banner广告位 " + slot.getSlotId() + " 用 " + id + " 补余");
        // The fallback asks for a single ad and overwrites whatever count the slot carried.
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(id)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            BannerSdkLoader.loadBanner(slot, listener, null, "", false);
        } else {
            // The tt route keeps the slot's current app id and passes the failed source tag on,
            // unlike the gdt route, which sets the app id and passes an empty tag.
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            ToutiaoAdLoader.loadBanner(slot, listener, null, sourceTag, false);
        }
    }

    @Override
    public void onCacheSuccess() {
    }

    @Override
    public void onRewardVideoCached(List<String> sourceTagsList, UnionRewardVideoAd rewardVideoAd) {
    }

    @Override
    public boolean isExhausted() {
        return filled;
    }

    @Override
    public boolean handleError(final int errorCode, final String message) {
        return false;
    }

    @Override
    public void onNoAd(String reason) {
    }


}
