/*
 * Sends bidding-loss notices for the cached bidding video ads stored under one id, passing along
 * the given ad. It walks AdCacheManager.cacheBiddingVideoAdNew for that id and re-enables each
 * entry that has ad info. For entries not marked with BiddingMarks.skipReport, it calls the loss
 * method of the loader matching the entry's source.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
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

/**
 * Bidding 竞价落败通知器。
 * 遍历 Bidding 广告缓存，对未被标记的广告按来源发送竞价落败通知。
 */
public final class BiddingLossNotifier {

    /**
     * The list is looked up again on each access and its size re-read on every pass; an entry
     * whose source matches none of the names below gets no notice.
     */
    public static void sendLossNotification(long id, UnionRewardVideoAd ad) {
        try {
            for (int index = 0; index < AdCacheManager.cacheBiddingVideoAdNew.get(id).size(); index++) {
                // Entries without ad info are skipped entirely: not enabled, not logged, not
                // reported.
                if (AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index).getAdInfo() != null) {
                    // Every entry with ad info is enabled, whether or not it is then reported.
                    AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index).getAdInfo().enabled = true;
                } else {
                    continue;
                }
                BLogger.e("UAD_BIDDING_NEW_LOG", "第" + index + "个cacheBiddingVideoAdNew缓存" + (AdCacheManager.cacheBiddingVideoAdNew.get(Long.valueOf(id)).get(index).getAdInfo().layoutType == BiddingMarks.skipReport ? "被标记，不做上报" : "没有标记，正常竞价上报"));
                // layoutType equal to skipReport marks an entry that stays enabled but is not
                // notified.
                if (AdCacheManager.cacheBiddingVideoAdNew.get(Long.valueOf(id)).get(index).getAdInfo().layoutType != BiddingMarks.skipReport) {
                    // Sources are matched with case-sensitive equals, unlike the case-insensitive
                    // matching in AdSlotRouter, so "GDT" matches no branch here.
                    if ("gdt".equals(AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index).getAdInfo().adSource)) {
                        BannerSdkLoader.sendLossNotification(id, ad, AdCacheManager.cacheBiddingVideoAdNew.get(Long.valueOf(id)).get(index));
                    } else if ("tt".equals(AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index).getAdInfo().adSource)) {
                        ToutiaoAdLoader.sendLossNotification(id, ad, AdCacheManager.cacheBiddingVideoAdNew.get(Long.valueOf(id)).get(index));
                    } else if ("ks".equals(AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index).getAdInfo().adSource)) {
                        KsLoader.sendLossNotification(id, ad, AdCacheManager.cacheBiddingVideoAdNew.get(Long.valueOf(id)).get(index));
                    } else if ("ssp".equals(AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index).getAdInfo().adSource)) {
                        SspAdManager.sendLossNotification(id, ad, AdCacheManager.cacheBiddingVideoAdNew.get(Long.valueOf(id)).get(index));
                    } else if ("vv".equals(AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index).getAdInfo().adSource)) {
                        VivoAdBridge.sendBiddingLoss(id, ad, AdCacheManager.cacheBiddingVideoAdNew.get(Long.valueOf(id)).get(index));
                    } else if ("op".equals(AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index).getAdInfo().adSource)) {
                        OppoAdHelper.sendLossNotification(id, ad, AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index));
                    } else if ("pdd".equals(AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index).getAdInfo().adSource)) {
                        PddRewardVideoHelper.sendLossNotification(id, ad, AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index));
                    } else if ("noah".equals(AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index).getAdInfo().adSource)) {
                        NoahAdapter.sendLossNotification2(id, ad, AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index));
                    } else if ("smb".equals(AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index).getAdInfo().adSource)) {
                        SigmobAdBridge.sendLossNotification(id, ad, AdCacheManager.cacheBiddingVideoAdNew.get(Long.valueOf(id)).get(index));
                    } else if ("iqy".equals(AdCacheManager.cacheBiddingVideoAdNew.get(id).get(index).getAdInfo().adSource)) {
                        IqyAdLoader.reportLoss(id, ad, AdCacheManager.cacheBiddingVideoAdNew.get(Long.valueOf(id)).get(index));
                    }
                }
            }
            // Logged only when the whole loop finishes; an exception stops the remaining entries
            // and is logged instead.
            BLogger.e("UAD_BIDDING_NEW_LOG", "ThridNewBiddingManager sendLossNotification");
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_NEW_LOG", "ThridNewBiddingManager error:" + e.getMessage());
        }
    }
}
