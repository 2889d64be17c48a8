/*
 * Handles the outcome of one bidding reward video load started by BidRequestTask. A loaded ad is
 * flagged as cached when it has ad info, added to its slot's list in AdConfig.rewardVideoCache,
 * and the list is re-sorted with ComparatorSort. On a first-round (non-retry) load it then calls
 * requestHighBid on the owning AdConfig with the slot id, false and the ad's cpm. Errors and
 * exceptions are only logged.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class BidRewardListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {
    /**
     * The owning task: its retry flag picks the log text and decides the follow-up call, and its
     * outer AdConfig receives requestHighBid.
     */
    final BidRequestTask parent;
    final UnionAdSlot slot;

    BidRewardListener(BidRequestTask parent, UnionAdSlot slot) {
        this.parent = parent;
        this.slot = slot;
    }

    @Override
    public final void onError(int code, String message) {
        BLogger.e("UAD_BIDDING_LOG", this.slot.getSlotId() + ":bidding缓存激励视频失败: " + message);
    }

    @Override
    public final void onLoad(UnionRewardVideoAd ad) {
        try {
            if (parent.retry) {
                BLogger.e("UAD_BIDDING_LOG", Thread.currentThread().getName() + " slotId=" + this.slot.getSlotId() + " 重试缓存bidding激励视频成功 cpm=" + ad.getCpm() + " unitId=" + (ad.getAdInfo() != null ? ad.getAdInfo().unitId : null));
            } else {
                BLogger.e("UAD_BIDDING_LOG", Thread.currentThread().getName() + " slotId=" + this.slot.getSlotId() + " 缓存bidding激励视频成功 cpm=" + ad.getCpm() + " unitId=" + (ad.getAdInfo() != null ? ad.getAdInfo().unitId : null));
            }

            // Ad info may be null. The cached flag is set only when it exists, and the log lines
            // above print null for the unit id in that case.
            if (ad.getAdInfo() != null) {
                ad.getAdInfo().cached = true;
            }

            // A new slot gets a one-ad list. An existing list is appended to and re-sorted, so it
            // stays in ComparatorSort order after each load.
            if (AdConfig.rewardVideoCache.containsKey(this.slot.getSlotId())) {
                AdConfig.rewardVideoCache.get(this.slot.getSlotId()).add(ad);
                Collections.sort(AdConfig.rewardVideoCache.get(this.slot.getSlotId()), new ComparatorSort());
            } else {
                List<UnionRewardVideoAd> list = new ArrayList<>();
                list.add(ad);
                AdConfig.rewardVideoCache.put(slot.getSlotId(), list);
            }

            // Only first-round loads call requestHighBid, and they call it after the ad is already
            // cached. Retry loads never call it.
            if (!parent.retry) {
                parent.outer.requestHighBid(slot.getSlotId(), false, ad.getCpm());
            }

            if (parent.retry) {
                BLogger.d("UAD_BIDDING_LOG", "bidding重试激励视频缓存广告位 " + this.slot.getSlotId() + " 缓存大小 " + AdConfig.rewardVideoCache.get(this.slot.getSlotId()).size());
            } else {
                BLogger.d("UAD_BIDDING_LOG", "bidding激励视频缓存广告位 " + this.slot.getSlotId() + " 缓存大小 " + AdConfig.rewardVideoCache.get(this.slot.getSlotId()).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "bidding激励视频缓存异常: " + e.getMessage());
        }

    }
}
