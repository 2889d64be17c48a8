/*
 * Timeout path for a splash request. It fetches whatever splash ad BiddingAdSelector has for the
 * slot. If AdConfig.markSplashAnswered accepts the listener, it calls onLoad with that ad, or
 * onTimeout when there is none.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

final class SplashTimeoutTask implements Runnable {
    final AdConfig outer;
    final UnionAdSlot slot;
    final UnionSplashAd.UnionSplashAdListener listener;

    SplashTimeoutTask(AdConfig outer, UnionAdSlot unionAdSlot, UnionSplashAd.UnionSplashAdListener unionSplashAdListener) {
        this.outer = outer;
        slot = unionAdSlot;
        listener = unionSplashAdListener;
    }

    @Override
    public final void run() {
        try {
            UnionSplashAd ad = BiddingAdSelector.getSplashAd(this.slot.getSlotId(), outer.timedOut(listener));
            // Unlike SplashDeliverTask, this claims the answer before looking at the ad. Once
            // accepted, a non-null listener gets exactly one of onLoad or onTimeout.
            if (!AdConfig.markSplashAnswered(outer, listener)) {
                return;
            }
            if (this.listener != null && ad != null) {
                BLogger.d("UAD_LOG", "开屏加载超时1");
                this.listener.onLoad(ad);
            }

            if (this.listener != null && ad == null) {
                BLogger.d("UAD_LOG", "开屏加载超时2");
                this.listener.onTimeout();
            }

            // This is logged whenever the task gets past markSplashAnswered, whether or not a
            // callback ran.
            BLogger.d("UAD_LOG", "开屏加载超时3");
        } catch (Exception e) {
        }

    }
}
