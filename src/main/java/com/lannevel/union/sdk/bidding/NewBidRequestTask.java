/*
 * Runs one new-bidding round. It first cancels any pending retry timer on the BiddingRequester
 * singleton. If request-control settings exist and the retry count is below bmc, it starts a
 * NewBidRetryTimer with a random delay and AdConfig's retry state. Then, for each slot id, it
 * fetches the new bid source list, reports the request, and sends one bidding request per source
 * with NewBid listeners. Those listeners fill AdConfig.newRewardVideoCache and fullScreenBidCache.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;
import java.util.Random;

final class NewBidRequestTask implements Runnable {
    final AdConfig outer;
    final List slotIds;
    final boolean retry;

    NewBidRequestTask(AdConfig outer, List slotIds, boolean retry) {
        this.outer = outer;
        this.slotIds = slotIds;
        this.retry = retry;
    }

    @Override
    public final void run() {
        BiddingRequester requester = BiddingRequester.getInstance();
        BiddingRequester.RetryState state = outer.retryState;
        // Cancelling first means the timer started below replaces the earlier one instead of
        // running alongside it.
        if (requester.retryTimer != null) {
            requester.retryTimer.cancel();
        }

        AdSetting.Data.As.Brc control = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
        // Without control settings no timer is started, but the bid requests below are still sent.
        if (control != null) {
            int bbt = control.getBbt();
            int bst = control.getBst();
            int brt = control.getBrt();
            int bmc = control.getBmc();
            // Start a random retry countdown while below the configured maximum
            if (requester.retryCount < bmc) {
                // The bbt > bst guard avoids nextInt throwing on a zero or negative bound.
                // Example: bbt=30, bst=10, brt=2 gives nextInt(20) in 0..19, so seconds is 8..27.
                // If bbt <= bst, seconds is fixed at bst - brt, e.g. 10 - 2 = 8.
                int seconds = (bbt > bst ? (new Random()).nextInt(bbt - bst) : 0) + bst - brt;
                BLogger.e("UAD_BIDDING_NEW_LOG", "随机倒计时 时间:" + seconds);
                // The timer takes milliseconds, hence the multiplication by 1000.
                requester.retryTimer = new NewBidRetryTimer(requester, seconds * 1000, state);
                requester.retryTimer.start();
            }
        }

        for (int i = 0; i < this.slotIds.size(); ++i) {
            List<AdSetting.Data.As.Wf.Bso> bsoListNew = AdTool.getAdTool().getAdxManager().getBsoListNew((Long) this.slotIds.get(i));
            // The report is sent for every slot, even when it has no new bid sources.
            BiddingReportHelper.reportNewBidRequest((Long) slotIds.get(i));
            if (bsoListNew != null && bsoListNew.size() > 0) {
                for (int j = 0; j < bsoListNew.size(); ++j) {
                    UnionAdSlot slot = (new UnionAdSlot.Builder()).setSlotId((Long) this.slotIds.get(i)).setAdCount(1).build();
                    BLogger.d("UAD_BIDDING_NEW_LOG", (this.retry ? "发起第三方new bidding竞价重试请求:slot_id=" : "发起第三方new bidding竞价请求:slot_id=") + this.slotIds.get(i));
                    if (this.retry) {
                        // Retry rounds mark each slot with a retry count of 1, and the listeners
                        // read this task's retry flag.
                        slot.setRty_cn(1);
                    }

                    BiddingRequester.getInstance();
                    BiddingRequester.request(slot, bsoListNew.get(j), new NewBidRewardListener(this, slot), new NewBidFullScreenListener(this, slot));
                }
            }
        }

    }
}
