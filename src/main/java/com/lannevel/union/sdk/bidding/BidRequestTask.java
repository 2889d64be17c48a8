/*
 * For each slot id in the list, this runnable fetches the slot's bid source list from the ADX
 * manager, reports a request and a bid request, and then sends one bidding request per bid source.
 * Each request gets a fresh UnionAdSlot with an ad count of 1 and its own reward and full-screen
 * listeners. Those listeners write results into AdConfig's caches and read this task's retry flag.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;

final class BidRequestTask implements Runnable {
    final AdConfig outer;
    /**
     * This is a raw list. Each element is cast to Long in run(), so an element of any other type
     * throws ClassCastException.
     */
    final List slotIds;
    final boolean retry;

    BidRequestTask(AdConfig outer, List slotIds, boolean retry) {
        this.outer = outer;
        this.slotIds = slotIds;
        this.retry = retry;
    }

    @Override
    public final void run() {
        for (int i = 0; i < this.slotIds.size(); ++i) {
            List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList((Long) this.slotIds.get(i));
            // Both reports are sent for every slot, even one with a null or empty bid source list.
            BiddingReportHelper.reportRequest((Long) this.slotIds.get(i));
            BiddingReportHelper.reportBidRequest((Long) this.slotIds.get(i));
            if (bsoList != null && bsoList.size() > 0) {
                for (int j = 0; j < bsoList.size(); ++j) {
                    UnionAdSlot slot = (new UnionAdSlot.Builder()).setSlotId((Long) this.slotIds.get(i)).setAdCount(1).build();
                    BLogger.d("UAD_BIDDING_LOG", (this.retry ? "发起第三方bidding竞价重试请求:slot_id=" : "发起第三方bidding竞价请求:slot_id=") + this.slotIds.get(i));
                    if (this.retry) {
                        // Retry runs mark each slot with a retry count of 1.
                        slot.setRty_cn(1);
                    }

                    // The returned instance is discarded, and request is called statically.
                    BiddingRequester.getInstance();
                    BiddingRequester.request(slot, bsoList.get(j), new BidRewardListener(this, slot), new BidFullScreenListener(this, slot));
                }
            }
        }

    }
}
