/*
 * Runs one splash waterfall step on the main thread. It sets the chosen unit id and matching app
 * id on the loader's shared slot and starts a splash load on the gdt, tt, vv, ks, noah or ssp
 * loader, with the loader as callback. Every platform except ks also gets the loader's timeout. An
 * unrecognised platform either moves on to the next entry through onLoadFailed or, if the list is
 * empty, reports error -1 to the listener.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.init.NoahAdapter;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.lannevel.union.sdk.init.VivoAdBridge;

final class SplashLoadTask implements Runnable {

    final String unitId;
    final String platform;
    /**
     * Name passed to onLoadFailed by the previous step; unlike the interstitial task, it is
     * forwarded as context to every platform loader.
     */
    final String code;

    final SplashWaterfallLoader loader;

    SplashLoadTask(SplashWaterfallLoader loader, String unitId, String platform, String code) {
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
            BannerSdkLoader.loadSplash(loader.slot, loader.listener, loader, code, loader.timeout, loader.cacheEnabled);
        } else if ("tt".equals(platform)){
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            ToutiaoAdLoader.loadSplash(loader.slot, loader.listener, loader, code, loader.timeout, loader.cacheEnabled);
        } else if ("vv".equals(platform)) {
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
            VivoAdBridge.loadSplashAd(loader.slot, loader.listener, loader, code, loader.timeout, loader.cacheEnabled);
        } else if ("ks".equals(platform)){
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            // The ks loader takes no timeout argument.
            KsLoader.loadSplash(loader.slot, loader.listener, loader, code, loader.cacheEnabled);
        } else if ("noah".equals(platform)){
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
            NoahAdapter.loadSplashAd(loader.slot, loader.listener, loader, code, loader.timeout, loader.cacheEnabled);
        } else if ("ssp".equals(platform)){
            loader.slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            SspAdManager.loadSplash(loader.slot, loader.listener, loader, code, loader.timeout, loader.cacheEnabled);
        } else if (!loader.isExhausted()) {
            loader.onLoadFailed(code);
        } else {
            loader.listener.onError(-1, platform + " not supported");
        }
    }

}
