/*
 * Bridges the union ad layer to the vivo ad SDK: it initializes the SDK with privacy switches,
 * loads splash, reward-video and interstitial ads, and forwards SDK callbacks to union listeners,
 * waterfall callbacks and event reports. Each load wraps the SDK ad in a union wrapper and, when
 * the ad is ready, builds an AdRecord from slot settings and the SDK price. It then sends success
 * or failure either to the AdLoadCallback (buffered or waterfall loads) or to the caller's
 * listener. Three static fields are shared across all calls: the init flag gates reward loads,
 * lastAdShowTime times playback, and installListeners holds clicked app ads. sendBiddingWin and
 * sendBiddingLoss tell the SDK ad how an auction ended, with prices sent as cpm times 100.
 */
package com.lannevel.union.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.adinfo.FullScreenAdWrapper;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adinfo.SplashAdWrapper;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoadCallback;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.WeakHashMap;

/**
 * 广告请求桥接
 */
public final class VivoAdBridge {
    /**
     * Set only by the SDK init callbacks. Only loadRewardVideoAd checks it and refuses to load
     * while it is false; splash and interstitial loads go ahead without it.
     */
    private static boolean sdkInitialized;
    /**
     * Created lazily by addInstallListener and keyed by package name, so a later click on an app
     * ad with the same package replaces the earlier record.
     */
    private static WeakHashMap<String, AdRecord> installListeners;
    /**
     * Shared by the reward and interstitial listeners: each onAdShow overwrites it, and each
     * onAdClose reports play duration as now minus this value. If two such ads overlap, the
     * duration is measured from whichever one showed last.
     */
    private static long lastAdShowTime;

    /**
     * Initializes the SDK once per successful start. The flag is set only in the success callback,
     * so after a failure or a thrown exception a later call with a non-empty appId tries again.
     */
    public static void initSdk(final Application application, final String appId, final boolean isDebug) {
        try {
            if (!TextUtils.isEmpty(appId) && !sdkInitialized) {
                // One switch drives location, wifi, IMSI and app-list access: all are allowed
                // unless the ADX manager reports that permissions are forbidden.
                final boolean isPrivacy = !AdTool.getAdTool().getAdxManager().isForbidPerm();
                VAdConfig adConfig = new VAdConfig.Builder()
                        .setMediaId(appId)
                        .setDebug(isDebug)
                        .setCustomController(new VCustomController() {

                            @Override
                            public boolean isCanUseLocation() {
                                return isPrivacy;
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                // Phone-state access is always denied, whatever the privacy switch
                                // says. The IMEI is supplied from GlobalConfig instead of being
                                // read by the SDK.
                                return false;
                            }

                            @Override
                            public String getImei() {
                                return GlobalConfig.getImei();
                            }

                            @Override
                            public boolean isCanUseWifiState() {
                                return isPrivacy;
                            }

                            @Override
                            public boolean isCanUseImsi() {
                                return isPrivacy;
                            }

                            @Override
                            public boolean isCanUseApplist() {
                                return isPrivacy;
                            }
                        })
                        .build();

                // Initialization finishes asynchronously. The result is known only in these
                // callbacks, which set the flag and report the outcome with status 1 for success
                // or 0 for failure.
                VivoAdManager.getInstance().init(application, adConfig, new VInitCallback() {
                    @Override
                    public void suceess() {
                        sdkInitialized = true;
                        AdEventReporter.reportInit("vv", 1, "");
                        BLogger.d("UAD_LOG", "Vivo SDK初始化成功", true);
                    }

                    @Override
                    public void failed(VivoAdError vivoAdError) {
                        sdkInitialized = false;
                        // The failure detail is "code:message", or an empty string when the SDK
                        // gives no message. For example, code 40 with message "x" is reported as
                        // "40:x".
                        AdEventReporter.reportInit("vv", 0, vivoAdError.getMsg() == null ? "" : (vivoAdError.getCode() + ":" + vivoAdError.getMsg()));
                        BLogger.d("UAD_LOG", "Vivo SDK初始化失败：" + vivoAdError.toString(), true);
                    }
                });
            }
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "VivoSDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * Loads one splash ad into a SplashAdWrapper. Success goes to listener.onLoad. On failure the
     * waterfall callback gets it first while it is not exhausted; only then does the listener get
     * onError.
     */
    public static void loadSplashAd(final UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoadCallback loadCallback, final String origin, final long timeout, final boolean isBuff) {
        // With no slot there is nothing to request. The listener, when present, gets error 60001
        // and the error is reported against slot id 0.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求vivo开屏广告错误");
            }
            AdEventReporter.reportError(slot == null ? 0 : slot.getSlotId(), "vv", 60001, "");
            BLogger.e("UAD_LOG", "请求vivo开屏广告错误 60001", true);
            return;
        }
        AdEventReporter.reportRequest(slot, "vv");

        BLogger.d("UAD_LOG", "请求vivo开屏广告 unitId=" + slot.getUnitId() + " timeout=" + timeout);

        // The wrapper is created before the SDK ad so the anonymous listener can capture it. The
        // SDK ad itself is attached only after construction, just before loadAd.
        final UnionSplashAd splashAd = new SplashAdWrapper("vv");
        AdParams.Builder builder = new AdParams.Builder(slot.getUnitId());
        builder.setSplashOrientation(1);
        // The long timeout is narrowed to int because the SDK builder takes an int.
        builder.setFetchTimeout((int) timeout);
        // The SDK ad is built against the current non-ad activity taken from UnionActivityUtils.
        UnifiedVivoSplashAd vivoSplashAd = new UnifiedVivoSplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), new UnifiedVivoSplashAdListener() {
            // Per-load flag, so only the first click on an app ad is counted as a download click
            // and registers an install listener.
            private boolean clicked;
            private long createdAt = System.currentTimeMillis();

            @Override
            public void onAdReady(View view) {
                // The view is stored first because the caller shows the splash from the wrapper
                // after onLoad.
                splashAd.setVivoSplashAdView(view);

                // The record is filled from the slot and the SDK ad and then stored on the
                // wrapper. Later show, click, skip and time-over reports all read this same record
                // through getAdInfo.
                final AdRecord adRecord = AdRecord.createFromVivoSplash(slot.getSlotId(), slot.getUnitId(), splashAd.getVivoSplashAd());
                adRecord.origin = origin;
                try {
                    // With wf_switch "2" (bidding), cpm comes from the SDK price divided by 100
                    // with two decimals, for example price 1234 gives "12.34". The comma
                    // replacement turns a locale output such as "12,34" into "12.34". Any other
                    // wf_switch uses the slot's configured cpm. If reading the price throws, the
                    // catch keeps whatever value createFromVivoSplash set.
                    adRecord.cpm = "2".equals(slot.getWf_switch()) ?
                            String.format("%.2f", splashAd.getVivoSplashAd().getPrice() / 100F).replace(",", ".") :
                            slot.getCpm();
                    if ("2".equals(slot.getWf_switch())) {
                        adRecord.ecpm = splashAd.getVivoSplashAd().getPrice();
                        adRecord.ecpmLevel = splashAd.getVivoSplashAd().getPriceLevel();
                    }
                } catch (Exception e) {
                }
                adRecord.wfSort = slot.getWf_sort();
                adRecord.ecpmScore = slot.getWf_switch();
                adRecord.appInfo = slot.getAppInfo();
                adRecord.webInfo = slot.getWebInfo();
                adRecord.unitId = slot.getUnitId();
                adRecord.validTime = slot.getValid_time();
                // Load time counts from the slot's fetch start. It is reported once and then
                // zeroed, so later reports that reuse this record carry 0.
                adRecord.loadTime = System.currentTimeMillis() - slot.getStartFetchTime();
                splashAd.setAdInfo(adRecord);
                AdEventReporter.reportLoaded(adRecord);
                adRecord.loadTime = 0;

                if (listener != null) {
                    listener.onLoad(splashAd);
                }
                BLogger.d("UAD_LOG", ("2".equals(adRecord.ecpmScore) ? "请求VV bidding开屏广告成功 cpm=" : "请求VV开屏广告成功 cpm=") + adRecord.cpm);
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                // For buffered requests no failure event is sent. The error is still logged and
                // routed below.
                if (isBuff) {
                    new StringBuilder().append(adError.getCode()).append(":").append(adError.getMsg());
                } else {
                    AdEventReporter.reportFailure(slot, "vv", adError.getCode() + ":" + adError.getMsg());
                }
                BLogger.e("UAD_LOG", "请求VV开屏广告失败 " + adError.getCode() + " : " + adError.getMsg(), true);
                // While the waterfall has sources left, the failure only advances it and the
                // caller's listener hears nothing. Only an exhausted or missing callback lets the
                // listener receive onError with the SDK code.
                if (loadCallback != null && !loadCallback.isExhausted()) {
                    loadCallback.onLoadFailed("vv");
                } else if (listener != null) {
                    listener.onError(adError.getCode(), "请求VV开屏广告失败 " + adError.getMsg());
                }
            }

            // The show is forwarded to the caller's interaction listener, if one is set, and then
            // reported.
            @Override
            public void onAdShow() {
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdShow(null);
                }
                AdEventReporter.reportShow(splashAd.getAdInfo());
            }

            @Override
            public void onAdClick() {
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdClick(null);
                }
                AdEventReporter.reportClick(splashAd.getAdInfo());
                // The click event is reported on every click, but the download-click report and
                // install registration happen once per load and only for app ads.
                if (splashAd.getAdInfo() != null && splashAd.getAdInfo().isApp && !clicked) {
                    AdEventReporter.reportDownloadClick(splashAd.getAdInfo());
                    BannerSdkLoader.addInstallListener(splashAd.getAdInfo().packageName, splashAd.getAdInfo());
                    clicked = true;
                }
            }

            // Skip and time-over are reported before the caller's interaction listener is
            // notified.
            @Override
            public void onAdSkip() {
                AdEventReporter.reportSkip(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                AdEventReporter.reportTimeOver(splashAd.getAdInfo());
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdTimeOver();
                }
            }
        }, builder.build());
        // setVivoSplashAd must run before loadAd because the onAdReady path reads the SDK ad back
        // from the wrapper for the record and price.
        splashAd.setVivoSplashAd(vivoSplashAd);
        vivoSplashAd.loadAd();
    }

    /**
     * Loads one reward-video ad. Buffered requests with a cached ad for the unit stop early and
     * call onCacheSuccess. Otherwise success goes to callback.onAdCached when the request is
     * buffered and has a callback, and to rewardListener.onLoad in every other case.
     */
    public static void loadRewardVideoAd(final UnionAdSlot slot, final AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        // This path is taken when the slot is null or the SDK has not finished initializing. The
        // waterfall callback is preferred while not exhausted; otherwise the reward listener gets
        // 60006.
        if (slot == null || !sdkInitialized) {
            if (adRequest.callback != null && !adRequest.callback.isExhausted()) {
                adRequest.callback.onLoadFailed("vv");
            } else if (adRequest.rewardListener != null) {
                adRequest.rewardListener.onError(60006, "请求vivo激励视频广告错误");
            }
            if (adRequest.isBuff) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                // The reported code tells the two causes apart: 60001 when the SDK is initialized
                // (so the slot was missing) and 60006 when it is not. Buffered requests report
                // nothing here.
                AdEventReporter.reportError(slot == null ? 0 : slot.getSlotId(), "vv", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求vivo激励视频广告错误60006", true);
            return;
        }
        // Exactly one ad is requested from the slot.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求vivo激励视频广告 unitId=" + slot.getUnitId(), !adRequest.isBuff);
        // The cache check applies only to buffered requests, and when it hits, no request event is
        // sent.
        if (adRequest.isBuff && AdCache.hasCachedAd(slot.getUnitId())) {
            if (adRequest.callback != null) {
                adRequest.callback.onCacheSuccess();
            }
            return;
        }

        AdParams adParams = new AdParams.Builder(slot.getUnitId()).build();
        AdEventReporter.reportRequest(slot, "vv", adRequest.isBuff);
        // The wrapper starts without an SDK ad. vivoAd is assigned only after both listeners are
        // attached, and onAdReady reads the price from it.
        final RewardVideoAdWrapper rewardVideoAd = new RewardVideoAdWrapper(null, "vv");
        UnifiedVivoRewardVideoAd vivoAd = new UnifiedVivoRewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adParams, new UnifiedVivoRewardVideoAdListener() {
            // Per-load flag, so the download click and install registration happen only on the
            // first click.
            private boolean clicked;

            @Override
            public void onAdClose() {
                // The steps run in order (again dialog, close report, play duration, full-video
                // preload), and an exception in any one silently skips the rest.
                try {
                    FeedDialogUtils.showAgainDialog(rewardVideoAd.getAdInteractionListener(), rewardVideoAd.getAdInfo());
                    AdEventReporter.reportClose(rewardVideoAd.getAdInfo());
                    // Duration uses the shared lastAdShowTime set in onAdShow. For example, a show
                    // at 10000 ms and a close at 40500 ms reports 30500.
                    AdEventReporter.reportPlayDuration(rewardVideoAd.getAdInfo(), System.currentTimeMillis() - lastAdShowTime);
                    BLogger.d("UAD_THIRD", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                    AdSlotRouter.preloadFullVideoAd(rewardVideoAd.getAdInfo());
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdShow() {
                // Recorded before anything else so onAdClose can compute play duration.
                lastAdShowTime = System.currentTimeMillis();
                AdEventReporter.reportShow(rewardVideoAd.getAdInfo());
                if (rewardVideoAd.getAdInteractionListener() != null) {
                    rewardVideoAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                BLogger.e("UAD_LOG", "请求vivo激励视频广告失败 " + adError.getCode() + "-" + adError.getMsg(), !adRequest.isBuff);
                if (adRequest.isBuff) {
                    new StringBuilder().append(adError.getCode()).append("-").append(adError.getMsg());
                } else {
                    AdEventReporter.reportFailure(slot, "vv", adError.getCode() + "-" + adError.getMsg());
                }
                // When a callback is present it can handle the error itself. onLoadFailed moves
                // the waterfall on only if handleError returns false, and in that case the reward
                // listener is not called.
                if (adRequest.callback != null) {
                    boolean handled = adRequest.callback.handleError(adError.getCode(), adError.getMsg());
                    if (!handled) {
                        adRequest.callback.onLoadFailed("vv");
                    }
                } else if (adRequest.rewardListener != null) {
                    adRequest.rewardListener.onError(adError.getCode(), adError.getMsg());
                }
            }

            @Override
            public void onAdReady() {
                AdRecord adRecord = AdRecord.createFromVivoRewardVideo(
                        slot.getSlotId(), slot.getUnitId(), rewardVideoAd.vivoAd);
                adRecord.adSource = "vv";
                adRecord.origin = adRequest.origin;
                adRecord.appInfo = slot.getAppInfo();
                adRecord.webInfo = slot.getWebInfo();
                try {
                    // Wf_switch "2" or "3" takes the bidding price from the SDK ad, divided by 100
                    // with two decimals; for example, price 850 gives "8.50". Other values use the
                    // slot cpm. ecpmLevel here is the raw price as text, for example "850".
                    adRecord.cpm = ("2".equals(slot.getWf_switch()) || "3".equals(slot.getWf_switch())) ?
                            String.format("%.2f", rewardVideoAd.vivoAd.getPrice() / 100F).replace(",", ".") :
                            slot.getCpm();
                    if ("2".equals(slot.getWf_switch()) || "3".equals(slot.getWf_switch())) {
                        adRecord.ecpm = rewardVideoAd.vivoAd.getPrice();
                        adRecord.ecpmLevel = rewardVideoAd.vivoAd.getPrice() + "";
                    }

                } catch (Exception e) {
                }
                adRecord.ecpmScore = slot.getWf_switch();
                adRecord.wfSort = slot.getWf_sort();
                adRecord.validTime = slot.getValid_time();
                // Load time is measured from the slot's fetch start. It is reported with the
                // loaded event and then reset to 0, so later events that reuse this record carry
                // 0.
                adRecord.loadTime = System.currentTimeMillis() - slot.getStartFetchTime();
                adRecord.priorityLevel = slot.getReq_count();
                adRecord.errorCode = slot.getRty_cn();
                adRecord.visible = slot.isIs_force();
                rewardVideoAd.setAdInfo(adRecord);
                AdEventReporter.reportLoaded(adRecord);
                adRecord.loadTime = 0;

                // Only non-buffered loads send the cache event.
                if (!adRequest.isBuff) {
                    AdEventReporter.reportCache(adRecord);
                }
                BLogger.d("UAD_LOG", "请求vivo激励视频广告成功", !adRequest.isBuff);

                // A buffered request hands the ready wrapper to the callback for caching. Any
                // other request, including a buffered one without a callback, delivers it to the
                // reward listener.
                if (adRequest.callback != null && adRequest.isBuff) {
                    adRequest.callback.onAdCached(rewardVideoAd);
                } else if (adRequest.rewardListener != null) {
                    adRequest.rewardListener.onLoad(rewardVideoAd);
                }
            }

            @Override
            public void onRewardVerify() {
                AdEventReporter.reportReward(rewardVideoAd.getAdInfo());
                if (rewardVideoAd.getAdInteractionListener() != null) {
                    // The reward is always marked verified. The second argument is 2 when
                    // AdConfig.isSecondary is set and 1 otherwise.
                    rewardVideoAd.getAdInteractionListener().onRewardVerify(true, AdConfig.isSecondary ? 2 : 1, 3000, "");
                }
            }

            // The click goes to the caller as a video-bar click and is reported each time; the
            // download-click path runs once per load for app ads.
            @Override
            public void onAdClick() {
                if (rewardVideoAd.getAdInteractionListener() != null) {
                    rewardVideoAd.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(rewardVideoAd.getAdInfo());
                if (rewardVideoAd.getAdInfo() != null && rewardVideoAd.getAdInfo().isApp && !clicked) {
                    AdEventReporter.reportDownloadClick(rewardVideoAd.getAdInfo());
                    addInstallListener(rewardVideoAd.getAdInfo().packageName, rewardVideoAd.getAdInfo());
                    clicked = true;
                }
            }
        });
        // Only error and completion are forwarded. Start, pause, play and cached are accepted and
        // ignored.
        vivoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                if (rewardVideoAd.getAdInteractionListener() != null) {
                    rewardVideoAd.getAdInteractionListener().onVideoError();
                }
            }

            // Completion is reported before the caller's listener is told.
            @Override
            public void onVideoCompletion() {
                AdEventReporter.reportVideoComplete(rewardVideoAd.getAdInfo());
                if (rewardVideoAd.getAdInteractionListener() != null) {
                    rewardVideoAd.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onVideoCached() {

            }
        });
        // The SDK ad must be on the wrapper before loadAd, because onAdReady and the bidding
        // methods read it from there.
        rewardVideoAd.vivoAd = vivoAd;
        vivoAd.loadAd();
    }

    /**
     * Loads one interstitial video into a FullScreenAdWrapper, routed like reward loads: buffered
     * requests with a callback get onAdCached and every other request gets
     * fullScreenListener.onLoad. On close, the watched seconds decide whether the reward is
     * granted.
     */
    public static void loadInterstitialAd(final UnionAdSlot slot, final AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        // A missing slot is told only to the full-screen listener, with 60001. The waterfall
        // callback is not notified on this path.
        if (slot == null) {
            if (adRequest.fullScreenListener != null) {
                adRequest.fullScreenListener.onError(60001, "请求vivo全屏插屏广告错误");
            }
            if (adRequest.isBuff) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdEventReporter.reportError(slot == null ? 0 : slot.getSlotId(), "vv", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求vivo全屏插屏广告错误 60001", true);
            return;
        }
        AdEventReporter.reportRequest(slot, "vv", adRequest.isBuff);
        final FullScreenAdWrapper fullScreenVideoAd = new FullScreenAdWrapper(null, "vv");
        AdParams adParams = new AdParams.Builder(slot.getUnitId()).build();
        // The listener keeps per-load state across show and close: a one-second timer, its tick
        // count and the click flag.
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adParams, new UnifiedVivoInterstitialAdListener() {
            private CountDownTimer countDownTimer;
            // Counts the timer's ticks after the ad shows. onAdClose compares this count with the
            // video duration to decide the reward.
            private long watchSeconds;
            private boolean clicked;

            // Builds the record like the reward path, with bidding price for wf_switch "2" or "3"
            // and the slot cpm otherwise, and additionally sets ecpmAdjust to "1".
            @Override
            public void onAdReady() {
                AdRecord adRecord = AdRecord.createFromVivoFullScreen(slot.getSlotId(), slot.getUnitId(), fullScreenVideoAd.vivoAd);
                adRecord.adSource = "vv";
                adRecord.origin = adRequest.origin;
                adRecord.appInfo = slot.getAppInfo();
                adRecord.webInfo = slot.getWebInfo();
                try {
                    adRecord.cpm = ("2".equals(slot.getWf_switch()) || "3".equals(slot.getWf_switch())) ?
                            String.format("%.2f", fullScreenVideoAd.vivoAd.getPrice() / 100F).replace(",", ".") :
                            slot.getCpm();
                    if ("2".equals(slot.getWf_switch()) || "3".equals(slot.getWf_switch())) {
                        adRecord.ecpm = fullScreenVideoAd.vivoAd.getPrice();
                        adRecord.ecpmLevel = fullScreenVideoAd.vivoAd.getPrice() + "";
                    }

                } catch (Exception e) {
                }
                adRecord.validTime = slot.getValid_time();
                adRecord.ecpmScore = slot.getWf_switch();
                adRecord.wfSort = slot.getWf_sort();
                adRecord.ecpmAdjust = "1";
                adRecord.loadTime = System.currentTimeMillis() - slot.getStartFetchTime();
                adRecord.priorityLevel = slot.getReq_count();
                adRecord.errorCode = slot.getRty_cn();
                adRecord.visible = slot.isIs_force();
                fullScreenVideoAd.setAdInfo(adRecord);
                AdEventReporter.reportLoaded(adRecord);
                adRecord.loadTime = 0;

                if (!adRequest.isBuff) {
                    AdEventReporter.reportCache(adRecord);
                }
                BLogger.d("UAD_LOG", "请求vivo全屏视频广告成功", !adRequest.isBuff);

                // Routing matches the reward path: a buffered request with a callback caches the
                // ad, and every other request delivers it to the full-screen listener.
                if (adRequest.callback != null && adRequest.isBuff) {
                    adRequest.callback.onAdCached(fullScreenVideoAd);
                } else if (adRequest.fullScreenListener != null) {
                    adRequest.fullScreenListener.onLoad(fullScreenVideoAd);
                }
            }

            @Override
            public void onAdShow() {
                lastAdShowTime = System.currentTimeMillis();
                AdEventReporter.reportShow(fullScreenVideoAd.getAdInfo());
                if (fullScreenVideoAd.getAdInteractionListener() != null) {
                    fullScreenVideoAd.getAdInteractionListener().onAdShow();
                }
                // Any earlier timer is cancelled first so a repeated show does not leave two
                // timers counting into watchSeconds.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The timer's total length is Integer.MAX_VALUE ms, about 24.8 days, so in
                // practice it only stops when onAdClose cancels it. It ticks about once per second
                // to count watched seconds.
                countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                    @Override
                    public void onTick(long l) {
                        watchSeconds += 1;
                        BLogger.d("UAD_LOG", "downTime=" + watchSeconds);
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();
            }

            // The click goes to the caller as a video-bar click and is reported each time; the
            // download-click and install registration run once per load for app ads.
            @Override
            public void onAdClick() {
                if (fullScreenVideoAd.getAdInteractionListener() != null) {
                    fullScreenVideoAd.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(fullScreenVideoAd.getAdInfo());
                if (fullScreenVideoAd.getAdInfo() != null && fullScreenVideoAd.getAdInfo().isApp && !clicked) {
                    AdEventReporter.reportDownloadClick(fullScreenVideoAd.getAdInfo());
                    addInstallListener(fullScreenVideoAd.getAdInfo().packageName, fullScreenVideoAd.getAdInfo());
                    clicked = true;
                }
            }

            @Override
            public void onAdClose() {
                try {
                    // The reward verdict must be computed before the timer reset below, which
                    // zeroes watchSeconds. With a 15000 ms video the threshold is 15.0, so 14
                    // ticks gives false and 15 gives true. A missing record always rewards, and a
                    // duration of 0 or less falls back to 30.
                    if (fullScreenVideoAd.getAdInteractionListener() != null) {
                        // rewarded once the watched seconds reach the video duration, 30 seconds if unknown
                        boolean isReward = fullScreenVideoAd.getAdInfo() == null || watchSeconds >= (fullScreenVideoAd.getAdInfo().videoDuration > 0 ? (double) (fullScreenVideoAd.getAdInfo().videoDuration / 1000.0) : 30);
                        BLogger.d("UAD_LOG", "isReward=" + isReward);
                        fullScreenVideoAd.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                        fullScreenVideoAd.getAdInteractionListener().onAdClose();
                    }
                    // watchSeconds is reset only when a timer exists, and it always does after a
                    // show.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                        watchSeconds = 0;
                    }
                    // Uses the shared lastAdShowTime. The report and preload run even when no
                    // interaction listener is set.
                    AdEventReporter.reportPlayDuration(fullScreenVideoAd.getAdInfo(), System.currentTimeMillis() - lastAdShowTime);
                    AdEventReporter.reportClose(fullScreenVideoAd.getAdInfo());
                    AdSlotRouter.preloadFullVideoAd(fullScreenVideoAd.getAdInfo());
                } catch (Exception e) {
                }
            }

            // Errors are routed like reward failures: handleError first, onLoadFailed only if the
            // error was not handled, and the full-screen listener only when there is no callback.
            @Override
            public void onAdFailed(VivoAdError adError) {
                try {
                    BLogger.e("UAD_LOG", "请求vivo全屏视频广告失败 " + adError.getCode() + " : " + adError.getMsg() + " isBuff:" + adRequest.isBuff, !adRequest.isBuff);
                    if (adRequest.isBuff) {
                        new StringBuilder().append(adError.getCode()).append(":").append(adError.getMsg());
                    } else {
                        AdEventReporter.reportFailure(slot, "vv", adError.getCode() + ":" + adError.getMsg());
                    }

                    if (adRequest.callback != null) {
                        boolean handled = adRequest.callback.handleError(adError.getCode(), adError.getMsg());
                        if (!handled) {
                            adRequest.callback.onLoadFailed("vv");
                        }
                    } else if (adRequest.fullScreenListener != null) {
                        adRequest.fullScreenListener.onError(adError.getCode(), adError.getMsg());
                    }
                } catch (Exception e) {
                }
            }
        });
        // Only completion is forwarded, to the caller and then to reports. Other media events are
        // ignored, unlike the reward path, which forwards video errors.
        ad.setMediaListener(new MediaListener() {

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
            }

            @Override
            public void onVideoCompletion() {
                if (fullScreenVideoAd.getAdInteractionListener() != null) {
                    fullScreenVideoAd.getAdInteractionListener().onVideoComplete();
                }
                AdEventReporter.reportVideoComplete(fullScreenVideoAd.getAdInfo());
            }

            @Override
            public void onVideoCached() {

            }
        });
        // The wrapper must hold the SDK ad before loading, because onAdReady reads its price and
        // the show and bidding methods use it. This type loads with loadVideoAd rather than
        // loadAd.
        fullScreenVideoAd.vivoAd = ad;
        ad.loadVideoAd();
    }

    /**
     * Shows a loaded interstitial video on the given activity, and does nothing for a null ad.
     */
    public static void showInterstitialVideo(final UnifiedVivoInterstitialAd vivoInterstitialAd, Activity currentNotAdActivity) {
        if (vivoInterstitialAd != null) {
            vivoInterstitialAd.showVideoAd(currentNotAdActivity);
        }
    }

    /**
     * Shows a loaded reward video on the given activity, and does nothing for a null ad.
     */
    public static void showRewardVideo(final UnifiedVivoRewardVideoAd vivoRewardVideoAd, Activity currentNotAdActivity) {
        if (vivoRewardVideoAd != null) {
            vivoRewardVideoAd.showAd(currentNotAdActivity);
        }
    }

    /**
     * Remembers an ad record under its package name for later install tracking. Empty package
     * names and null records are ignored.
     */
    public static void addInstallListener(String packageName, AdRecord adInfo) {
        if (!TextUtils.isEmpty(packageName) && adInfo != null) {
            if (installListeners == null) {
                installListeners = new WeakHashMap<>();
            }
            BLogger.d("UAD_LOG", "添加进Vivo安装监听队列 " + packageName);
            installListeners.put(packageName, adInfo);
        }
    }

    /**
     * Sends a win notice to curAd's SDK ad only when curAd and wfAd are the same union ad type and
     * curAd has a record. Any exception is reported as a bidding error instead of being thrown.
     */
    public static void sendBiddingWin(long slotId, Object curAd, Object wfAd) {
        try {
            // The instanceof checks also rule out null, so the null tests inside each branch
            // always pass.
            if (curAd instanceof UnionRewardVideoAd && wfAd instanceof UnionRewardVideoAd) {
                if (curAd != null && ((UnionRewardVideoAd) curAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "VV sendWinNotification setBidEcpm=" + ((UnionRewardVideoAd) curAd).getAdInfo().ecpm, true);
                    ((RewardVideoAdWrapper) curAd).vivoAd.sendWinNotification(0);
                    AdEventReporter.reportBidding(
                            "vv",
                            slotId,
                            ((UnionRewardVideoAd) curAd).getAdInfo(), wfAd, "third_bidding_win");
                }
            } else if (curAd instanceof UnionSplashAd && wfAd instanceof UnionSplashAd) {
                if (curAd != null && ((UnionSplashAd) curAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "开屏VV sendWinNotification setBidEcpm=" + ((UnionSplashAd) curAd).getAdInfo().ecpm, true);
                    ((UnionSplashAd) curAd).getVivoSplashAd().sendWinNotification(0);
                    AdEventReporter.reportBidding(
                            "vv",
                            slotId,
                            ((UnionSplashAd) curAd).getAdInfo(), wfAd, "third_bidding_win");
                }
            } else if (curAd instanceof UnionFullScreenVideoAd && wfAd instanceof UnionFullScreenVideoAd) {
                if (curAd != null && ((UnionFullScreenVideoAd) curAd).getAdInfo() != null) {
                    BLogger.d("UAD_FULL_LOG", "fullVV sendWinNotification setBidEcpm=" + ((UnionFullScreenVideoAd) curAd).getAdInfo().ecpm, true);
                    ((FullScreenAdWrapper) curAd).vivoAd.sendWinNotification(0);
                    AdEventReporter.reportBidding(
                            "vv",
                            slotId,
                            ((UnionFullScreenVideoAd) curAd).getAdInfo(), wfAd, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            AdEventReporter.reportBiddingError("vv", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Sends a loss notice to wfAd's SDK ad, with a price in hundredths of the cpm unit. A branch
     * is chosen when either argument has that ad type. Exceptions such as an unparseable cpm are
     * logged and reported as bidding errors.
     */
    public static void sendBiddingLoss(long slotId, Object curAd, Object wfAd) {
        try {
            if (curAd instanceof UnionRewardVideoAd || wfAd instanceof UnionRewardVideoAd) {
                double reportPrice;
                // When curAd has no record, a loss is sent only if curAd is null and wfAd exists,
                // using the slot's average cpm. For example, an average of 5.678 becomes 567.8 and
                // is truncated to 567, sent with code 10001.
                if (curAd == null || ((UnionRewardVideoAd) curAd).getAdInfo() == null) {
                    if (curAd == null && wfAd != null) {
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        BLogger.d("UAD_BIDDING_LOG", "VV sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine", true);
                        ((RewardVideoAdWrapper) wfAd).vivoAd.sendLossNotification(10001, Double.valueOf(avgCpm * 100).intValue());
                        AdEventReporter.reportBidding(
                                "vv",
                                slotId,
                                null,
                                wfAd, "third_bidding_loss");
                    }
                } else {
                    // When curAd has a record, its cpm wins unless it is exactly "1", in which
                    // case the slot's lowest cpm is used instead. For example, cpm "12.34" gives
                    // 1234, while cpm "1" with a lowest cpm of 3.5 gives 350. The notice carries
                    // code 1.
                    reportPrice = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) curAd).getAdInfo().slotId);
                    reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) curAd).getAdInfo().cpm) ? String.valueOf(reportPrice) : ((UnionRewardVideoAd) curAd).getAdInfo().cpm) * 100;
                    BLogger.d("UAD_BIDDING_LOG", "VV sendLossNotification reportPrice=" + reportPrice, true);
                    ((RewardVideoAdWrapper) wfAd).vivoAd.sendLossNotification(1, Double.valueOf(reportPrice).intValue());
                    AdEventReporter.reportBidding(
                            "vv",
                            slotId,
                            ((UnionRewardVideoAd) curAd).getAdInfo(), (UnionRewardVideoAd) wfAd, "third_bidding_loss");
                }
            } else if (curAd instanceof UnionSplashAd || wfAd instanceof UnionSplashAd) {
                double reportPrice;
                // Splash starts from the slot's average cpm times 100 and switches to curAd's cpm
                // times 100 when curAd has a record. The notice always uses code 10001, and the
                // bidding report carries no record.
                reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                if (curAd != null && ((UnionSplashAd) curAd).getAdInfo() != null) {
                    reportPrice = Double.parseDouble(((UnionSplashAd) curAd).getAdInfo().cpm) * 100;
                }
                BLogger.d("UAD_BIDDING_LOG", "开屏VV sendLossNotification reportPrice=" + reportPrice, true);
                ((UnionSplashAd) wfAd).getVivoSplashAd().sendLossNotification(10001, Double.valueOf(reportPrice).intValue());
                AdEventReporter.reportBidding(
                        "vv",
                        slotId,
                        null,
                        wfAd, "third_bidding_loss");
            } else if (curAd instanceof UnionFullScreenVideoAd || wfAd instanceof UnionFullScreenVideoAd) {
                double reportPrice;
                AdRecord adInfo = null;
                // Full-screen ads are priced like splash ads, but the bidding report includes
                // curAd's record when there is one.
                reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                if (curAd != null && ((UnionFullScreenVideoAd) curAd).getAdInfo() != null) {
                    adInfo = ((UnionFullScreenVideoAd) curAd).getAdInfo();
                    reportPrice = Double.parseDouble(adInfo.cpm) * 100;
                }
                BLogger.d("UAD_FULL_LOG", "fullVV sendLossNotification reportPrice=" + reportPrice, true);
                ((FullScreenAdWrapper) wfAd).vivoAd.sendLossNotification(10001, Double.valueOf(reportPrice).intValue());
                AdEventReporter.reportBidding(
                        "vv",
                        slotId,
                        adInfo, wfAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("vv", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }
}
