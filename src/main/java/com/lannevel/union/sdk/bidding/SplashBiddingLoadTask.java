/*
 * Starts the bidding splash load for the entry at index in adInfoList. It hands itself to the
 * SplashBiddingListener it creates, so the listener can update the batch's shared completedCount
 * and report progress against total.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class SplashBiddingLoadTask implements Runnable {

    final AdConfig adConfig;
    final UnionAdSlot baseSlot;
    /**
     * Raw list; the entry at index must be an AdSetting.Data.As.Wf.Bso, because run casts it.
     */
    final List adInfoList;
    final int index;
    /**
     * Shared by the listeners of one batch; each finished, failed or timed-out load adds one.
     */
    final AtomicInteger completedCount;
    final UnionSplashAd.UnionSplashAdListener listener;
    final int total;
    final long timeoutMs;

    SplashBiddingLoadTask(AdConfig adConfig,
                          UnionAdSlot baseSlot,
                          List adInfoList,
                          int index,
                          AtomicInteger completedCount,
                          UnionSplashAd.UnionSplashAdListener listener,
                          int total,
                          long timeoutMs) {
        this.adConfig       = adConfig;
        this.baseSlot       = baseSlot;
        this.adInfoList     = adInfoList;
        this.index          = index;
        this.completedCount = completedCount;
        this.listener       = listener;
        this.total          = total;
        this.timeoutMs      = timeoutMs;
    }

    @Override
    public final void run() {
        // An exception from the clone or the cast is swallowed before any listener exists, so that
        // entry then adds nothing to completedCount.
        try {
            // Each load gets its own clone, so the shared baseSlot object is never handed to the
            // load.
            UnionAdSlot cloneSlot = baseSlot.clone();
            AdConfig.loadBiddingSplash(cloneSlot, (AdSetting.Data.As.Wf.Bso) adInfoList.get(index),
                    new SplashBiddingListener(this, cloneSlot), timeoutMs);
        } catch (Exception e) { }
    }
}
