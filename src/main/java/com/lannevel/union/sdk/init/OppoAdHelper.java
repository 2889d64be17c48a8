/*
 * Connects the MobAdManager rewarded-video SDK to the union SDK's slot, request, callback and
 * reporting types. initSdk must run first: its asynchronous success callback sets the shared
 * initialized flag, which loadRewardVideoAd and exitSdk both check. loadRewardVideoAd creates a
 * RewardVideoAdWrapper and a listener that fills an AdRecord, then passes load, play, click and
 * reward events to the wrapper's interaction listener and to AdEventReporter; showAd later plays
 * the loaded ad. After a bidding round, sendWinNotification or sendLossNotification multiplies a
 * competing price by 100, truncates it to an int and reports it to the SDK ad.
 */
package com.lannevel.union.sdk.init;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.bidding.BiddingReporter;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.waterfall.AdLoadCallback;

public final class OppoAdHelper {

    /**
     * Set only inside the SDK's init callbacks, so it stays false until success is reported, and
     * loads requested before then take the error path.
     */
    private static boolean initialized;
    /**
     * 视频开始播放时间
     */
    private static long videoStartTime;

    public static void initSdk(Context context, String appKey, boolean debug) {
        // An empty key or an earlier successful init makes this a no-op.
        if (TextUtils.isEmpty(appKey) || initialized) {
            return;
        }
        try {
            boolean forbidPerm = AdTool.getAdTool().getAdxManager().isForbidPerm();
            InitParams.Builder builder = new InitParams.Builder()
                    .setDebug(debug);
            // When the ADX manager reports isForbidPerm, advance model 2 is set on the init
            // params; otherwise the builder's default is kept.
            if (forbidPerm) {
                builder.setAdvanceModel(2);
            }
            InitParams initParams = builder.build();
            MobAdManager.getInstance().init(context, appKey, initParams, new IInitListener() {
                        @Override
                        public void onSuccess() {
                            initialized = true;
                            AdEventReporter.reportInit("op", 1, "");
                            BLogger.d("UAD_LOG", "Oppo SDK初始化成功", true);
                        }

                        @Override
                        public void onFailed(String error) {
                            initialized = false;
                            AdEventReporter.reportInit("op", 0, error);
                            BLogger.d("UAD_LOG", "Oppo SDK初始化失败：" + error, true);
                        }
                    });
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "Oppo SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * Either returns at once with an error, returns because a buffered ad already exists, or
     * starts an asynchronous load whose outcome arrives through the listener below.
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final AdRequest request) {
        if (request == null) {
            return;
        }
        // With no slot or no finished init, nothing is loaded and the failure goes to the
        // waterfall callback when one exists, or else straight to the reward listener.
        if (adSlot == null || !initialized) {
            AdLoadCallback callback = request.callback;
            if (null != callback) {
                // A callback reporting isExhausted gets no further failure, so the error code
                // reaches the reward listener; otherwise the callback is told only that this
                // source failed.
                if (callback.isExhausted()) {
                    if (null != request.rewardListener) {
                        request.rewardListener.onError(60006, "请求Oppo激励视频广告错误");
                    }
                } else {
                    callback.onLoadFailed("op");
                }
            } else {
                if (null != request.rewardListener) {
                    request.rewardListener.onError(60006, "请求Oppo激励视频广告错误");
                }
            }
            if (request.isBuff) {
                if (adSlot != null) {
                    adSlot.getSlotId();
                }
            } else {
                // The reported code tells the two causes apart: 60006 when init has not succeeded,
                // 60001 when init succeeded but the slot is null.
                AdEventReporter.reportError(null == adSlot ? 0 : adSlot.getSlotId(), "op", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求Oppo激励视频广告错误60006", true);
            return;
        }

        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求Oppo激励视频广告 unitId=" + adSlot.getUnitId(), !request.isBuff);

        // A buffer request for a unit that already has a cached ad reports cache success and skips
        // the network request.
        if (request.isBuff && AdCache.hasCachedAd(adSlot.getUnitId())) {
            if (request.callback != null) {
                request.callback.onCacheSuccess();
            }
            return;
        }
        AdEventReporter.reportRequest(adSlot, "op", request.isBuff);

        // The wrapper is created before the ad object so the listener can capture it; its oppoAd
        // field is filled in further down.
        final RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(null, "op");

        IRewardVideoAdListener listener = new IRewardVideoAdListener() {
            // Per-listener flag, so the download click and install listener are registered at most
            // once for each loaded ad, however often it is clicked.
            private boolean clickReported;

            @Override
            public void onAdSuccess() {
                // wrapper.oppoAd is already set here, because it is assigned before loadAd is
                // called.
                AdRecord adInfo = AdRecord.createFromOppoRewardVideo(adSlot.getSlotId(), adSlot.getUnitId(), wrapper.oppoAd);
                adInfo.adSource = "op";
                adInfo.origin = request.origin;
                adInfo.appInfo = adSlot.getAppInfo();
                adInfo.webInfo = adSlot.getWebInfo();
                try {
                    // With wf_switch "2" the price is the ad's own ECPM divided by 100 to two
                    // decimals, e.g. 1234 gives "12.34"; the replace keeps a dot in locales that
                    // format with a comma. Any other value uses the slot's configured cpm.
                    if("2".equals(adSlot.getWf_switch())){
                        adInfo.ecpm = wrapper.oppoAd.getECPM();
                        adInfo.cpm = String.format("%.2f",wrapper.oppoAd.getECPM()/100F).replace(",",".");
                    }else{
                        adInfo.cpm = adSlot.getCpm();
                    }
                }catch (Exception e){
                   Log.e("UAD_BIDDING_LOG","setCpm error:"+e.getMessage());
                }
                adInfo.ecpmScore=adSlot.getWf_switch();
                adInfo.wfSort = adSlot.getWf_sort();
                adInfo.validTime = adSlot.getValid_time();
                adInfo.loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                adInfo.priorityLevel=adSlot.getReq_count();
                adInfo.errorCode=adSlot.getRty_cn();
                adInfo.visible=adSlot.isIs_force();
                wrapper.setAdInfo(adInfo);
                AdEventReporter.reportLoaded(adInfo);
                // loadTime is sent only with the loaded report and is reset to 0 for the reports
                // that follow.
                adInfo.loadTime = 0;
                if (!request.isBuff) {
                    AdEventReporter.reportCache(adInfo);
                }
                BLogger.d("UAD_LOG", "请求oppo激励视频广告成功", !request.isBuff);
                // Buffer requests with a callback hand the wrapper to the cache and stop; every
                // other case, including a non-buffer request with a callback, ends with
                // rewardListener.onLoad.
                if (request.callback != null) {
                    if (request.isBuff) {
                        request.callback.onAdCached(wrapper);
                        return;
                    }
                }
                if (request.rewardListener != null) {
                    request.rewardListener.onLoad(wrapper);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                BLogger.e("UAD_LOG", "请求Oppo激励视频广告失败 " + msg, !request.isBuff);
                if (!request.isBuff) {
                    AdEventReporter.reportFailure(adSlot, "op", msg);
                }
                if (request.callback != null) {
                    // handleError returning false means the error was not consumed, so the
                    // callback is told this source failed; the reward listener is reached only
                    // when there is no callback.
                    if (!request.callback.handleError(60007, msg)) {
                        request.callback.onLoadFailed("op");
                    }
                } else if (request.rewardListener != null) {
                    request.rewardListener.onError(60007, msg);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {

            }

            @Override
            public void onLandingPageOpen() {
            }

            @Override
            public void onLandingPageClose() {
                // Does the same work as onVideoPlayClose: show the again dialog, report the close
                // and the watch time, then preload the next full video ad. Exceptions are
                // swallowed so that none reaches the SDK callback.
                try {
                    FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());
                    AdEventReporter.reportPageClose(wrapper.getAdInfo());
                    long watchTime = System.currentTimeMillis() - videoStartTime;
                    AdEventReporter.reportPlayDuration(wrapper.getAdInfo(), watchTime);

                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + adSlot.getSlotId());
                    AdSlotRouter.preloadFullVideoAd(wrapper.getAdInfo());
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdClick(long time) {
                // The interaction listener is set only after the app shows the ad, so each forward
                // is null-checked.
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(wrapper.getAdInfo());
                if (wrapper.getAdInfo() != null
                        && wrapper.getAdInfo().isApp
                        && !this.clickReported) {
                    AdEventReporter.reportDownloadClick(wrapper.getAdInfo());
                    VivoAdBridge.addInstallListener(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                    this.clickReported = true;
                }
            }

            @Override
            public void onVideoPlayStart() {
                // Sets the shared start time that both close handlers subtract from the current
                // time.
                videoStartTime = System.currentTimeMillis();
                AdEventReporter.reportVideoStart(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onVideoPlayComplete() {
                AdEventReporter.reportVideoComplete(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onVideoPlayClose(long time) {
                try {
                    FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());
                    AdEventReporter.reportPageClose(wrapper.getAdInfo());
                    long watchTime = System.currentTimeMillis() - videoStartTime;
                    AdEventReporter.reportPlayDuration(wrapper.getAdInfo(), watchTime);

                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + adSlot.getSlotId());
                    AdSlotRouter.preloadFullVideoAd(wrapper.getAdInfo());
                } catch (Exception e) {

                }
            }

            @Override
            public void onVideoPlayError(String msg) {
                AdEventReporter.reportError(adSlot.getSlotId(), "op", 60009, msg);
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoError();
                }
            }

            @Override
            public void onReward(Object... objects) {
                AdEventReporter.reportReward(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    // Reward verification is always reported as true here; the second argument is
                    // 2 when AdConfig.isSecondary is set and 1 otherwise.
                    wrapper.getAdInteractionListener().onRewardVerify(true,
                            AdConfig.isSecondary ? 2 : 1, 3000, "");
                }
            }
        };
        // The ad is bound to the current non-ad activity, and assigning the field before loadAd
        // lets onAdSuccess read it.
        wrapper.oppoAd = new RewardVideoAd(
                UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), listener);
        wrapper.oppoAd.loadAd(new RewardVideoAdParams.Builder()
                .setFetchTimeout(2000)
                .build());
    }

    /**
     * A null ad is ignored.
     */
    public static void showAd(RewardVideoAd rewardVideoAd) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showAd();
        }
    }

    public static void exitSdk() {
        // Exit needs a successful init and a current non-ad activity; without either nothing
        // happens, and exceptions are ignored.
        try {
            if (initialized) {
                Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
                if(activity!=null){
                    MobAdManager.getInstance().exit(activity);
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * 竞价成功向oppo发送获胜通知
     * @param winObj    竟胜广告object
     * @param otherObj  第二高价广告object
     */
    public static void sendWinNotification(long slotId, Object winObj, Object otherObj){
        try {
            // Only a UnionRewardVideoAd winner with ad info is notified; anything else is skipped
            // silently, and any exception becomes a bidding error report.
            if (winObj instanceof UnionRewardVideoAd) {
                if(winObj != null && ((UnionRewardVideoAd)winObj).getAdInfo()!=null){
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification ecpm=" + ((UnionRewardVideoAd)winObj).getAdInfo().ecpm,true);
                    double price=0;
                    // With a runner-up, its cpm string is the price, and "1" is replaced by the
                    // slot's lowest cpm, e.g. "3.5" gives 350. Without one, the slot's average cpm
                    // times 100 is used.
                    if(otherObj != null && otherObj instanceof UnionRewardVideoAd && ((UnionRewardVideoAd) otherObj).getAdInfo() != null){
                        int topCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(
                                ((UnionRewardVideoAd) otherObj).getAdInfo().slotId);
                        double wfPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) otherObj).getAdInfo().cpm) ? String.valueOf(topCpm) : ((UnionRewardVideoAd) otherObj).getAdInfo().cpm);
                        price = wfPrice*100;

                        BiddingReportData reportData = BiddingReporter.buildWinReportData("op", (UnionRewardVideoAd) winObj, (UnionRewardVideoAd) otherObj);
                        // A report source overrides that price with the report cpm and writes the
                        // rank and tier onto the runner-up's info, e.g. 3.0 gives price 300 and
                        // ecpmRank "3.0".
                        if(!TextUtils.isEmpty(reportData.getSource())) {
                            double reportCpm = reportData.getReportCpm()*100;
                            ((UnionRewardVideoAd) otherObj).getAdInfo().ecpmRank = "" + (reportCpm / 100);
                            ((UnionRewardVideoAd) otherObj).getAdInfo().ecpmTier = reportData.getSource();
                            price = reportCpm;
                        }

                    }else{
                        price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId)*100;
                    }

                    BLogger.d("UAD_BIDDING_LOG", "oppo 竞价成功，第二高 reportPrice=" + price,true);
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification setPrice=" + ((UnionRewardVideoAd)winObj).getAdInfo().ecpm,true);
                    ((RewardVideoAdWrapper) winObj).oppoAd.notifyRankWin((int) price);//cpm 单位分
                    AdEventReporter.reportBidding("op", slotId,((UnionRewardVideoAd)winObj).getAdInfo(),otherObj,"third_bidding_win");

                }
            }
        }catch (Exception e){
            AdEventReporter.reportBiddingError("op", slotId,"third_bidding_win",e.getLocalizedMessage());
        }
    }

    /**
     * 竞价失败向oppo发送失败通知
     * @param winObj    竟胜广告object
     * @param otherObj  第二高价广告object
     */
    public static void sendLossNotification(long slotId,Object winObj, Object otherObj){
        try {
            // Here otherObj is the SDK ad being told it lost, so it is cast to
            // RewardVideoAdWrapper below.
            if(winObj instanceof UnionRewardVideoAd || otherObj instanceof UnionRewardVideoAd) {
                double price;
                String win_bidder = "other";//ylh优量汇  kuai快手  other其它渠道
                // With a winner, its cpm (or the lowest slot cpm when cpm is "1") times 100 is the
                // price, and the winner's adSource picks the win_bidder label.
                if(winObj != null && ((UnionRewardVideoAd)winObj).getAdInfo()!=null){
                    int topCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(
                            ((UnionRewardVideoAd) winObj).getAdInfo().slotId);
                    String interCpm = "1".equals(((UnionRewardVideoAd) winObj).getAdInfo().cpm) ? String.valueOf(topCpm) : ((UnionRewardVideoAd) winObj).getAdInfo().cpm;
                    price = Double.parseDouble(interCpm)*100;
                    if ("gdt".equals(((UnionRewardVideoAd) winObj).getAdInfo().adSource)) {
                        win_bidder = "ylh";
                    } else if ("ks".equals(((UnionRewardVideoAd) winObj).getAdInfo().adSource)){
                        win_bidder="kuai";
                    }

                    BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice=" + price+" win_bidder="+win_bidder, true);
                    BiddingReportData reportData = BiddingReporter.buildLossReportData("op", (UnionRewardVideoAd) winObj, (UnionRewardVideoAd) otherObj);
                    // A report source replaces both the price and the bidder label, and records
                    // rank and tier on otherObj's info in the same way as the win path.
                    if(!TextUtils.isEmpty(reportData.getSource())){
                        double reportCpm = reportData.getReportCpm()*100;
                        if ("gdt".equals(reportData.getSource())) {
                            win_bidder = "ylh";
                        }else if ("ks".equals(reportData.getSource())){
                            win_bidder="kuai";
                        }
                        ((UnionRewardVideoAd) otherObj).getAdInfo().ecpmRank = "" + (reportCpm / 100);
                        ((UnionRewardVideoAd) otherObj).getAdInfo().ecpmTier = reportData.getSource();
                        price = reportCpm;
                        BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice2=" + price+" win_bidder2="+win_bidder,true);
                    }
                    ((RewardVideoAdWrapper)otherObj).oppoAd.notifyRankLoss(1, win_bidder, (int) price);
                    AdEventReporter.reportBidding("op", slotId,((UnionRewardVideoAd)winObj).getAdInfo(),(UnionRewardVideoAd)otherObj,"third_bidding_loss");
                }else if(winObj == null && otherObj != null){
                    price = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification avgCpm=" + price+" win_bidder=onLine",true);
                    ((RewardVideoAdWrapper)otherObj).oppoAd.notifyRankLoss(1, "other", (int) (price*100));
                    AdEventReporter.reportBidding("op", slotId,null,otherObj,"third_bidding_loss");
                }

            }
        }catch (Exception e){
            BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("op", slotId,"third_bidding_loss",e.getLocalizedMessage());
        }
    }

}
