/*
 * Receives the result of one retry load of interstitial waterfall ads. Both outcomes clear the
 * retrying flag, report the slot and call config.onInteractionRetryDone. The value passed is "-1"
 * on failure and the first loaded ad's wfSort on success. Loaded ads are merged into
 * AdConfig.interactionWfCache under the slot id.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

final class InteractionRetryListener implements UnionInteractionAd.UnionInteractionAdListener {
    final UnionAdSlot slot;
    final AdConfig config;
    final long slotKey;

    InteractionRetryListener(final AdConfig adConfig, final UnionAdSlot unionAdSlot, final long j) {
        this.config = adConfig;
        this.slot = unionAdSlot;
        this.slotKey = j;
    }

    @Override
    public final void onError(int code, String message) {
        // onError keys retryingMap by slot.getSlotId(), while onLoad uses the slotKey given to the
        // constructor.
        AdConfig.retryingMap.put(this.slot.getSlotId(), false);
        // The log reads the current count from retryCountMap without changing it.
        BLogger.e("UAD_CP_LOG", "第" + AdConfig.retryCountMap.get(this.slot.getSlotId())
                + "次重试缓存插屏广告失败 " + code + " : " + message);
        AdEventReporter.reportSlot(this.slot);
        BLogger.d("UAD_CP_LOG", "插屏重试 重试onError...");
        this.config.onInteractionRetryDone(this.slot.getSlotId(), "-1");
    }

    @Override
    public final void onLoad(List<UnionInteractionAd> interactionAdList) {
        AdConfig.retryingMap.put(this.slotKey, false);
        AdEventReporter.reportSlot(this.slot);
        BLogger.d("UAD_CP_LOG", "插屏重试缓存插屏广告成功"
                + "unitId:" + slot.getUnitId()
                + " cpm:" + slot.getCpm()
                + " wfSort:" + slot.getWf_sort());
        // A null list returns after the flag is cleared and the slot is reported, so
        // onInteractionRetryDone is not called for it.
        if (null == interactionAdList) return;
        // An existing entry gets each new ad appended and is then re-sorted. With no entry, the
        // loaded list is stored as it came, with no sort.
        if (null != AdConfig.interactionWfCache.get(this.slot.getSlotId())) {
            for (int i = 0; i < interactionAdList.size(); ++i) {
                AdConfig.interactionWfCache.get(this.slot.getSlotId()).add(interactionAdList.get(i));
            }

            Collections.sort(AdConfig.interactionWfCache.get(this.slot.getSlotId()), new ComparatorSort());
            BLogger.d("UAD_CP_LOG", "插屏重试重试缓存瀑布流插屏广告成功 size = " + AdConfig.interactionWfCache.get(this.slot.getSlotId()).size());
        } else {
            List<UnionInteractionAd> list = interactionAdList;
            AdConfig.interactionWfCache.put(this.slot.getSlotId(), list);
        }
        BLogger.d("UAD_CP_LOG", "插屏重试 重试onLoad...");
        // The wfSort passed on is taken from element 0 of the list this load delivered, not from
        // the sorted cache.
        this.config.onInteractionRetryDone(this.slot.getSlotId(), interactionAdList.get(0).getWfSort());
    }
}
