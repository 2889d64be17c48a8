/*
 * Loads one backup feed ad after an ad network fails. onLoadFailed marks the backup as used, picks
 * the other network and calls loadBackupAd, which fills the slot's ids and passes the slot and the
 * caller's listener to that network's loader. isExhausted reports true once onLoadFailed has run,
 * and handleError always returns false.
 */
package com.lannevel.union.sdk.waterfall;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;

import java.util.List;

public final class FeedAdBackupLoader implements AdLoadCallback {
    private UnionAdSlot slot;
    private UnionFeedAd.UnionFeedAdListener listener;
    private boolean backupUsed;

    public FeedAdBackupLoader(UnionAdSlot slot, UnionFeedAd.UnionFeedAdListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public void onAdCached(Object ad) {

    }

    @Override
    public void onCacheSuccess() {

    }

    @Override
    public void onLoadFailed(String adnCode) {
        // Set before loading, so isExhausted returns true even if loadBackupAd returns early.
        backupUsed = true;
        // Example: "tt" or "TT" gives "__sdk__gdt"; any other code, null included, gives
        // "__sdk__tt".
        String backupAdCode = "tt".equalsIgnoreCase(adnCode) ? "__sdk__gdt" : "__sdk__tt";
        loadBackupAd(backupAdCode, adnCode);
    }

    @Override
    public boolean handleError(int errorCode, String errorMsg) {
        return false;
    }

    @Override
    public void onRewardVideoCached(List<String> failAdnList, UnionRewardVideoAd unionRewardVideoAd) {

    }

    @Override
    public boolean isExhausted() {
        return backupUsed;
    }

    @Override
    public void loadBackupAd(String backupAdCode, String adnCode) {
        // Without a slot or a listener nothing is requested.
        if (slot == null || listener == null) {
            return;
        }
        Log.d("UAD_LOG", "信息流广告位 " + slot.getSlotId() + " 用 " + backupAdCode + " 补余");
        // One ad is requested whatever count the slot held before, and the caller's slot is
        // changed in place.
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(backupAdCode)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            // Slot type 1 uses the plain feed loader; every other type uses the native feed
            // loader.
            if (slot.getSlotType() == 1) {
                BannerSdkLoader.loadFeed(slot, listener, null, "");
            } else {
                BannerSdkLoader.loadNativeFeed(slot, listener, null, "", false);
            }
        } else if("__sdk__ssp".equals(backupAdCode)){
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
            SspAdManager.loadNativeFeed(slot,listener,null,adnCode,false);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            ToutiaoAdLoader.loadFeed(slot, listener, null, adnCode, false);
        }


    }

    @Override
    public void onNoAd(String msg) {

    }

}
