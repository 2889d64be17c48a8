package com.lannevel.union.sdk.bidding;

import static com.lannevel.union.sdk.cache.BannerAdCacheStore.bidCache;

import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.IqyAdLoader;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.init.NoahAdapter;
import com.lannevel.union.sdk.init.OppoAdHelper;
import com.lannevel.union.sdk.init.PddRewardVideoHelper;
import com.lannevel.union.sdk.init.SigmobAdBridge;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.lannevel.union.sdk.init.VivoAdBridge;

import java.util.List;

/**
 * 按 bid 缓存中广告的来源发送竞胜 / 竞败通知。
 */
public final class AdCacheDispatcher {

    public static void notifyWin(long slotId, UnionFeedAd second) { win(slotId, AdConfig.feedBidCache.get(slotId), second); }
    public static void notifyWin(long slotId, UnionInteractionAd second) { win(slotId, AdConfig.interactionBidCache.get(slotId), second); }
    public static void notifyWin(long slotId, UnionBannerAd second) { win(slotId, bidCache.get(slotId), second); }

    public static void notifyLoss(long slotId, int index, UnionFeedAd winner) { loss(slotId, AdConfig.feedBidCache.get(slotId), index, winner); }
    public static void notifyLoss(long slotId, int index, UnionInteractionAd winner) { loss(slotId, AdConfig.interactionBidCache.get(slotId), index, winner); }
    public static void notifyLoss(long slotId, int index, UnionBannerAd winner) { loss(slotId, bidCache.get(slotId), index, winner); }
    public static void notifyLoss(long slotId, int index, UnionFullScreenVideoAd winner) { loss(slotId, AdConfig.fullScreenBidCache.get(slotId), index, winner); }
    public static void notifyLoss(long slotId, int index, UnionRewardVideoAd winner) { loss(slotId, AdConfig.rewardVideoCache.get(slotId), index, winner); }

    static String source(Object ad) {
        AdRecord record = null;
        if (ad instanceof UnionFeedAd) record = ((UnionFeedAd) ad).getAdInfo();
        else if (ad instanceof UnionInteractionAd) record = ((UnionInteractionAd) ad).getAdInfo();
        else if (ad instanceof UnionBannerAd) record = ((UnionBannerAd) ad).getAdInfo();
        else if (ad instanceof UnionFullScreenVideoAd) record = ((UnionFullScreenVideoAd) ad).getAdInfo();
        else if (ad instanceof UnionRewardVideoAd) record = ((UnionRewardVideoAd) ad).getAdInfo();
        return record == null ? "" : record.adSource;
    }

    /** bid 第一名竞胜，second 为第二高价 */
    static void win(long slotId, List<?> bids, Object second) {
        if (bids == null || bids.isEmpty()) {
            return;
        }
        Object own = bids.get(0);
        String source = source(own);
        if ("gdt".equals(source)) BannerSdkLoader.sendWinNotification(slotId, own, second);
        else if ("tt".equals(source)) ToutiaoAdLoader.sendWinNotification(slotId, own, second);
        else if ("ks".equals(source)) KsLoader.sendWinNotification(slotId, own, second);
        else if ("ssp".equals(source)) SspAdManager.sendWinNotification(slotId, own, second);
        else if ("vv".equals(source)) VivoAdBridge.sendBiddingWin(slotId, own, second);
        else if ("op".equals(source)) OppoAdHelper.sendWinNotification(slotId, own, second);
        else if ("pdd".equals(source)) PddRewardVideoHelper.sendWinNotification(slotId, own, second);
        else if ("noah".equals(source)) NoahAdapter.sendWinNotification2(slotId, own, second);
        else if ("smb".equals(source)) SigmobAdBridge.sendWinNotification(slotId, own, second);
        else if ("iqy".equals(source)) IqyAdLoader.reportWin(slotId, own, second);
    }

    /** bid 队列第 index 个竞败，winner 为空表示输给线上均价 */
    static void loss(long slotId, List<?> bids, int index, Object winner) {
        if (bids == null || index >= bids.size()) {
            return;
        }
        Object own = bids.get(index);
        String source = source(own);
        if ("gdt".equals(source)) BannerSdkLoader.sendLossNotification(slotId, winner, own);
        else if ("tt".equals(source)) ToutiaoAdLoader.sendLossNotification(slotId, winner, own);
        else if ("ks".equals(source)) KsLoader.sendLossNotification(slotId, winner, own);
        else if ("ssp".equals(source)) SspAdManager.sendLossNotification(slotId, winner, own);
        else if ("vv".equals(source)) VivoAdBridge.sendBiddingLoss(slotId, winner, own);
        else if ("op".equals(source)) OppoAdHelper.sendLossNotification(slotId, winner, own);
        else if ("pdd".equals(source)) PddRewardVideoHelper.sendLossNotification(slotId, winner, own);
        else if ("noah".equals(source)) NoahAdapter.sendLossNotification2(slotId, winner, own);
        else if ("smb".equals(source)) SigmobAdBridge.sendLossNotification(slotId, winner, own);
        else if ("iqy".equals(source)) IqyAdLoader.reportLoss(slotId, winner, own);
    }
}
