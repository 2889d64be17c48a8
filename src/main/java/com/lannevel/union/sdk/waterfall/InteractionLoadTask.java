/*
 * Runs one interstitial waterfall step on the main thread. It writes the chosen unit id into the
 * loader's shared slot, sets the matching app id, and hands the slot, listener and loader to the
 * gdt, ssp, tt or ks loader. An unrecognised platform either moves the waterfall on through
 * onLoadFailed or, when the list is used up, reports error -1 to the listener.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;

final class InteractionLoadTask implements Runnable {

    /**
     * Unit id taken from the waterfall entry's si field.
     */
    final String unitId;
    final String platform;
    /**
     * The platform name passed to onLoadFailed; it is forwarded as context only to gdt and ssp
     * loads, while tt and ks get an empty string.
     */
    final String code;

    final InteractionWaterfallLoader loader;

    InteractionLoadTask(InteractionWaterfallLoader loader, String unitId, String platform, String code) {
        this.loader = loader;
        this.unitId = unitId;
        this.platform = platform;
        this.code = code;
    }

    @Override
    public void run() {
        loader.slot.setUnitId(unitId);
        if ("gdt".equals(platform)){
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            BannerSdkLoader.loadInteraction(loader.slot, loader.listener, loader, code, loader.cacheEnabled);
        } else if ("ssp".equals(platform)){
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            SspAdManager.loadInterstitial(loader.slot, loader.listener, loader, code, loader.cacheEnabled);
        }else if ("tt".equals(platform)){
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            // Slot type is copied from the entry's st value in onLoadFailed; 1 selects the video
            // interstitial request.
            if (loader.slot.getSlotType() == 1) {
                ToutiaoAdLoader.loadInteractionVideo(loader.slot, loader.listener, loader, "", loader.cacheEnabled);
            } else {
                ToutiaoAdLoader.loadInteraction(loader.slot, loader.listener, loader, "", loader.cacheEnabled);
            }
        }else if ("ks".equals(platform)){
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            KsLoader.loadInteraction(loader.slot, loader.listener, loader, "", loader.cacheEnabled);
        } else if (!loader.isExhausted()) {
            loader.onLoadFailed(code);
        } else {
            loader.listener.onError(-1, platform + " not supported");
        }
    }

}
