/*
 * Gives an interstitial slot a single fallback between two networks, with no list. loadBackupAd
 * maps a name to a network loader, sets the slot's ids, and always passes a null callback and
 * false. onLoadFailed picks the network other than the one that failed and sets a flag that
 * isExhausted returns, so after one switch the loader reports it has nothing left.
 */
package com.lannevel.union.sdk.waterfall;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

public final class InteractionBackupLoader implements AdLoadCallback {
    private UnionAdSlot slot;
    private UnionInteractionAd.UnionInteractionAdListener listener;

    /**
     * Set on the first failure and never cleared, so it limits this loader to one fallback.
     */
    private boolean switched;
    public InteractionBackupLoader(UnionAdSlot slot, UnionInteractionAd.UnionInteractionAdListener l) {
        this.slot = slot;
        this.listener = l;
    }

    @Override
    public final void loadBackupAd(String sdkName, String adnCode) {
        if (slot != null && listener != null) {
            Log.d("UAD_LOG", "信息流广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
            slot.setAdCount(1);
            if ("__sdk__gdt".equals(sdkName)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
                com.lannevel.union.sdk.init.BannerSdkLoader.loadInteraction(slot, listener, null, adnCode, false);
            } else if ("__sdk__ssp".equals(sdkName)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp"));
                com.lannevel.union.sdk.init.SspAdManager.loadInterstitial(slot, listener, null, adnCode, false);
            } else if ("__sdk__tt".equals(sdkName)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                com.lannevel.union.sdk.init.ToutiaoAdLoader.loadInteractionVideo(slot, listener, null, adnCode, false);
            } else {
                // Any other name is treated as tt; slot type 1 selects the interaction-video
                // loader, and any other type selects the plain interaction loader.
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
                slot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(slot.getSlotId(), "tt"));
                if (slot.getSlotType() == 1) {
                    com.lannevel.union.sdk.init.ToutiaoAdLoader.loadInteractionVideo(slot, listener, null, adnCode, false);
                } else {
                    com.lannevel.union.sdk.init.ToutiaoAdLoader.loadInteraction(slot, listener, null, adnCode, false);
                }
            }
        }
    }

    @Override
    public final void onLoadFailed(String adnCode) {
        switched = true;
        // Matches "tt" case-insensitively: a tt failure switches to gdt, and any other code, null
        // included, switches to tt.
        loadBackupAd("tt".equalsIgnoreCase(adnCode) ? "__sdk__gdt" : "__sdk__tt", adnCode);
    }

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

    @Override
    public final boolean isExhausted() {
        return switched;
    }
}
