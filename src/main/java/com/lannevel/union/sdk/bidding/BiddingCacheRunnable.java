/*
 * Runs one third-party bidding request for an interstitial slot, using the bso entry at index in
 * bsoList. It works on a clone of the slot, sets that copy's wf_switch, valid time and unit id
 * from the entry, and passes it to AdConfig.loadInteraction. A BiddingInteractionListener built
 * around the copy stores whatever loads.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.util.List;

final class BiddingCacheRunnable implements Runnable {
    final AdConfig config;
    final UnionAdSlot slot;
    final List bsoList;
    final int index;

    BiddingCacheRunnable(final AdConfig adConfig, final UnionAdSlot unionAdSlot, final List list, final int i) {
        this.config = adConfig;
        this.slot = unionAdSlot;
        this.bsoList = list;
        this.index = i;
    }

    @Override
    public final void run() {
        try {
            // Changes below go only to the copy, so the slot object passed in keeps its own unit
            // id, valid time and wf_switch.
            UnionAdSlot biddingSlot = this.slot.clone();
            // The list is untyped, so every access casts to Bso. An index outside the list throws
            // IndexOutOfBoundsException, which the second catch logs, and then no request is sent.
            BLogger.d("UAD_LOG", "发起第三方bidding插屏竞价请求:unitId=" + ((AdSetting.Data.As.Wf.Bso) this.bsoList.get(this.index)).getSi());
            BiddingInteractionListener listener = new BiddingInteractionListener(this, biddingSlot);
            biddingSlot.setWf_switch("2");
            String bsoId = ((AdSetting.Data.As.Wf.Bso) this.bsoList.get(this.index)).getId();
            String unitId = ((AdSetting.Data.As.Wf.Bso) this.bsoList.get(this.index)).getSi();
            biddingSlot.setValid_time(((AdSetting.Data.As.Wf.Bso) this.bsoList.get(this.index)).getVt());
            biddingSlot.setUnitId(unitId);
            List<UnionInteractionAd> cachedList = AdConfig.interactionWfCache.get(biddingSlot.getSlotId());
            // The bidding report is sent only when the waterfall cache for this slot id already
            // holds at least one ad. A missing or empty list skips the report but still loads.
            if (cachedList != null && cachedList.size() > 0) {
                AdEventReporter.handleBiddingSlot(biddingSlot, bsoId);
            }
            AdConfig.loadInteraction(biddingSlot, bsoId, listener, null);

        } catch (CloneNotSupportedException e) {
            // A failed clone ends the run before anything is logged or loaded.
            e.printStackTrace();
        } catch (Exception e) {
            BLogger.d("UAD_LOG", "第三方bidding插屏竞价请求异常:" + e);
        }

    }


}
