/*
 * Preloads extra reward and full-screen video ads for the manager's other slot, sending one
 * request per configured entry. Results are kept in AdCacheManager's multi caches, sorted with
 * ComparatorSort. A static isFetching flag and a cache size limit block new rounds. Each entry's
 * vat field chooses the full-screen or reward path in AdSlotRouter, and the loaded ad comes back
 * through the listener pair built for that entry.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

/**
 * Vivo 多阶目标预加载器。
 * 根据多阶配置，为同一广告位预加载多个广告源的视频广告并缓存。
 */
public final class MultiTargetPreloader {

    /**
     * Shared across calls and cleared from load callbacks; while true, fetchMultiTargetRewardVideo
     * returns at once.
     */
    public static boolean isFetching;

    public static void fetchMultiTargetRewardVideo() {
        if (isFetching) {
            return;
        } else {
            BLogger.d("UAD_MULTY_LOG", "fetchMultTargetCpmRewardVideoAd AdManager.cacheMultiRewardAd.size()=" + AdCacheManager.cacheMultiRewardAd.size());
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            // The limit applies to each cache separately: if either cache already holds maxSize
            // ads nothing is fetched, e.g. with maxSize 2 and two cached full ads no reward ad is
            // requested either.
            int maxSize = AdTool.getAdTool().getAdxManager().getVivoMultiCacheSize(otherSlotId);
            if (AdCacheManager.cacheMultiRewardAd.size() >= maxSize || AdCacheManager.cacheMultiFullAd.size() >= maxSize) {
                return;
            } else {
                List<AdSetting.Data.As.Wf.Bso> dSoList = AdTool.getAdTool().getAdxManager().getDsoList(otherSlotId);
                BLogger.d("UAD_MULTY_LOG", "dSoList.size=" + (dSoList == null ? 0 : dSoList.size()));
                // A null or empty entry list means there is no multi-target config for the slot,
                // so nothing is requested.
                if (dSoList == null || dSoList.size() == 0) {
                    return;
                } else {
                    // One slot with ad count 1 is built once and reconfigured for each entry
                    // before dispatch.
                    final UnionAdSlot slot = new UnionAdSlot.Builder()
                            .setSlotId(otherSlotId)
                            .setAdCount(1)
                            .build();

                    for (int i = 0; i < dSoList.size(); i++) {
                        // Raised before each request; every onLoad and onError of either listener
                        // clears it.
                        isFetching = true;
                        AdSetting.Data.As.Wf.Bso bso = dSoList.get(i);
                        final UnionRewardVideoAd.UnionRewardVideoAdListener vivoRewardVideoAdListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                            @Override
                            public void onLoad(UnionRewardVideoAd rewardVideoAd) {
                                try {
                                    // Cleared first so the flag resets even if adding or sorting
                                    // throws.
                                    isFetching = false;
                                    BLogger.d("UAD_MULTY_LOG", Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " vivo多阶目标激励视频缓存成功 cpm=" + rewardVideoAd.getCpm() + " unitId=" + rewardVideoAd.getAdInfo().unitId);
                                    // Each loaded ad is appended and the whole cache re-sorted, so
                                    // order follows ComparatorSort rather than load order.
                                    AdCacheManager.cacheMultiRewardAd.add(rewardVideoAd);
                                    Collections.sort(AdCacheManager.cacheMultiRewardAd, new ComparatorSort());
                                    BLogger.d("UAD_MULTY_LOG", "vivo多阶目标激励视频缓存成功 cpm=" + rewardVideoAd.getAdInfo().cpm);
                                } catch (Exception e) {
                                    BLogger.e("UAD_MULTY_LOG", "vivo多阶目标激励视频缓存异常: " + e.getMessage());
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                isFetching = false;
                                BLogger.d("UAD_MULTY_LOG", slot.getSlotId() + " vivo多阶目标激励视频缓存失败: " + message);
                            }
                        };
                        final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener vivoFullScreenVideoAdListener = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                isFetching = false;
                                BLogger.d("UAD_FULL_LOG", slot.getSlotId() + "vivo多阶目标全屏视频缓存失败: " + message);
                            }

                            @Override
                            public void onLoad(UnionFullScreenVideoAd fullScreenVideoAd) {
                                try {
                                    isFetching = false;
                                    BLogger.d("UAD_FULL_LOG", Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " vivo多阶目标激励视频缓存成功 cpm=" + fullScreenVideoAd.getCpm() + " unitId=" + fullScreenVideoAd.getAdInfo().unitId);
                                    // Full-screen results go to their own cache, which the size
                                    // check above also counts.
                                    AdCacheManager.cacheMultiFullAd.add(fullScreenVideoAd);
                                    Collections.sort(AdCacheManager.cacheMultiFullAd, new ComparatorSort());
                                    BLogger.d("UAD_FULL_LOG", "vivo多阶目标全屏视频缓存成功 cpm=" + fullScreenVideoAd.getAdInfo().cpm);
                                } catch (Exception e) {
                                    BLogger.e("UAD_FULL_LOG", slot.getSlotId() + "vivo多阶目标全屏视频缓存失败: " + e.getMessage());
                                }
                            }
                        };

                        bso.getId();
                        // The entry's si becomes the unit id and its id the source name used for
                        // routing; vt sets the validity on both slot and type info.
                        String newUnitId = bso.getSi();
                        // Waterfall switch "3" is set on the slot for every multi-target request.
                        slot.setWf_switch("3");
                        slot.setValid_time(bso.getVt());
                        slot.setUnitId(newUnitId);
                        AdTypeInfo typeInfo = new AdTypeInfo();
                        typeInfo.setSt(slot.getSlotType());
                        typeInfo.setUnitId(newUnitId);
                        typeInfo.setValid_time(bso.getVt());
                        typeInfo.setSource(bso.getId());
                        // vat "fs" in any case selects full-screen; any other value, including
                        // null, selects reward video, which leaves this is_fs value as set here.
                        boolean isFull = "fs".equalsIgnoreCase(bso.getVat());
                        slot.setIs_fs(isFull ? "1" : "0");
                        // Both listeners go into every request, so whichever path runs reports
                        // back through its matching listener.
                        AdRequest request = AdRequest.create(true, vivoRewardVideoAdListener, vivoFullScreenVideoAdListener, null, null);
                        if ("fs".equalsIgnoreCase(bso.getVat())) {
                            BLogger.e("UAD_MULTY_LOG", "请求多阶全屏视频 ");
                            AdSlotRouter.fillExtendedSlot(slot, request, typeInfo);
                        } else {
                            BLogger.e("UAD_MULTY_LOG", "请求多阶激励视频 ");
                            AdSlotRouter.fillPlacementSlot(slot, request, typeInfo);
                        }
                    }
                }
            }
        }
    }
}
