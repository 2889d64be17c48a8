/*
 * Connects the union ad SDK to the PDD reward-video SDK from com.xunmeng.amiibo. init configures
 * ULinkSdk once. loadRewardVideoAd2 requests a rewarded video, stores the loaded wrapper in
 * AdCache, and hands it to either the waterfall callback or the caller's listener. The
 * RewardVideoADListener then passes show, click, reward, completion and close events on to the
 * wrapper's interaction listener and to AdEventReporter. sendWinNotification and
 * sendLossNotification feed bidding results back to the PDD ad as prices in units of cpm×100, and
 * the static sIsInited flag makes every load fail at once until init has succeeded.
 */
package com.lannevel.union.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.DeviceUtil;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.bidding.BiddingReporter;
import com.lannevel.union.sdk.waterfall.AdLoadCallback;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.xunmeng.amiibo.AdvertParam;
import com.xunmeng.amiibo.ULinkSdk;
import com.xunmeng.amiibo.rewardvideo.RewardVideoAD;
import com.xunmeng.amiibo.rewardvideo.RewardVideoADListener;
import com.xunmeng.amiibo.rewardvideo.RewardVideoAdLoadListener;

/**
 * Holds only static state and static methods, so every caller in the process shares the
 * initialization flag.
 */
public final class PddRewardVideoHelper {

    /**
     * Set to true only after ULinkSdk.init returns normally. After that, further init calls do
     * nothing, and loadRewardVideoAd2 rejects requests while it is still false.
     */
    private static boolean sIsInited = false;
    private static long lastTime;

    /**
     * Initializes the PDD SDK. {@code appKeyAndSecret} has the form "appKey&secret".
     */
    public static void init(Context context, String appKeyAndSecret, boolean DEBUG) {
        // When the SDK is already initialized or the argument is empty, init returns without
        // logging or reporting anything.
        if (!sIsInited && !TextUtils.isEmpty(appKeyAndSecret)) {
            try {
                // "k&s" yields two parts and goes ahead. String.split drops trailing empty
                // strings, so "k&" yields one part and "k&s&x" yields three; any count other than
                // two skips both init and reportInit. "&s" yields two parts but an empty appKey,
                // which logs a failure and reports 0.
                String[] split = appKeyAndSecret.split("&");
                if (split != null && split.length == 2) {
                    String appKey = split[0];
                    String secret = split[1];
                    if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(secret)) {
                        // A Context that is not an Application throws ClassCastException here; the
                        // catch below reports it as a failed init with the exception message.
                        ULinkSdk.init((Application) context, appKey, secret, DEBUG);
                        sIsInited = true;
                        BLogger.d("UAD_LOG", "拼多多广告SDK初始化成功", true);
                    } else {
                        BLogger.d("UAD_LOG", "拼多多广告SDK初始化失败, appKey不能为空", true);
                    }

                    // Reached on both the success branch and the empty-part branch, so it reports
                    // 1 or 0 from the flag's current value.
                    AdEventReporter.reportInit("pdd", sIsInited ? 1 : 0, "");
                }
            } catch (Exception e) {
                AdEventReporter.reportInit("pdd", 0, e.getMessage() != null ? e.getMessage() : "");
                BLogger.e("UAD_LOG", "拼多多SDK初始化失败", true);
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests one PDD rewarded video for the slot. With preloadAd true it only fills the cache,
     * and it can return early when the cache is already full. A loaded ad goes to
     * callback.onAdCached if storing it filled the cache and a callback exists; otherwise it goes
     * to listener.onLoad.
     */
    public static void loadRewardVideoAd2(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                          AdLoadCallback callback, String adCode, boolean preloadAd) {
        // Failure routing used here and again below: the waterfall callback is preferred while it
        // is not exhausted, so the next source can be tried; otherwise the listener receives error
        // 60001.
        if (slot == null || !sIsInited) {
            if (callback != null && !callback.isExhausted()) {
                callback.onLoadFailed("pdd");
            } else if (listener != null) {
                listener.onError(60001, "请求PDD激励视频广告错误");
            }
            // A null slot is reported under slot id 0.
            AdEventReporter.reportError(slot == null ? 0 : slot.getSlotId(), "pdd",
                    60001,
                    "");
            Log.e("UAD_LOG", "请求PDD激励视频广告错误 60001");
            return;
        }

        // Each request asks for a single ad.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求PDD激励视频广告 unitId=" + slot.getUnitId(), !preloadAd);

        // a preload is skipped when the cache for this unit is already full
        if (preloadAd && AdCache.isCacheFull(slot.getUnitId())) {
            // The callback is told the cache succeeded without any network request, and no request
            // event is reported.
            if (callback != null) callback.onCacheSuccess();
            return;
        }

        AdEventReporter.reportRequest(slot, "pdd", preloadAd);

        // The wrapper is created before loading because every listener below captures it. Later
        // events reach the caller through its interaction listener and AdInfo.
        RewardVideoAdWrapper adWrapper = new RewardVideoAdWrapper(null, "pdd");

        // The current activity is needed only to measure the screen size. When it is null, the
        // else branch fails the request without an error report.
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity != null) {
            AdvertParam ad = new AdvertParam(
                    slot.getUnitId(),
                    DeviceUtil.getScreenWidth(UnionActivityUtils.getInstance().getCurrentActivity()),
                    DeviceUtil.getScreenHeight(UnionActivityUtils.getInstance().getCurrentActivity()),
                    1);

            adWrapper.pddAd = new RewardVideoAD(ad, 0, new RewardVideoADListener() {

                @Override
                public void onADLoaded() {
                    if(!preloadAd) BLogger.d("UAD_LOG", "拼多多广告加载成功");
                    else BLogger.d("UAD_LOG", "拼多多广告加载成功");

                    // The cache can fill while this request is in flight. In that case the newly
                    // loaded ad is not stored, and the request is reported and routed as a
                    // failure.
                    if (AdCache.isCacheFull(slot.getUnitId())) {
                        AdEventReporter.reportFailure(slot, "pdd", "-1:加载缓存已满.");
                        if (callback != null && !callback.isExhausted()) {
                            callback.onLoadFailed("pdd");
                        } else if (listener != null) {
                            listener.onError(60001, "请求PDD激励视频广告错误");
                        }
                        return;
                    }

                    // The record copies pricing and waterfall fields from the slot, so later
                    // bidding and event reports can read them from the wrapper's AdInfo.
                    AdRecord adRecord = new AdRecord(slot.getSlotId(), slot.getUnitId());
                    adRecord.adSource = "pdd";
                    adRecord.adCategory = 3;
                    adRecord.origin = adCode;
                    adRecord.cpm = slot.getCpm();
                    adRecord.ecpmScore = slot.getWf_switch();
                    adRecord.wfSort = slot.getWf_sort();
                    adRecord.validTime = slot.getValid_time();
                    adWrapper.setAdInfo(adRecord);
                    AdEventReporter.reportLoaded(adRecord);
                    // The ad is stored first, and the fullness check then decides the receiver.
                    // When the cache is not full and the listener is null, neither receiver is
                    // called.
                    AdCache.put(slot.getUnitId(), adWrapper);

                    if (AdCache.isCacheFull(slot.getUnitId()) && callback != null) {
                        if(!preloadAd) BLogger.d("UAD_LOG", "拼多多缓存池已满");
                        else BLogger.d("UAD_LOG", "拼多多缓存池已满");
                        callback.onAdCached(AdCache.take(slot.getUnitId(), adWrapper));
                    } else if (listener != null) {
                        listener.onLoad(AdCache.take(slot.getUnitId(), adWrapper));
                    }
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onADShow() {
                    // The interaction listener may not be set yet, so each relay checks it for
                    // null before calling it.
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onAdShow();
                    }
                }

                // Only the listener is told, with error 60003; this handler does not call the
                // waterfall callback.
                @Override
                public void onADFail(int countdownTime, String message) {
                    BLogger.e("UAD_LOG", "拼多多广告加载失败, 5");
                    if (listener != null) {
                        listener.onError(60003, "网络错误");
                    }
                    AdEventReporter.reportError(slot.getSlotId(), "pdd",
                            60003, "preload=" + preloadAd);
                }

                @Override
                public void onADClick() {
                    AdEventReporter.reportClick(adWrapper.getAdInfo());
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onAdVideoBarClick();
                    }
                }

                @Override
                public void onADClosed() {
                    // Closing reports the close, shows the again-dialog with the ad's interaction
                    // listener, and starts a preload through AdSlotRouter using the same ad's
                    // info.
                    AdEventReporter.reportClose(adWrapper.getAdInfo());
                    FeedDialogUtils.showAgainDialog(adWrapper.getAdInteractionListener(), adWrapper.getAdInfo());
                    AdSlotRouter.preloadFullVideoAd(adWrapper.getAdInfo());
                }

                @Override
                public void onReward() {
                    AdEventReporter.reportReward(adWrapper.getAdInfo());
                    if (adWrapper.getAdInteractionListener() != null) {
                        // The second argument is 2 when AdConfig.isSecondary is set and 1
                        // otherwise.
                        adWrapper.getAdInteractionListener().onRewardVerify(true, AdConfig.isSecondary ? 2 : 1, 0, "");
                    }
                }

                @Override
                public void onADOpenOtherPage() {
                }

                @Override
                public void onVideoComplete() {
                    AdEventReporter.reportVideoComplete(adWrapper.getAdInfo());
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onVideoComplete();
                    }
                }

                @Override
                public void onVideoStart(int duration) {
                    // The show event is reported from video start rather than from onADShow, which
                    // only relays to the interaction listener.
                    BLogger.d("UAD_LOG", "拼多多广告加载成功 onVideoStart");
                    AdEventReporter.reportShow(slot, "pdd");
                }
            });

            // This listener handles errors only; a successful load is handled in onADLoaded above.
            adWrapper.pddAd.loadRewardVideoAd(new RewardVideoAdLoadListener() {

                @Override
                public void onVideoLoaded(RewardVideoAD rewardVideoAD) {

                }

                @Override
                public void onVideoError() {

                    // When a callback exists it is told regardless of isExhausted, and nothing is
                    // reported. Without one, the listener receives 60201 and the error is
                    // reported.
                    if (callback != null) {
                        callback.onLoadFailed("pdd");
                    } else {
                        BLogger.e("UAD_LOG", "拼多多广告加载失败, 4");
                        if (listener != null) {
                            listener.onError(60201, "请求PDD激励视频广告错误");
                        }
                        AdEventReporter.reportError(slot.getSlotId(), "pdd",
                                60201, "preload=" + preloadAd);
                    }
                }
            });
        } else {
            // No current activity: the request fails through the same callback-then-listener
            // routing as above.
            if (callback != null && !callback.isExhausted()) {
                callback.onLoadFailed("pdd");
            } else if (listener != null) {
                listener.onError(60001, "请求PDD激励视频广告错误");
            }
        }
    }

    /**
     * A null ad is ignored.
     */
    public static void showRewardVideoAd(RewardVideoAD mRewardVideoAD) {
        if (mRewardVideoAD != null) {
            mRewardVideoAD.showRewardVideoAd();
        }
    }

    /**
     * Notifies the PDD ad that it won the bidding, passing the second price.
     *
     * @param adSlot    slot id
     * @param winAdn    winning ad
     * @param secondAdn second-highest ad, may be null
     */
    public static void sendWinNotification(
            final long adSlot,
            final Object winAdn,
            final Object secondAdn) {
        try {
            // Does nothing unless the winner is a UnionRewardVideoAd with AdInfo.
            if (winAdn instanceof UnionRewardVideoAd && winAdn != null
                    && ((UnionRewardVideoAd) winAdn).getAdInfo() != null) {

                BLogger.d("UAD_BIDDING_LOG", "pdd sendWinNotification ecpm=" + ((UnionRewardVideoAd) winAdn).getAdInfo().ecpm, true);

                // Prices are cpm×100, so a cpm of "3.5" becomes 350.0.
                double rePrice = 0;
                if (secondAdn != null && secondAdn instanceof UnionRewardVideoAd
                        && ((UnionRewardVideoAd) secondAdn).getAdInfo() != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) secondAdn).getAdInfo().slotId);
                    // When the runner-up's cpm string is exactly "1", the slot's lowest cpm is
                    // used instead. For example, cpm "1" with a lowest cpm of 5 gives "5", which
                    // becomes 500.0.
                    String cpm = "1".equals(((UnionRewardVideoAd) secondAdn).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) secondAdn).getAdInfo().cpm;
                    rePrice = Double.parseDouble(cpm) * 100;
                    // 根据二价的配置是否要采用第三方出价的上报
                    BiddingReportData biddingReportData = BiddingReporter.buildWinReportData("pdd", (UnionRewardVideoAd) winAdn, (UnionRewardVideoAd) secondAdn);
                    // When the report data names a source, its report cpm replaces the price, and
                    // the runner-up's AdInfo records it back in cpm units. For example, a report
                    // cpm of 4.2 gives 420.0 and an ecpmRank of "4.2", with ecpmTier set to the
                    // source.
                    if (!TextUtils.isEmpty(biddingReportData.getSource())) {
                        rePrice = biddingReportData.getReportCpm() * 100;
                        ((UnionRewardVideoAd) secondAdn).getAdInfo().ecpmRank = "" + rePrice / 100;
                        ((UnionRewardVideoAd) secondAdn).getAdInfo().ecpmTier = biddingReportData.getSource();
                    }
                } else {
                    // no second bidder: report the slot's average cpm
                    rePrice = AdTool.getAdTool().getAdxManager().getAvgCpm(adSlot);
                    // Scaled to the same cpm×100 unit; an average of 2.5 becomes 250.0.
                    rePrice = rePrice * 100;
                }

                BLogger.d("UAD_BIDDING_LOG", "pdd 竞价成功，第二高 reportPrice=" + rePrice, true);
                // The int cast drops the fraction, so 350.7 is sent as 350.
                int finalPrice = (int) rePrice;
                BLogger.d("UAD_BIDDING_LOG", "pdd sendWinNotification setPrice=" + ((UnionRewardVideoAd) winAdn).getAdInfo().ecpm, true);
                ((RewardVideoAdWrapper) winAdn).pddAd.notifyWinPrice(finalPrice);

                AdEventReporter.reportBidding("pdd", adSlot, ((UnionRewardVideoAd) winAdn).getAdInfo(), secondAdn, "third_bidding_win");
            }
        } catch (Exception e) {
            // This also catches NumberFormatException from a cpm string that is not numeric.
            AdEventReporter.reportBiddingError("pdd", adSlot, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Notifies the PDD ad that it lost the bidding, passing the winner and its price.
     *
     * @param adSlot    slot id
     * @param winAdn    winning ad, may be null
     * @param secondAdn the losing PDD ad
     */
    public static void sendLossNotification(
            final long adSlot,
            final Object winAdn,
            final Object secondAdn) {
        try {
            // Proceeds when either argument is a UnionRewardVideoAd. The PDD ad that receives the
            // notification is always secondAdn, cast to RewardVideoAdWrapper.
            if ((winAdn instanceof UnionRewardVideoAd) || (secondAdn instanceof UnionRewardVideoAd)) {
                String winBidder = "other";
                // With a known winner, the price comes from the winner's cpm, using the same
                // "1"-to-lowest-cpm substitution as sendWinNotification.
                if (winAdn != null && ((UnionRewardVideoAd) winAdn).getAdInfo() != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winAdn).getAdInfo().slotId);
                    String cpm = "1".equals(((UnionRewardVideoAd) winAdn).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) winAdn).getAdInfo().cpm;
                    double reportPrice = Double.parseDouble(cpm) * 100;

                    // Winner sources map to bidder names: "gdt" becomes "ylh", "ks" becomes
                    // "kuai", and anything else becomes "other".
                    winBidder = "gdt".equals(((UnionRewardVideoAd) winAdn).getAdInfo().adSource) ? "ylh" :
                            ("ks".equals(((UnionRewardVideoAd) winAdn).getAdInfo().adSource) ? "kuai" : "other");
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice=" + reportPrice
                            + " win_bidder=" + winBidder, true);

                    // 根据二价的配置是否要采用第三方出价的上报
                    BiddingReportData biddingReportData = com.lannevel.union.sdk.bidding.BiddingReporter.buildLossReportData("pdd", (UnionRewardVideoAd) winAdn, (UnionRewardVideoAd) secondAdn);
                    // A named source overrides the price. It also overrides the bidder name for
                    // "gdt" or "ks"; any other source keeps the name derived from adSource.
                    if (!TextUtils.isEmpty(biddingReportData.getSource())) {
                        reportPrice = biddingReportData.getReportCpm() * 100;
                        if ("gdt".equals(biddingReportData.getSource())) {
                            winBidder = "ylh";
                        } else if ("ks".equals(biddingReportData.getSource())) {
                            winBidder = "kuai";
                        }
                        ((UnionRewardVideoAd) secondAdn).getAdInfo().ecpmRank = "" + reportPrice / 100;
                        ((UnionRewardVideoAd) secondAdn).getAdInfo().ecpmTier = biddingReportData.getSource();
                        BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice2=" + reportPrice
                                + " win_bidder2=" + winBidder, true);
                    }

                    ((RewardVideoAdWrapper) secondAdn).pddAd.notifyRankLoss(1, winBidder,
                            (int) reportPrice);

                    // The report carries the winner's AdInfo together with the losing PDD ad.
                    AdEventReporter.reportBidding("pdd", adSlot, ((UnionRewardVideoAd) winAdn).getAdInfo(), (UnionRewardVideoAd) secondAdn, "third_bidding_loss");
                } else if (winAdn == null && secondAdn != null) {
                    // An average of 2.56 is sent as (int) 256.0, which is 256.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(adSlot);
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine", true);
                    ((RewardVideoAdWrapper) secondAdn).pddAd.notifyRankLoss(1, "other",
                            (int) (avgCpm * 100));

                    AdEventReporter.reportBidding("pdd", adSlot, null, secondAdn, "third_bidding_loss");
                }
            }
        } catch (Exception e) {
            // On any exception the error is logged and reported under "third_bidding_loss".
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("pdd", adSlot, "third_bidding_loss", e.getLocalizedMessage());
        }
    }
}
