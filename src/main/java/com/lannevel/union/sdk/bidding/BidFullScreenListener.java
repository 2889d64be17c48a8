/*
 * Takes the result of one bidding full-screen video load and files a loaded ad in the shared map
 * AdConfig.fullScreenBidCache, keyed by slot id. BidRequestTask creates one instance per bid
 * source request, paired with a reward listener for the same slot. On load, the ad is appended to
 * the slot's list and the list is re-sorted with FullComparatorSort, or a new one-ad list is
 * created. Failures are only logged.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class BidFullScreenListener implements UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {
    final BidRequestTask parent;
    final UnionAdSlot slot;

    BidFullScreenListener(BidRequestTask parent, UnionAdSlot slot) {
        this.parent = parent;
        this.slot = slot;
    }

    @Override
    public final void onError(int code, String message) {
        BLogger.e("UAD_FULL_LOG", "缓存bidding全屏视频失败: " + message);
    }

    @Override
    public final void onLoad(UnionFullScreenVideoAd ad) {
        try {
            BLogger.d("UAD_FULL_LOG", "缓存bidding全屏视频成功 cpm=" + ad.getCpm() + " unitId:" + ad.getAdInfo().unitId + " source:" + ad.getAdInfo().adSource);

            // The first ad for a slot starts a one-element list that needs no sort. Later ads are
            // appended and the whole list is re-sorted, so the list is ordered after each load.
            if (AdConfig.fullScreenBidCache.containsKey(this.slot.getSlotId())) {
                AdConfig.fullScreenBidCache.get(this.slot.getSlotId()).add(ad);
                Collections.sort(AdConfig.fullScreenBidCache.get(this.slot.getSlotId()), new FullComparatorSort());
            } else {
                List<UnionFullScreenVideoAd> list = new ArrayList<>();
                list.add(ad);
                AdConfig.fullScreenBidCache.put(slot.getSlotId(), list);
            }

            BLogger.d("UAD_FULL_LOG", "bidding全屏视频缓存广告位 " + this.slot.getSlotId() + " 缓存大小 " + AdConfig.fullScreenBidCache.get(this.slot.getSlotId()).size());
        } catch (Exception e) {
            BLogger.e("UAD_FULL_LOG", "bidding全屏视频缓存异常: " + e.getMessage());
        }

    }
}
