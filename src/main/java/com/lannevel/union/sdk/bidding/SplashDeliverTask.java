/*
 * Delivers a ready splash ad. It asks BiddingAdSelector for the slot's ad, passing whether the
 * listener has timed out. It calls onLoad only when the listener and the ad are non-null and
 * AdConfig.markSplashAnswered accepts the listener.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;

final class SplashDeliverTask implements Runnable {
    final AdConfig outer;
    final long slotId;
    final UnionSplashAd.UnionSplashAdListener listener;

    SplashDeliverTask(AdConfig outer, long slotId, UnionSplashAd.UnionSplashAdListener unionSplashAdListener) {
        this.outer = outer;
        this.slotId = slotId;
        listener = unionSplashAdListener;
    }

    @Override
    public final void run() {
        try {
            UnionSplashAd ad = BiddingAdSelector.getSplashAd(this.slotId, outer.timedOut(listener));
            // Because && short-circuits, markSplashAnswered is called only once both the listener
            // and the ad are non-null. A null ad leaves it uncalled for SplashTimeoutTask.
            if (this.listener != null && ad != null && AdConfig.markSplashAnswered(outer, listener)) {
                BLogger.d("UAD_LOG", "开屏加载成功返回");
                this.listener.onLoad(ad);
            }
        } catch (Exception e) {
        }

    }
}
