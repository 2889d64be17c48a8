/*
 * Picks the ad to show for one request id. For feed, interaction, splash and banner it copies that
 * request's bid-cache list and waterfall-cache list into one local list, sorts it with
 * ComparatorSort and treats the first element as the winner. It then reports a win or a loss for
 * each bid entry, through AdCacheDispatcher or, for splash, through a per-source SDK helper chosen
 * by adSource. Full-screen and reward video instead compare the head of the bid cache with the
 * caller's waterfall ad, or with the online average cpm when no ad is given, and return a map
 * keyed "win" and "loss". All shared state lives in the static per-request caches of AdConfig and
 * BannerAdCacheStore; every method except the splash one marks the bid cache consumed before
 * reading it.
 */
package com.lannevel.union.sdk.bidding;

import static com.lannevel.union.sdk.bidding.AdConfig.feedBidCache;
import static com.lannevel.union.sdk.bidding.AdConfig.feedWfCache;
import static com.lannevel.union.sdk.bidding.AdConfig.fullScreenBidCache;
import static com.lannevel.union.sdk.bidding.AdConfig.interactionBidCache;
import static com.lannevel.union.sdk.bidding.AdConfig.interactionWfCache;
import static com.lannevel.union.sdk.bidding.AdConfig.splashBidCache;
import static com.lannevel.union.sdk.bidding.AdConfig.splashWfCache;
import static com.lannevel.union.sdk.cache.BannerAdCacheStore.bidCache;
import static com.lannevel.union.sdk.cache.BannerAdCacheStore.wfCache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.init.NoahAdapter;
import com.lannevel.union.sdk.init.OppoAdHelper;
import com.lannevel.union.sdk.init.PddRewardVideoHelper;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.lannevel.union.sdk.init.VivoAdBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚合竞价广告选择器。
 * <p>
 * 合并 bid 缓存和瀑布流缓存后排序，并上报竞胜/竞败结果。
 */
public final class BiddingAdSelector {

    /**
     * Keys of the map returned by getRewardVideoResult. getFullScreenVideoResult writes the same
     * strings as literals, so callers can read either result with these constants.
     */
    public static String WIN = "win";
    public static String LOSS = "loss";

    /**
     * 获取 Feed 竞价胜出广告。
     */
    public static UnionFeedAd getFeedAd(long requestId) {
        // A new merged list is built on each call and holds copies of the cache references.
        // Removing entries from feedBidCache later therefore does not shrink this list, and
        // ads.get(0) stays valid for the return.
        List<UnionFeedAd> ads = new ArrayList<>();
        UnionFeedAd winnerFeedAd = null;
        try {
            ads.clear();

            // The bid cache is marked consumed before anything below can throw. The mark stays in
            // place even when a later step fails and the catch falls through to the fallback
            // return.
            if (AdCache.hasFeedBidCache(requestId)) {
                AdCache.markFeedBidConsumed(requestId);
                ads.addAll(feedBidCache.get(requestId));
            }
            if (AdCache.hasFeedWfCache(requestId)) {
                ads.addAll(feedWfCache.get(requestId));
            }

            // ComparatorSort decides the ranking. Everything below treats index 0 as the winner
            // and index 1 as the runner-up.
            Collections.sort(ads, new ComparatorSort());
            // The bid and waterfall sizes are read again from the caches with null checks, so this
            // log works when either list is absent.
            BLogger.d("UAD_FEED_LOG", "feedCache1 feed缓存size：" + ads.size() + " feedBid size:" +
                    (feedBidCache.get(requestId) == null ? 0 : feedBidCache.get(requestId).size()) + " feedWf size:"
                    + (feedWfCache.get(requestId) == null ? 0 : feedWfCache.get(requestId).size()));

            for (int i = 0; i < ads.size(); i++) {
                BLogger.d("UAD_FEED_LOG", "feedCache1 feed缓存source:" + ads.get(i).getAdInfo().adSource +
                        " cpm:" + ads.get(i).getAdInfo().cpm + " unitId:" + ads.get(i).getAdInfo().unitId +
                        " Wf_switch:" + ads.get(i).getAdInfo().ecpmScore + " flag:" + ads.get(i).getAdInfo().layoutType +
                        " isValid:" + ads.get(i).isValid());
            }

            // An empty merged list skips all reporting and reaches the fallback return, which
            // yields null.
            if (ads.size() > 0) {
                // topAd is the ad passed with a win notice. It is the runner-up when there are two
                // or more ads, otherwise the winner itself. Example: with merged ads [A, B, C],
                // notifyWin gets B; with [A] alone it gets A.
                UnionFeedAd topAd = ads.get(0);
                if (ads.size() >= 2) {
                    topAd = ads.get(1);
                }

                // Notices are sent only when this request has bid entries. With only waterfall ads
                // the method skips to the fallback and returns the top waterfall ad without
                // notifying anyone.
                if (feedBidCache.containsKey(requestId) && feedBidCache.get(requestId) != null
                        && feedBidCache.get(requestId).size() > 0) {

                    if (feedWfCache.get(requestId) != null && feedWfCache.get(requestId).size() != 0) {
                        // 有瀑布流：bid 第一名与瀑布流第一名竞争
                        for (int i = 0; i < feedBidCache.get(requestId).size(); i++) {
                            // The win test looks at the merged winner ads.get(0), not at bid entry
                            // i. Bid index 0 is reported as winning only when the top ad has
                            // ecpmScore "2" or adSource "noah". If a waterfall ad ranks first,
                            // every bid index, 0 included, gets a loss notice naming that ad.
                            if (i == 0 && ("2".equals(ads.get(0).getAdInfo().ecpmScore)
                                    || "noah".equals(ads.get(0).getAdInfo().adSource))) {
                                BLogger.d("UAD_FEED_LOG", "有wf,bid0最大，bid0竞胜上报");
                                AdCacheDispatcher.notifyWin(requestId, topAd);
                            } else {
                                BLogger.d("UAD_FEED_LOG", "有wf,bid0最大，其他bid竞败上报  wf0最大，其他bid竞败上报");
                                AdCacheDispatcher.notifyLoss(requestId, i, ads.get(0));
                            }
                        }
                    } else {
                        // 无瀑布流：只有 bid，与线上 avg 比价
                        double onlineAvgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(requestId);
                        // The bid head's cpm comes from getCpm() and must parse as a double. A
                        // non-numeric value throws, and the catch leads to the fallback return.
                        double bidCpm = Double.parseDouble(feedBidCache.get(requestId).get(0).getCpm());
                        // The bid wins only when its cpm is strictly above a positive average.
                        // Example: bid 5.0 against avg 3.0 wins; bid 3.0 against avg 3.0 loses;
                        // any bid loses when avg is 0 or below.
                        if (!(bidCpm > onlineAvgCpm && onlineAvgCpm > 0)) {
                            BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，avg赢");
                            // On a loss, every bid index is told it lost to the bid head and the
                            // bids are removed. The method then returns null even though bid ads
                            // exist, so the caller gets nothing from this cache.
                            for (int i = 0; i < feedBidCache.get(requestId).size(); i++) {
                                AdCacheDispatcher.notifyLoss(requestId, i,
                                        feedBidCache.get(requestId).get(0));
                            }
                            AdCache.removeLosers(feedBidCache.get(requestId), null, UnionFeedAd::getAdInfo);
                            return null;
                        }
                        // On a win, index 0 gets the win notice with topAd. The remaining indices
                        // get loss notices naming the bid head.
                        for (int i = 0; i < feedBidCache.get(requestId).size(); i++) {
                            if (i == 0) {
                                BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，bid0竞胜上报");
                                AdCacheDispatcher.notifyWin(requestId, topAd);
                            } else {
                                BLogger.d("UAD_FEED_LOG", "只有bid，与线上avg比价，其他bid竞败上报");
                                AdCacheDispatcher.notifyLoss(requestId, i,
                                        feedBidCache.get(requestId).get(0));
                            }
                        }
                    }

                    // When the winner has ecpmScore "1", the waterfall list for this request loses
                    // its first entry. No other waterfall entry is removed here.
                    if ("1".equals(ads.get(0).getAdInfo().ecpmScore)
                            && feedWfCache.containsKey(requestId) && feedWfCache.get(requestId) != null
                            && feedWfCache.get(requestId).size() > 0) {
                        feedWfCache.get(requestId).remove(0);
                    }
                    // 参与比价的 bid（交出的与竞败的）移出缓存，不再通知或交付
                    AdCache.removeLosers(feedBidCache.get(requestId), null, UnionFeedAd::getAdInfo);
                    // The winner is taken from the local copy, so the removal just above does not
                    // change which ad is returned.
                    winnerFeedAd = ads.get(0);
                    return winnerFeedAd;
                }
            }
        } catch (Exception e) {
        }

        // Fallback path. It is reached when there are no bid entries, when the merged list is
        // empty, or when an exception was swallowed above. It applies the same waterfall-head
        // removal and returns the top merged ad, or null when nothing was cached.
        if (ads.size() > 0 && "1".equals(ads.get(0).getAdInfo().ecpmScore)
                && feedWfCache.containsKey(requestId) && feedWfCache.get(requestId) != null
                && feedWfCache.get(requestId).size() > 0) {
            feedWfCache.get(requestId).remove(0);
        }
        if (ads.size() > 0) {
            winnerFeedAd = ads.get(0);
        }
        return winnerFeedAd;
    }

    /**
     * 获取插屏竞价胜出广告。
     */
    public static UnionInteractionAd getInteractionAd(long requestId) {
        // Same flow as getFeedAd, split into a collecting step and a deciding step with separate
        // try blocks. A failure while merging or logging still lets the decision run on whatever
        // was already merged.
        List<UnionInteractionAd> ads = new ArrayList<>();
        UnionInteractionAd winnerInteractionAd = null;
        try {
            ads.clear();

            // Marked consumed before the copy, as in the feed path.
            if (AdCache.hasInteractionBidCache(requestId)) {
                AdCache.markInteractionBidConsumed(requestId);
                ads.addAll(interactionBidCache.get(requestId));
                BLogger.e("UAD_BIDDING_LOG", "插屏bidding缓存 size:" +
                        interactionBidCache.get(requestId).size());
            }
            if (AdCache.hasInteractionWfCache(requestId)) {
                ads.addAll(interactionWfCache.get(requestId));
                BLogger.e("UAD_BIDDING_LOG", "插屏瀑布流缓存 size:" +
                        interactionWfCache.get(requestId).size());
            }

            // As in the feed path, index 0 after sorting is taken as the winner.
            Collections.sort(ads, new ComparatorSort());
            BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存size=" + ads.size());

            for (int i = 0; i < ads.size(); i++) {
                BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存 source:" + ads.get(i).getAdInfo().adSource +
                        " unitId:" + ads.get(i).getAdInfo().unitId + " cpm:" + ads.get(i).getAdInfo().cpm +
                        " wf_switch:" + ads.get(i).getAdInfo().ecpmScore + " flag:" + ads.get(i).getAdInfo().layoutType +
                        " isValid:" + ads.get(i).isValid());
            }
        } catch (Exception e) {
        }

        try {
            if (ads.size() > 0) {
                // notifyWin receives the runner-up, or the winner itself when only one ad exists.
                UnionInteractionAd topAd = ads.get(0);
                if (ads.size() >= 2) {
                    topAd = ads.get(1);
                }

                // Without bid entries no notice is sent, and the fallback returns the top
                // waterfall ad.
                if (interactionBidCache.containsKey(requestId) && interactionBidCache.get(requestId) != null
                        && interactionBidCache.get(requestId).size() > 0) {

                    if (interactionWfCache.get(requestId) != null && interactionWfCache.get(requestId).size() != 0) {
                        for (int i = 0; i < interactionBidCache.get(requestId).size(); i++) {
                            // Unlike the feed path there is no "noah" case. Bid index 0 wins only
                            // when the merged winner has ecpmScore "2"; otherwise each bid index
                            // is reported as losing to ads.get(0).
                            if (i == 0 && "2".equals(ads.get(0).getAdInfo().ecpmScore)) {
                                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid0竞胜...");
                                AdCacheDispatcher.notifyWin(requestId, topAd);
                            } else {
                                BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid0最大，其他bid竞败上报或wf0最大，其他bid竞败上报...");
                                AdCacheDispatcher.notifyLoss(requestId, i, ads.get(0));
                            }
                        }
                    } else {
                        double onlineAvgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(requestId);
                        // Same strict rule as feed: the bid cpm must exceed a positive online
                        // average. Example: an avg of 0.0 makes every bid lose whatever its cpm.
                        double bidCpm = Double.parseDouble(interactionBidCache.get(requestId).get(0).getCpm());
                        if (!(bidCpm > onlineAvgCpm && onlineAvgCpm > 0)) {
                            BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid跟avg比价失败:"
                                    + interactionBidCache.get(requestId).get(0).getAdInfo().cpm
                                    + " Source:" + interactionBidCache.get(requestId).get(0).getAdInfo().adSource
                                    + " unitId:" + interactionBidCache.get(requestId).get(0).getAdInfo().unitId
                                    + " avgCpm：" + onlineAvgCpm);
                            // Every bid is told it lost to the bid head and removed from the
                            // cache, and the method returns null.
                            for (int i = 0; i < interactionBidCache.get(requestId).size(); i++) {
                                AdCacheDispatcher.notifyLoss(requestId, i,
                                        interactionBidCache.get(requestId).get(0));
                            }
                            AdCache.removeLosers(interactionBidCache.get(requestId), null, UnionInteractionAd::getAdInfo);
                            return null;
                        }

                        BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo bid跟avg比价成功cpm:"
                                + interactionBidCache.get(requestId).get(0).getAdInfo().cpm
                                + " Source:" + interactionBidCache.get(requestId).get(0).getAdInfo().adSource
                                + " unitId:" + interactionBidCache.get(requestId).get(0).getAdInfo().unitId
                                + " avgCpm：" + onlineAvgCpm);
                        // Index 0 wins with topAd as the reference; the other indices lose to the
                        // bid head.
                        for (int i = 0; i < interactionBidCache.get(requestId).size(); i++) {
                            if (i == 0) {
                                AdCacheDispatcher.notifyWin(requestId, topAd);
                            } else {
                                AdCacheDispatcher.notifyLoss(requestId, i,
                                        interactionBidCache.get(requestId).get(0));
                            }
                        }
                    }

                    BLogger.d("UAD_CP_LOG", "InteractionAdCacheTwo getThridBidding 插屏最高cpm:"
                            + ads.get(0).getAdInfo().cpm + " Source:" + ads.get(0).getAdInfo().adSource);

                    // When the winner has ecpmScore "1", the first waterfall entry is dropped, as
                    // in the feed path.
                    if ("1".equals(ads.get(0).getAdInfo().ecpmScore)
                            && interactionWfCache.containsKey(requestId) && interactionWfCache.get(requestId) != null
                            && interactionWfCache.get(requestId).size() > 0) {
                        interactionWfCache.get(requestId).remove(0);
                    }
                    // 参与比价的 bid（交出的与竞败的）移出缓存，不再通知或交付
                    AdCache.removeLosers(interactionBidCache.get(requestId), null, UnionInteractionAd::getAdInfo);
                    // Returned from the local copy, which removeLosers does not touch.
                    winnerInteractionAd = ads.get(0);
                    return winnerInteractionAd;
                }
            }
        } catch (Exception e) {
            // The exception is logged, and the fallback below still returns the top merged ad.
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingInteractionAd error:" + e.getMessage());
        }

        // Fallback: same waterfall-head removal, then the top merged ad, or null when nothing was
        // cached.
        if (ads.size() > 0 && "1".equals(ads.get(0).getAdInfo().ecpmScore)
                && interactionWfCache.containsKey(requestId) && interactionWfCache.get(requestId) != null
                && interactionWfCache.get(requestId).size() > 0) {
            interactionWfCache.get(requestId).remove(0);
        }
        if (ads.size() > 0) {
            winnerInteractionAd = ads.get(0);
        }
        return winnerInteractionAd;
    }

    /**
     * 获取开屏竞价胜出广告。
     *
     * @param isSupportFulls 为 true 时只上报竞败，不返回广告
     */
    public static UnionSplashAd getSplashAd(long requestId, boolean isSupportFulls) {
        // Unlike feed and interaction, the bid cache is not marked consumed here, and the bid list
        // is emptied with clear() instead of removeLosers. When isSupportFulls is true, the method
        // only sends loss notices and returns null on every path.
        List<UnionSplashAd> ads = new ArrayList<>();
        UnionSplashAd winnerSplashAd = null;
        try {
            if (AdCache.hasSplashBidCache(requestId)) {
                ads.addAll(splashBidCache.get(requestId));
            }
            if (AdCache.hasSplashWfCache(requestId)) {
                ads.addAll(splashWfCache.get(requestId));
            }

            // Index 0 after sorting is treated as the winner in both modes.
            Collections.sort(ads, new ComparatorSort());
            BLogger.e("UAD_BIDDING_LOG", "遍历开屏缓存size=" + ads.size());

            for (int i = 0; i < ads.size(); i++) {
                BLogger.e("UAD_BIDDING_LOG", "遍历开屏缓存 source:" + ads.get(i).getAdInfo().adSource +
                        " unitId:" + ads.get(i).getAdInfo().unitId + " cpm:" + ads.get(i).getAdInfo().cpm +
                        " wf_switch:" + ads.get(i).getAdInfo().ecpmScore);
            }
        } catch (Exception e) {
        }

        try {
            // Normal mode: report the outcome and return the winner.
            if (!isSupportFulls) {
                if (ads.size() > 0) {
                    // secondAd is passed to every win notice. It is the runner-up, or the winner
                    // itself when alone.
                    UnionSplashAd topAd = ads.get(0);
                    UnionSplashAd secondAd = topAd;
                    if (ads.size() >= 2) {
                        secondAd = ads.get(1);
                    }

                    // The loop condition re-reads the cache on each pass and stops at once when
                    // this request has no bid list. Each notice is routed to a helper chosen from
                    // the entry's adSource.
                    for (int i = 0; splashBidCache.get(requestId) != null && i < splashBidCache.get(requestId).size(); i++) {
                        // Only bid index 0 can win, and only when the merged winner has ecpmScore
                        // "2". The test is on ads.get(0), so when a waterfall ad ranks first every
                        // bid index takes the loss branch.
                        if (i == 0 && "2".equals(ads.get(0).getAdInfo().ecpmScore)) {
                            // 胜出：上报竞胜
                            String source = splashBidCache.get(requestId).get(i).getAdInfo().adSource;
                            // Win notices exist for gdt, tt, ks, ssp, vv, op and noah. A winning
                            // entry with any other adSource, pdd included, gets no notice.
                            if ("gdt".equals(source)) {
                                BannerSdkLoader.sendWinNotification(requestId,
                                        splashBidCache.get(requestId).get(i), secondAd);
                            } else if ("tt".equals(source)) {
                                ToutiaoAdLoader.sendWinNotification(requestId,
                                        splashBidCache.get(requestId).get(i), secondAd);
                            } else if ("ks".equals(source)) {
                                KsLoader.sendWinNotification(requestId,
                                        splashBidCache.get(requestId).get(i), secondAd);
                            } else if ("ssp".equals(source)) {
                                SspAdManager.sendWinNotification(requestId,
                                        splashBidCache.get(requestId).get(i), secondAd);
                            } else if ("vv".equals(source)) {
                                VivoAdBridge.sendBiddingWin(requestId,
                                        splashBidCache.get(requestId).get(i), secondAd);
                            } else if ("op".equals(source)) {
                                OppoAdHelper.sendWinNotification(requestId,
                                        splashBidCache.get(requestId).get(i), secondAd);
                            } else if ("noah".equals(source)) {
                                NoahAdapter.sendWinNotification2(requestId,
                                        splashBidCache.get(requestId).get(i), secondAd);
                            }
                        } else {
                            // 落败：上报竞败
                            String source = splashBidCache.get(requestId).get(i).getAdInfo().adSource;
                            // Loss notices take the merged winner first and the losing bid second,
                            // the reverse of the win calls, which take the bid and then the
                            // runner-up. Here pdd is handled; an unlisted adSource is skipped
                            // without a notice.
                            if ("gdt".equals(source)) {
                                BannerSdkLoader.sendLossNotification(requestId,
                                        ads.get(0), splashBidCache.get(requestId).get(i));
                            } else if ("tt".equals(source)) {
                                ToutiaoAdLoader.sendLossNotification(requestId,
                                        ads.get(0), splashBidCache.get(requestId).get(i));
                            } else if ("ks".equals(source)) {
                                KsLoader.sendLossNotification(requestId,
                                        ads.get(0), splashBidCache.get(requestId).get(i));
                            } else if ("ssp".equals(source)) {
                                SspAdManager.sendLossNotification(requestId,
                                        ads.get(0), splashBidCache.get(requestId).get(i));
                            } else if ("vv".equals(source)) {
                                VivoAdBridge.sendBiddingLoss(requestId,
                                        ads.get(0), splashBidCache.get(requestId).get(i));
                            } else if ("op".equals(source)) {
                                OppoAdHelper.sendLossNotification(requestId,
                                        ads.get(0), splashBidCache.get(requestId).get(i));
                            } else if ("pdd".equals(source)) {
                                PddRewardVideoHelper.sendLossNotification(requestId,
                                        ads.get(0), splashBidCache.get(requestId).get(i));
                            } else if ("noah".equals(source)) {
                                NoahAdapter.sendLossNotification2(requestId,
                                        ads.get(0), splashBidCache.get(requestId).get(i));
                            }
                        }
                    }

                    BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 开屏最高cpm:"
                            + ads.get(0).getAdInfo().cpm + " Source:" + ads.get(0).getAdInfo().adSource);
                    // clear() empties the shared list in place, so later calls for this request
                    // see no bid entries. The local ads copy still holds the winner for the
                    // return.
                    if (splashBidCache.containsKey(requestId)) {
                        splashBidCache.get(requestId).clear();
                    }

                    // When the winner has ecpmScore "1", the first waterfall entry is dropped;
                    // other waterfall entries stay.
                    if ("1".equals(ads.get(0).getAdInfo().ecpmScore)
                            && splashWfCache.containsKey(requestId) && splashWfCache.get(requestId) != null
                            && splashWfCache.get(requestId).size() > 0) {
                        splashWfCache.get(requestId).remove(0);
                    }
                    winnerSplashAd = ads.get(0);
                    return winnerSplashAd;
                }
            } else {
                // 只上报竞败，不返回广告
                UnionSplashAd topAd = ads.get(0);
                // The original cpm string is saved so it can be written back after reporting.
                String originalCpm = topAd.getAdInfo().cpm;
                // With a single ad, its cpm is raised by 30% only for the loss notices below.
                // Example: "2.0" becomes "2.6" while the notices are sent, then reverts. With two
                // or more ads the cpm is passed unchanged.
                if (ads.size() == 1) {
                    topAd.getAdInfo().cpm = "" + Double.parseDouble(topAd.getAdInfo().cpm) * 1.3;
                }

                // Every bid entry, index 0 included, gets a loss notice naming ads.get(0). In this
                // mode no win notice is sent, the bid cache is not cleared and the waterfall list
                // is not touched.
                for (int i = 0; splashBidCache.get(requestId) != null && i < splashBidCache.get(requestId).size(); i++) {
                    String source = splashBidCache.get(requestId).get(i).getAdInfo().adSource;
                    if ("gdt".equals(source)) {
                        BannerSdkLoader.sendLossNotification(requestId,
                                ads.get(0), splashBidCache.get(requestId).get(i));
                    } else if ("tt".equals(source)) {
                        ToutiaoAdLoader.sendLossNotification(requestId,
                                ads.get(0), splashBidCache.get(requestId).get(i));
                    } else if ("ks".equals(source)) {
                        KsLoader.sendLossNotification(requestId,
                                ads.get(0), splashBidCache.get(requestId).get(i));
                    } else if ("ssp".equals(source)) {
                        SspAdManager.sendLossNotification(requestId,
                                ads.get(0), splashBidCache.get(requestId).get(i));
                    } else if ("vv".equals(source)) {
                        VivoAdBridge.sendBiddingLoss(requestId,
                                ads.get(0), splashBidCache.get(requestId).get(i));
                    } else if ("op".equals(source)) {
                        OppoAdHelper.sendLossNotification(requestId,
                                ads.get(0), splashBidCache.get(requestId).get(i));
                    } else if ("pdd".equals(source)) {
                        PddRewardVideoHelper.sendLossNotification(requestId,
                                ads.get(0), splashBidCache.get(requestId).get(i));
                    } else if ("noah".equals(source)) {
                        NoahAdapter.sendLossNotification2(requestId,
                                ads.get(0), splashBidCache.get(requestId).get(i));
                    }
                }

                BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 开屏最高cpm:"
                        + ads.get(0).getAdInfo().cpm + " Source:" + ads.get(0).getAdInfo().adSource
                        + " isCallbackSplash:" + isSupportFulls);
                // Writes back the cpm saved above, so the cached ad object carries its real price
                // again.
                topAd.getAdInfo().cpm = originalCpm;
                return null;
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingSplashAd error:" + e.getMessage());
        }

        // Fallback after a caught exception or an empty list in normal mode. It returns the top ad
        // only when isSupportFulls is false, and null otherwise.
        if (ads.size() > 0 && !isSupportFulls) {
            winnerSplashAd = ads.get(0);
        }
        return winnerSplashAd;
    }

    /**
     * 获取全屏视频聚合竞价结果：比较竞价缓存与调用方传入的瀑布流广告，返回 win/loss。
     */
    public static Map<String, UnionFullScreenVideoAd> getFullScreenVideoResult(
            long requestId, UnionFullScreenVideoAd callbackAd) {
        // biddingFullAd starts as callbackAd and becomes the "loss" value. It is replaced by the
        // second bid entry only in a winning branch. When no bid cache exists, the map holds only
        // "win" mapped to callbackAd.
        Map<String, UnionFullScreenVideoAd> result = new HashMap<>();
        UnionFullScreenVideoAd biddingFullAd = callbackAd;

        try {
            // Marked consumed as soon as a bid cache exists, however the comparison below ends.
            if (AdCache.hasFullScreenBidCache(requestId)) {
                AdCache.markFullScreenBidConsumed(requestId);

                // First case: a waterfall ad was passed and the bid head's cpm is strictly higher.
                // Both cpm strings must parse; a parse failure falls to the catch and the
                // waterfall ad wins.
                if (callbackAd != null
                        && fullScreenBidCache.get(requestId).get(0) != null
                        && Double.parseDouble(fullScreenBidCache.get(requestId).get(0).getAdInfo().cpm)
                        > Double.parseDouble(callbackAd.getAdInfo().cpm)) {

                    BLogger.d("UAD_FULL_LOG", "与传的瀑布流首位进行比价,对bid缓存队列标记后进行比价，队列第一个数据cpm:"
                            + fullScreenBidCache.get(requestId).get(0).getAdInfo().cpm
                            + " wf:" + callbackAd.getAdInfo().cpm);

                    double wfCpm = Double.parseDouble(callbackAd.getAdInfo().cpm);
                    // The "loss" ad is the second bid entry when it also beats the waterfall cpm,
                    // otherwise the waterfall ad. Example: bid cpms 8 and 6 against waterfall 5
                    // give loss = second bid; against waterfall 7 they give loss = callbackAd.
                    if (fullScreenBidCache.get(requestId).size() >= 2
                            && wfCpm < Double.parseDouble(fullScreenBidCache.get(requestId).get(1).getAdInfo().cpm)) {
                        biddingFullAd = fullScreenBidCache.get(requestId).get(1);
                    }

                    if (fullScreenBidCache.get(requestId).get(0).getAdInfo() != null) {
                        // Index 0 is skipped because it is the winner. Only the other bid entries
                        // are notified, each naming the bid head, and this method sends no win
                        // notice.
                        for (int i = 0; i < fullScreenBidCache.get(requestId).size(); i++) {
                            if (i != 0) {
                                BLogger.d("UAD_FULL_LOG", "bidding 竞败");
                                AdCacheDispatcher.notifyLoss(requestId, i,
                                        fullScreenBidCache.get(requestId).get(0));
                            }
                        }
                    }

                    BLogger.d("UAD_FULL_LOG", "与传的瀑布流首位进行比价,竞胜的是："
                            + fullScreenBidCache.get(requestId).get(0).getAdInfo().adSource
                            + " unitId:" + fullScreenBidCache.get(requestId).get(0).getAdInfo().unitId
                            + " cpm:" + fullScreenBidCache.get(requestId).get(0).getAdInfo().cpm
                            + " Wf_switch:" + fullScreenBidCache.get(requestId).get(0).getAdInfo().ecpmScore);

                    // The winner is tagged ecpmScore "2", the same value the other paths test to
                    // decide a bid win.
                    fullScreenBidCache.get(requestId).get(0).getAdInfo().ecpmScore = "2";
                    result.put("win", fullScreenBidCache.get(requestId).get(0));
                    result.put("loss", biddingFullAd);
                    return result;
                }

                // 与线上 avg 比价
                double onlineAvgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(requestId);
                BLogger.d("UAD_FULL_LOG", "bidding与线上avgCpm进行比价,avgCpm:" + onlineAvgCpm
                        + " bidCpm:" + fullScreenBidCache.get(requestId).get(0).getAdInfo().cpm);

                // The second case applies only when no waterfall ad was passed: the bid head must
                // beat a positive online average. If callbackAd was given but lost the first
                // comparison, this test is false and the code goes straight to the all-loss step.
                if (callbackAd == null
                        && fullScreenBidCache.get(requestId).get(0) != null
                        && Double.parseDouble(fullScreenBidCache.get(requestId).get(0).getAdInfo().cpm)
                        > onlineAvgCpm && onlineAvgCpm > 0) {

                    // Here the loss value becomes the second bid when it also beats the average.
                    // Otherwise it stays callbackAd, which is null on this path.
                    if (fullScreenBidCache.get(requestId).size() >= 2
                            && onlineAvgCpm < Double.parseDouble(fullScreenBidCache.get(requestId).get(1).getAdInfo().cpm)) {
                        biddingFullAd = fullScreenBidCache.get(requestId).get(1);
                    }

                    for (int i = 0; i < fullScreenBidCache.get(requestId).size(); i++) {
                        if (i != 0) {
                            BLogger.d("UAD_FULL_LOG", "bidding与avg比价，竞败");
                            AdCacheDispatcher.notifyLoss(requestId, i,
                                    fullScreenBidCache.get(requestId).get(0));
                        }
                    }

                    BLogger.d("UAD_FULL_LOG", "bidding与线上avgCpm进行比价,竞胜的是："
                            + fullScreenBidCache.get(requestId).get(0).getAdInfo().adSource
                            + " unitId:" + fullScreenBidCache.get(requestId).get(0).getAdInfo().unitId
                            + " cpm:" + fullScreenBidCache.get(requestId).get(0).getAdInfo().cpm
                            + " Wf_switch:" + fullScreenBidCache.get(requestId).get(0).getAdInfo().ecpmScore);

                    fullScreenBidCache.get(requestId).get(0).getAdInfo().ecpmScore = "2";
                    result.put("win", fullScreenBidCache.get(requestId).get(0));
                    result.put("loss", biddingFullAd);
                    return result;
                }

                // biddingFullAd still equals callbackAd here, because it is reassigned only in
                // branches that return.
                String reason = biddingFullAd == null ? "biddingFullScreenVideoAd为空，与线上通跑广告竞价失败"
                        : "与瀑布流竞价失败:" + biddingFullAd.getAdInfo().cpm;
                BLogger.d("UAD_FULL_LOG", reason);
                // Every bid index, 0 included, is reported as losing to callbackAd, which may be
                // null.
                for (int i = 0; i < fullScreenBidCache.get(requestId).size(); i++) {
                    BLogger.d("UAD_FULL_LOG", "比价都失败了，直接进行竞败上报处理");
                    AdCacheDispatcher.notifyLoss(requestId, i, biddingFullAd);
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_FULL_LOG", "getThirdBiddingFullAd error:" + e.getMessage());
        }

        // Reached after a failed comparison, a caught exception, or when there is no bid cache.
        // The waterfall ad wins and no "loss" key is set.
        result.put("win", callbackAd);
        return result;
    }

    /**
     * 获取激励视频聚合竞价结果：比较竞价缓存与调用方传入的瀑布流广告，返回 win/loss。
     */
    public static Map<String, UnionRewardVideoAd> getRewardVideoResult(
            long requestId, UnionRewardVideoAd callbackAd) {
        // Same contract as getFullScreenVideoResult, plus a merge step and a floor-price check for
        // a waterfall ad whose getCpm() is "1".
        Map<String, UnionRewardVideoAd> result = new HashMap<>();
        UnionRewardVideoAd biddingVideoAd = callbackAd;

        try {
            if (AdCache.hasRewardBidCache(requestId)) {

                // Entries waiting in newRewardVideoCache are moved into rewardVideoCache and the
                // combined list is sorted again, so the bid head compared below can be a newly
                // arrived ad.
                if (AdConfig.newRewardVideoCache.containsKey(requestId)
                        && AdConfig.newRewardVideoCache.get(requestId) != null
                        && AdConfig.newRewardVideoCache.get(requestId).size() > 0) {

                    BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideoAdNew.size:"
                            + AdConfig.newRewardVideoCache.get(requestId).size());

                    // The entries are copied because the source list is cleared right after.
                    // Appending or storing the copy keeps the moved ads after clear().
                    ArrayList<UnionRewardVideoAd> bufferAds = new ArrayList<>(AdConfig.newRewardVideoCache.get(requestId));
                    if (AdConfig.rewardVideoCache.containsKey(requestId)
                            && AdConfig.rewardVideoCache.get(requestId) != null) {
                        AdConfig.rewardVideoCache.get(requestId).addAll(bufferAds);
                    } else {
                        AdConfig.rewardVideoCache.put(requestId, bufferAds);
                    }

                    Collections.sort(AdConfig.rewardVideoCache.get(requestId), new ComparatorSort());
                    BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideo.size:"
                            + AdConfig.rewardVideoCache.get(requestId).size());
                    AdConfig.newRewardVideoCache.get(requestId).clear();
                }

                AdCache.markRewardBidConsumed(requestId);

                // The head cpm comes from getCpm() and the waterfall cpm from getAdInfo().cpm, and
                // both must parse as doubles. An empty rewardVideoCache list throws on get(0), and
                // the catch makes the waterfall ad the winner.
                if (callbackAd != null
                        && AdConfig.rewardVideoCache.get(requestId).get(0) != null
                        && Double.parseDouble(AdConfig.rewardVideoCache.get(requestId).get(0).getCpm())
                        > Double.parseDouble(callbackAd.getAdInfo().cpm)) {

                    double wfCpm = Double.parseDouble(callbackAd.getAdInfo().cpm);
                    boolean isWin = false;

                    // A waterfall ad whose getCpm() is "1" is compared through the lowest cpm from
                    // the ADX manager instead. The bid wins only when that floor is above 1 and
                    // the bid head beats it. Example: floor 3 and bid 5 win, with wfCpm set to 3;
                    // a floor of 1 always loses.
                    if ("1".equals(callbackAd.getCpm())) {
                        int minEcpm = AdTool.getAdTool().getAdxManager().getLowestCpm(requestId);
                        if (minEcpm > 1 && Double.parseDouble(AdConfig.rewardVideoCache.get(requestId).get(0).getCpm())
                                > (double) minEcpm) {
                            BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，竞胜无底价cpm:" + minEcpm);
                            wfCpm = minEcpm;
                            isWin = true;
                        } else {
                            BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价失败，竞败无底价cpm:" + minEcpm);
                        }
                    } else {
                        isWin = true;
                    }

                    // wfCpm may have been lowered to the floor. The second bid becomes the loss
                    // value when its cpm exceeds wfCpm. Example: floor 3 and a second bid at 4
                    // give loss = second bid.
                    if (AdConfig.rewardVideoCache.get(requestId).size() >= 2
                            && wfCpm < Double.parseDouble(AdConfig.rewardVideoCache.get(requestId).get(1).getAdInfo().cpm)) {
                        biddingVideoAd = AdConfig.rewardVideoCache.get(requestId).get(1);
                    }

                    if (isWin) {
                        // The winner's info gets biddingWin = true and fallbackSlotId = requestId
                        // before the other bid indices get loss notices naming it.
                        if (AdConfig.rewardVideoCache.get(requestId).get(0).getAdInfo() != null) {
                            AdConfig.rewardVideoCache.get(requestId).get(0).getAdInfo().biddingWin = true;
                            AdConfig.rewardVideoCache.get(requestId).get(0).getAdInfo().fallbackSlotId = requestId;
                            for (int i = 0; i < AdConfig.rewardVideoCache.get(requestId).size(); i++) {
                                if (i != 0) {
                                    AdCacheDispatcher.notifyLoss(requestId, i,
                                            AdConfig.rewardVideoCache.get(requestId).get(0));
                                }
                            }
                        }
                        BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM="
                                + AdConfig.rewardVideoCache.get(requestId).get(0).getCpm()
                                + " 非竞价CPM=" + callbackAd.getCpm());
                        BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，展示第三方竞价广告");
                        AdConfig.rewardVideoCache.get(requestId).get(0).getAdInfo().ecpmScore = "2";
                        result.put(WIN, AdConfig.rewardVideoCache.get(requestId).get(0));
                        result.put(LOSS, biddingVideoAd);
                        return result;
                    } else {
                        // When the floor check fails, every bid index, 0 included, is told it lost
                        // to callbackAd. The fallback below then returns callbackAd as the winner.
                        BLogger.e("UAD_BIDDING_LOG", "第三方SDK与缓存瀑布流竞价失败,展示缓存瀑布流");
                        for (int i = 0; i < AdConfig.rewardVideoCache.get(requestId).size(); i++) {
                            AdCacheDispatcher.notifyLoss(requestId, i, callbackAd);
                        }
                    }
                } else {
                    // Reached when no waterfall ad was given or it did not lose to the bid head.
                    // The average comparison can succeed only when callbackAd is null.
                    double onlineAvgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(requestId);
                    if (callbackAd == null
                            && AdConfig.rewardVideoCache.get(requestId).get(0) != null
                            && Double.parseDouble(AdConfig.rewardVideoCache.get(requestId).get(0).getCpm())
                            > onlineAvgCpm && onlineAvgCpm > 0) {

                        BLogger.d("UAD_BIDDING_LOG", "与线上竞价，线上平均cpm=" + onlineAvgCpm);
                        for (int i = 0; i < AdConfig.rewardVideoCache.get(requestId).size(); i++) {
                            if (i != 0) {
                                AdCacheDispatcher.notifyLoss(requestId, i,
                                        AdConfig.rewardVideoCache.get(requestId).get(0));
                            }
                        }
                        BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM="
                                + AdConfig.rewardVideoCache.get(requestId).get(0).getCpm()
                                + " 线上平均cpm=" + onlineAvgCpm);
                        // Tagged "2" like the full-screen winner. LOSS is callbackAd, null on this
                        // path, and the second bid is never chosen here.
                        AdConfig.rewardVideoCache.get(requestId).get(0).getAdInfo().ecpmScore = "2";
                        result.put(WIN, AdConfig.rewardVideoCache.get(requestId).get(0));
                        result.put(LOSS, callbackAd);
                        return result;
                    } else {
                        String reason = callbackAd == null ? "与线上通跑广告竞价失败" : "与瀑布流竞价失败";
                        BLogger.d("UAD_BIDDING_LOG", reason);
                        // Every bid index, 0 included, is reported as losing to callbackAd, which
                        // may be null.
                        for (int i = 0; i < AdConfig.rewardVideoCache.get(requestId).size(); i++) {
                            AdCacheDispatcher.notifyLoss(requestId, i, callbackAd);
                        }
                    }
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingRewardAd error:" + e.getMessage());
        }

        // Fallback for every non-winning outcome and for caught exceptions: the waterfall ad wins
        // and no LOSS key is set.
        result.put(WIN, callbackAd);
        return result;
    }

    /**
     * 通知 feed bid 缓存中所有广告竞败。
     */
    public static void notifyBiddingFeedLoss(long requestId) {
        // Repeats the merge and sort of getFeedAd only to find the top ad, then reports every bid
        // index as losing to it, including a bid that itself ranks first. The bid cache is marked
        // consumed, but nothing is removed from either cache.
        List<UnionFeedAd> ads = new ArrayList<>();
        try {
            ads.clear();
            if (AdCache.hasFeedBidCache(requestId)) {
                AdCache.markFeedBidConsumed(requestId);
                ads.addAll(feedBidCache.get(requestId));
            }
            if (AdCache.hasFeedWfCache(requestId)) {
                ads.addAll(feedWfCache.get(requestId));
            }

            Collections.sort(ads, new ComparatorSort());

            // No notice is sent when the request has no bid entries. Exceptions are swallowed
            // without logging.
            if (ads.size() > 0 && feedBidCache.containsKey(requestId)
                    && feedBidCache.get(requestId) != null
                    && feedBidCache.get(requestId).size() > 0) {

                for (int i = 0; i < feedBidCache.get(requestId).size(); i++) {
                    BLogger.d("UAD_FEED_LOG", requestId + " getBiddingFeedAdLossNotification:"
                            + ads.get(0).getAdInfo().unitId + " cpm:" + ads.get(0).getAdInfo().cpm);
                    AdCacheDispatcher.notifyLoss(requestId, i, ads.get(0));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取 Banner 竞价胜出广告。
     */
    public static UnionBannerAd getBannerAd(long requestId) {
        // Same flow as getInteractionAd, but using the banner bid and waterfall caches of
        // BannerAdCacheStore instead of AdConfig.
        List<UnionBannerAd> ads = new ArrayList<>();
        UnionBannerAd winnerBannerAd = null;
        try {
            ads.clear();

            if (AdCache.hasBannerBidCache(requestId)) {
                AdCache.markBannerBidConsumed(requestId);
                ads.addAll(bidCache.get(requestId));
                BLogger.e("UAD_BANNER_LOG", "banner bidding缓存 size:" +
                        bidCache.get(requestId).size());
            }
            if (AdCache.hasBannerWfCache(requestId)) {
                ads.addAll(wfCache.get(requestId));
                BLogger.e("UAD_BANNER_LOG", "banner 瀑布流缓存 size:" +
                        wfCache.get(requestId).size());
            }

            Collections.sort(ads, new ComparatorSort());
            BLogger.e("UAD_BANNER_LOG", "遍历banner缓存size=" + ads.size());

            for (int i = 0; i < ads.size(); i++) {
                BLogger.e("UAD_BANNER_LOG", "遍历banner缓存 source:" + ads.get(i).getAdInfo().adSource +
                        " unitId:" + ads.get(i).getAdInfo().unitId + " cpm:" + ads.get(i).getAdInfo().cpm +
                        " wf_switch:" + ads.get(i).getAdInfo().ecpmScore + " flag:" + ads.get(i).getAdInfo().layoutType +
                        " isValid:" + ads.get(i).isValid());
            }
        } catch (Exception e) {
        }

        try {
            if (ads.size() > 0) {
                // notifyWin receives the runner-up, or the winner itself when only one ad exists.
                UnionBannerAd topAd = ads.get(0);
                if (ads.size() >= 2) {
                    topAd = ads.get(1);
                }

                // Without bid entries no notice is sent, and the fallback returns the top
                // waterfall ad.
                if (bidCache.containsKey(requestId) && bidCache.get(requestId) != null
                        && bidCache.get(requestId).size() > 0) {

                    // With a non-empty waterfall list the bids compete against it. Bid index 0
                    // wins only when the merged winner has ecpmScore "2"; otherwise every bid
                    // index loses to ads.get(0).
                    if (wfCache.get(requestId).size() != 0) {
                        for (int i = 0; i < bidCache.get(requestId).size(); i++) {
                            if (i == 0 && "2".equals(ads.get(0).getAdInfo().ecpmScore)) {
                                AdCacheDispatcher.notifyWin(requestId, topAd);
                            } else {
                                AdCacheDispatcher.notifyLoss(requestId, i, ads.get(0));
                            }
                        }
                    } else {
                        double onlineAvgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(requestId);
                        // Only bids exist: the bid head's getCpm() must be strictly above a
                        // positive online average. Example: bid 4.0 against avg 4.0 loses.
                        double bidCpm = Double.parseDouble(bidCache.get(requestId).get(0).getCpm());
                        if (!(bidCpm > onlineAvgCpm && onlineAvgCpm > 0)) {
                            BLogger.d("UAD_BANNER_LOG", "InteractionAdCacheTwo bid跟avg比价失败:"
                                    + bidCache.get(requestId).get(0).getAdInfo().cpm
                                    + " Source:" + bidCache.get(requestId).get(0).getAdInfo().adSource
                                    + " unitId:" + bidCache.get(requestId).get(0).getAdInfo().unitId
                                    + " avgCpm：" + onlineAvgCpm);
                            // Every bid is told it lost to the bid head and removed, and the
                            // method returns null.
                            for (int i = 0; i < bidCache.get(requestId).size(); i++) {
                                AdCacheDispatcher.notifyLoss(requestId, i,
                                        bidCache.get(requestId).get(0));
                            }
                            AdCache.removeLosers(bidCache.get(requestId), null, UnionBannerAd::getAdInfo);
                            return null;
                        }

                        BLogger.d("UAD_BANNER_LOG", "InteractionAdCacheTwo bid跟avg比价成功cpm:"
                                + bidCache.get(requestId).get(0).getAdInfo().cpm
                                + " Source:" + bidCache.get(requestId).get(0).getAdInfo().adSource
                                + " unitId:" + bidCache.get(requestId).get(0).getAdInfo().unitId
                                + " avgCpm：" + onlineAvgCpm);
                        // Index 0 wins with topAd as the reference; the other indices lose to the
                        // bid head.
                        for (int i = 0; i < bidCache.get(requestId).size(); i++) {
                            if (i == 0) {
                                AdCacheDispatcher.notifyWin(requestId, topAd);
                            } else {
                                AdCacheDispatcher.notifyLoss(requestId, i,
                                        bidCache.get(requestId).get(0));
                            }
                        }
                    }

                    BLogger.d("UAD_BANNER_LOG", "getThridBidding banner最高cpm:"
                            + ads.get(0).getAdInfo().cpm + " Source:" + ads.get(0).getAdInfo().adSource);

                    // When the winner has ecpmScore "1", the first banner waterfall entry is
                    // dropped.
                    if ("1".equals(ads.get(0).getAdInfo().ecpmScore)
                            && wfCache.containsKey(requestId) && wfCache.get(requestId) != null
                            && wfCache.get(requestId).size() > 0) {
                        wfCache.get(requestId).remove(0);
                    }
                    // 参与比价的 bid（交出的与竞败的）移出缓存，不再通知或交付
                    AdCache.removeLosers(bidCache.get(requestId), null, UnionBannerAd::getAdInfo);
                    // Returned from the local copy, unaffected by the removal above.
                    winnerBannerAd = ads.get(0);
                    return winnerBannerAd;
                }
            }
        } catch (Exception e) {
            // Logged; the fallback below still returns the top merged ad.
            BLogger.e("UAD_BANNER_LOG", "getThridBiddingBannerAd error:" + e.getMessage());
        }

        // Fallback: same waterfall-head removal, then the top merged ad, or null when both caches
        // were empty.
        if (ads.size() > 0 && "1".equals(ads.get(0).getAdInfo().ecpmScore)
                && wfCache.containsKey(requestId) && wfCache.get(requestId) != null
                && wfCache.get(requestId).size() > 0) {
            wfCache.get(requestId).remove(0);
        }
        if (ads.size() > 0) {
            winnerBannerAd = ads.get(0);
        }
        return winnerBannerAd;
    }
}
