/*
 * Takes the ads from one bidding interstitial load and merges them into
 * AdConfig.interactionBidCache under the cloned slot's id. The list stays sorted with
 * ComparatorSort. Errors are only logged and leave the cache untouched.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

final class BiddingInteractionListener implements UnionInteractionAd.UnionInteractionAdListener {
    final BiddingCacheRunnable outer;
    final UnionAdSlot slot;

    BiddingInteractionListener(final BiddingCacheRunnable biddingCacheRunnable, final UnionAdSlot unionAdSlot) {
        this.outer = biddingCacheRunnable;
        this.slot = unionAdSlot;
    }

    @Override
    public final void onError(int code, String message) {
        BLogger.e("UAD_LOG", "缓存bidding插屏广告失败 " + code + " : " + message);
    }

    @Override
    public final void onLoad(List<UnionInteractionAd> list) {
        // On the first load the given list object itself becomes the cache entry, so later loads
        // for the same slot id append into it. That list must accept addAll.
        if (null != AdConfig.interactionBidCache.get(this.slot.getSlotId())) {
            AdConfig.interactionBidCache.get(this.slot.getSlotId()).addAll(list);
        } else {
            AdConfig.interactionBidCache.put(this.slot.getSlotId(), list);
        }
        // Sorts again after every merge, so ads from separate loads end up in one ComparatorSort
        // order rather than in arrival order.
        Collections.sort(AdConfig.interactionBidCache.get(this.slot.getSlotId()), new ComparatorSort());
        BLogger.d("UAD_LOG", "缓存bidding插屏广告成功 size = " + AdConfig.interactionBidCache.get(this.slot.getSlotId()).size());
    }
}
