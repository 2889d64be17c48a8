/*
 * Loads and shows ads through the Baidu Mobads SDK for the "ssp" source: rewarded video,
 * interstitial, splash, full-screen express and video, native feed and express feed. Each load
 * method builds an SDK object, stores it in a wrapper before calling load(), and lets an anonymous
 * SDK listener build an AdRecord from slot data and price. That listener reports load, cache,
 * exposure, click, close and failure events, and hands the result to an AdLoadCallback or to the
 * caller's listener. initSdk sets permissions and starts the SDK on a background thread, and only
 * then sets the static initialized flag and appId that several loaders check first.
 * sendWinNotification and sendLossNotification send bidding results to the SDK objects with prices
 * in hundredths of cpm, while reportAdInfo keeps the shared dsp and ecpm strings that later
 * rewarded video requests send as custom parameters.
 */
package com.lannevel.union.sdk.init;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.AdLoadCallback;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.bidding.AdDuplicateChecker;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.bidding.BiddingReporter;
import com.lannevel.union.sdk.hz.Ak;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.adinfo.FullScreenAdWrapper;
import com.lannevel.union.sdk.adinfo.InteractionAdWrapper;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adinfo.SplashAdWrapper;
import com.lannevel.union.sdk.adinfo.UnionFeedAdImpl;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Has only static members, so the fields below are shared by every load, show and bidding call in
 * the process, including the SDK callbacks created inside the load methods.
 */
public final class SspAdManager {
    /**
     * Set to true only by the thread that initSdk starts, and only after BDAdConfig.init() returns
     * without throwing. loadRewardVideo, loadFullScreenExpress, loadFullScreenVideo and
     * loadExpressFeed refuse to request while it is false. initSdk returns early once it is true.
     */
    private static boolean initialized;
    /**
     * Stored by the same init thread. loadRewardVideo passes it to ExtraParamsUtils.getExtraParams
     * when it builds the request's extra info.
     */
    private static String appId;
    /**
     * Source code of the last ad passed to reportAdInfo, written by updateDsp: "1" for tt, "2" for
     * ssp, "3" for gdt, "4" for ks and "5" for anything else. It stays empty until reportAdInfo
     * first runs with a non-null record, and rewarded video requests send it as custom parameter
     * "A".
     */
    public static String dsp = "";
    /**
     * Price of the last reported ad in hundredths, as a decimal string written by updateEcpm; a
     * cpm of "1.5" gives "150". Rewarded video requests send it as custom parameter "B", but only
     * when dsp is also non-empty.
     */
    public static String ecpm = "";
    // 包名 -> 点击过的下载类广告，用于安装事件上报
    private static WeakHashMap<String, AdRecord> installListeners;

    /**
     * Requests one rewarded video for adSlot. A buffering request (isBuff) that has a callback
     * gets the wrapper through callback.onAdCached; every other request gets it through
     * rewardListener. A null request returns before anything is reported.
     */
    public static void loadRewardVideo(final UnionAdSlot adSlot, final AdRequest request) {
        if (request == null) {
            return;
        }
        // A missing slot or an SDK that is not yet initialised ends here. A callback that is not
        // exhausted is told the ssp step failed; otherwise the reward listener gets 60001. The
        // error is reported against slot id 0 when there is no slot.
        if (adSlot == null || !initialized) {
            if (request.callback != null && !request.callback.isExhausted()) {
                request.callback.onLoadFailed("ssp");
            } else if (request.rewardListener != null) {
                request.rewardListener.onError(60001, "请求SSP激励视频广告错误");
            }
            AdEventReporter.reportError(adSlot == null ? 0L : adSlot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_THIRD", "请求SSP激励视频广告错误 60001");
            return;
        }
        // Forces a single ad per request, whatever count the slot carried before.
        adSlot.setAdCount(1);
        // A buffering request is dropped when AdCache already holds an ad for this unit id.
        // handleError receives 60007, and onLoadFailed follows only when it returns false. Without
        // a callback, nobody is told.
        if (request.isBuff && AdCache.hasCachedAd(adSlot.getUnitId())) {
            if (request.callback != null && !request.callback.handleError(60007, adSlot.getUnitId() + "广告位已经存在缓存")) {
                request.callback.onLoadFailed("ssp");
            }
            return;
        }
        BLogger.d("UAD_LOG", "请求SSP激励视频广告 unitId=" + adSlot.getUnitId());
        try {
            AdEventReporter.reportRequest(adSlot, "ssp", request.isBuff);
            // The wrapper exists before the SDK object because the listener below captures it. Its
            // rewardAd and AdRecord are filled in later: rewardAd right after construction, the
            // record in onAdLoaded.
            final RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(null, "ssp");
            // All SDK results for this request arrive in this anonymous listener. The host
            // activity comes from getCurrentNotAdActivity.
            RewardVideoAd rewardVideoAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new RewardVideoAd.RewardVideoAdListener() {
                // Time of onAdShow in milliseconds. It stays 0 until the ad is shown, and
                // onAdClose subtracts it from the current time to get the play duration it
                // reports.
                private long exposeTime = 0L;

                @Override
                public void playCompletion() {
                    AdEventReporter.reportVideoComplete(wrapper.getAdInfo());
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onVideoComplete();
                    }
                }

                @Override
                public void onAdSkip(float v) {
                    AdEventReporter.reportSkip(wrapper.getAdInfo());
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onSkippedVideo();
                    }
                }

                @Override
                public void onAdClick() {
                    // Each click is forwarded to the interaction listener and reported. Unlike the
                    // interstitial, splash and full-screen listeners, there is no once-only flag
                    // here, so every click on an app ad reports another download click and puts
                    // its package into installListeners again. If the ad info is null, the
                    // exception is swallowed after the interaction listener has already been
                    // called.
                    try {
                        if (wrapper.getAdInteractionListener() != null) {
                            wrapper.getAdInteractionListener().onAdVideoBarClick();
                        }
                        AdEventReporter.reportClick(wrapper.getAdInfo());
                        if (wrapper.getAdInfo().isApp) {
                            addInstallListener(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                            AdEventReporter.reportDownloadClick(wrapper.getAdInfo());
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    BLogger.d("UAD_THIRD", adSlot.getUnitId() + " 百度激励视频 onAdFailed s=" + s);
                    // Failures of a buffering request are kept out of reportFailure. With a
                    // callback, handleError decides: onLoadFailed("ssp") is called only when it
                    // returns false. Only when there is no callback does the reward listener get
                    // 60007 with the SDK message.
                    if (!request.isBuff) {
                        AdEventReporter.reportFailure(adSlot, "ssp", s);
                    }
                    if (request.callback != null) {
                        if (!request.callback.handleError(60007, s)) {
                            request.callback.onLoadFailed("ssp");
                            return;
                        }
                    } else if (request.rewardListener != null) {
                        request.rewardListener.onError(60007, s);
                    }
                }

                @Override
                public void onVideoDownloadFailed() {
                }

                @Override
                public void onAdClose(float v) {
                    // Order of reports: close first, then play duration measured from exposeTime,
                    // then the show-again dialog, then a preload of the next full video ad based
                    // on this ad's info. An exception stops the remaining steps and is swallowed.
                    try {
                        AdEventReporter.reportClose(wrapper.getAdInfo());
                        AdEventReporter.reportPlayDuration(wrapper.getAdInfo(), System.currentTimeMillis() - exposeTime);
                        FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());
                        AdSlotRouter.preloadFullVideoAd(wrapper.getAdInfo());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {
                    BLogger.d("UAD_THIRD", "百度激励视频 onVideoDownloadSuccess");
                }

                @Override
                public void onAdLoaded() {
                    BLogger.e("UAD_THIRD", "百度激励视频 onAdLoaded");
                    // The record is built from the loaded SDK object in wrapper.rewardAd, so that
                    // field must be set before load() is called further down.
                    AdRecord record = AdRecord.createFromBaiduRewardVideo(adSlot.getSlotId(), adSlot.getUnitId(), wrapper.rewardAd);
                    record.origin = request.origin;
                    record.appInfo = adSlot.getAppInfo();
                    record.webInfo = adSlot.getWebInfo();
                    try {
                        String cpm;
                        // When the slot's wf_switch is "2", the price comes from the SDK. ecpm is
                        // the ECPM level as an int, and cpm is the level divided by 100 to two
                        // decimals, so a level of "250" gives ecpm 250 and cpm "2.50". The replace
                        // turns a locale decimal comma into a dot. Any other switch value, or a
                        // level that fails parseInt, leaves ecpm unset and uses the slot's
                        // configured cpm.
                        if ("2".equals(adSlot.getWf_switch())) {
                            record.ecpm = Integer.parseInt(wrapper.rewardAd.getECPMLevel());
                            record.ecpmLevel = wrapper.rewardAd.getECPMLevel();
                            cpm = String.format("%.2f", (float) (Float.parseFloat(wrapper.rewardAd.getECPMLevel()) / 100f)).replace(",", ".");
                        } else {
                            cpm = adSlot.getCpm();
                        }
                        record.cpm = cpm;
                    } catch (Exception e) {
                        record.cpm = adSlot.getCpm();
                    }
                    // The record also takes the slot's waterfall settings under its own field
                    // names: wf_switch as ecpmScore, wf_sort as wfSort, valid_time as validTime,
                    // req_count as priorityLevel, rty_cn as errorCode and is_force as visible.
                    record.ecpmScore = adSlot.getWf_switch();
                    record.wfSort = adSlot.getWf_sort();
                    record.validTime = adSlot.getValid_time();
                    // Load time is the number of milliseconds since adSlot.getStartFetchTime().
                    record.loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                    record.priorityLevel = adSlot.getReq_count();
                    record.errorCode = adSlot.getRty_cn();
                    record.visible = adSlot.isIs_force();
                    wrapper.setAdInfo(record);
                    AdEventReporter.reportLoaded(record);
                    // loadTime is reset to 0 straight after the loaded report, so only that report
                    // carries the measured time, and the cache report below sees 0.
                    record.loadTime = 0;
                    if (!request.isBuff) {
                        AdEventReporter.reportCache(record);
                    }
                    BLogger.d("UAD_THIRD", "请求SSP激励视频广告成功", !request.isBuff);
                    // A buffering request with a callback caches the wrapper. Any other request,
                    // including a buffering one without a callback, delivers to the reward
                    // listener if there is one. When neither applies, the loaded ad goes nowhere.
                    if (request.callback != null && request.isBuff) {
                        request.callback.onAdCached(wrapper);
                    } else if (request.rewardListener != null) {
                        request.rewardListener.onLoad(wrapper);
                    }
                }

                @Override
                public void onRewardVerify(boolean b) {
                    if (wrapper.getAdInteractionListener() != null) {
                        // The second argument is 2 when AdConfig.isSecondary is set and 1
                        // otherwise. The reward is reported after the interaction listener has
                        // been told.
                        wrapper.getAdInteractionListener().onRewardVerify(b, AdConfig.isSecondary ? 2 : 1, 0, "");
                    }
                    AdEventReporter.reportReward(wrapper.getAdInfo());
                }

                @Override
                public void onAdShow() {
                    AdEventReporter.reportExposure(wrapper.getAdInfo());
                    exposeTime = System.currentTimeMillis();
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onAdShow();
                    }
                    // Ad info is set only in onAdLoaded, so this check covers a show callback that
                    // arrives without a built record.
                    if (wrapper.getAdInfo() != null) {
                        Ak.c(wrapper.getAdInfo().packageName);
                    }
                }
            }, false);
            // Assigned after construction but before load(): onAdLoaded reads wrapper.rewardAd to
            // build the record and to get the ECPM level, so load() has to stay last.
            wrapper.rewardAd = rewardVideoAd;
            // The user id is the device id from GlobalConfig. The extra info combines the appId
            // stored by initSdk with the slot.
            rewardVideoAd.setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
            rewardVideoAd.setExtraInfo(ExtraParamsUtils.getExtraParams(appId, adSlot));
            // The cached ad for this slot id is passed to reportAdInfo, which updates dsp and ecpm
            // just before they are copied into the custom parameters below. The buffering check
            // above looks ads up by unit id instead.
            AdRecord rewardCached = AdCache.getCachedAd(adSlot.getSlotId());
            if (rewardCached != null) {
                reportAdInfo(rewardCached);
            }
            // Custom parameter "S" always carries the OAID. "A" and "B" are added only when both
            // dsp and ecpm are non-empty, so before the first reportAdInfo call only "S" is sent.
            RequestParameters.Builder builder = new RequestParameters.Builder().addCustExt("S", GlobalConfig.getOAID());
            if (!TextUtils.isEmpty(dsp) && !TextUtils.isEmpty(ecpm)) {
                builder.addCustExt("A", dsp).addCustExt("B", ecpm);
            }
            rewardVideoAd.setRequestParameters(builder.build());
            rewardVideoAd.load();
        } catch (Exception e) {
            // Any exception while building or starting the request is first sent as an
            // "ad_error_ssp" event with slot id, source and message. It is then handled as a
            // failure with code 60001: handleError when there is a callback, otherwise the reward
            // listener.
            long slotId = adSlot.getSlotId();
            String message = e.getMessage();
            Map<String, String> params = AdEventReporter.buildParams(null);
            params.put("slot_id", String.valueOf(slotId));
            params.put("source", "ssp");
            params.put("error_message", message);
            ReportHandler.onEvent("ad_error_ssp", params);
            if (request.callback != null) {
                if (!request.callback.handleError(60001, message)) {
                    request.callback.onLoadFailed("ssp");
                }
            } else if (request.rewardListener != null) {
                request.rewardListener.onError(60001, message);
            }
        }
    }

    /**
     * Returns true only for a package that addInstallListener registered. The entry is removed
     * before the install report, so a second call for the same package returns false. A map that
     * was never created, or is empty, also returns false.
     */
    public static boolean onAppInstalled(String pkg) {
        if (installListeners == null || installListeners.size() == 0) {
            return false;
        }
        AdRecord adRecord = installListeners.remove(pkg);
        if (adRecord != null) {
            BLogger.d("UAD_LOG", "安装SSP广告事件上报 " + pkg);
            AdEventReporter.reportInstall(adRecord);
            return true;
        }
        return false;
    }

    /**
     * Keeps one record per package: a later click on another ad for the same package replaces the
     * earlier entry. Empty package names and null records are ignored, and the map is created on
     * first use.
     */
    public static void addInstallListener(String pkg, final AdRecord record) {
        if (TextUtils.isEmpty(pkg) || record == null) {
            return;
        }
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进SSP安装监听队列 " + pkg);
        installListeners.put(pkg, record);
    }

    /**
     * Loads one interstitial. Unlike the rewarded loader, it does not check initialized.
     * isTemplate suppresses the cache and failure reports, the same role isBuff plays in the other
     * loaders. A successful load reaches only the listener; the callback is used only for
     * failures.
     */
    public static void loadInterstitial(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener listener, final AdLoadCallback callback, final String planType, final boolean isTemplate) {
        // With a null slot, the listener gets 60001 and, for non-template calls, an error is
        // reported against slot id 0.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求SSP插屏1.0广告错误");
            }
            if (isTemplate) {
                if (adSlot != null) {
                    adSlot.getSlotId();
                }
            } else {
                AdEventReporter.reportError(adSlot == null ? 0L : adSlot.getSlotId(), "ssp", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求SSP插屏1.0广告错误 60001");
            return;
        }
        AdEventReporter.reportRequest(adSlot, "ssp");
        final InteractionAdWrapper wrapper = new InteractionAdWrapper("ssp");
        ExpressInterstitialListener interstitialListener = new ExpressInterstitialListener() {
            // clicked makes the download-click report and install registration happen once per
            // loaded ad. exposeTime stays 0 until onADExposed.
            private boolean clicked;
            private long exposeTime = 0;

            @Override
            public void onADLoaded() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADLoaded", true);
            }

            @Override
            public void onAdCacheSuccess() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdCacheSuccess", true);
                AdRecord record = AdRecord.createFromBaiduInterstitial(adSlot.getSlotId(), adSlot.getUnitId(), wrapper.getBdExpressInterstitialAd());
                record.origin = planType;
                record.appInfo = adSlot.getAppInfo();
                record.webInfo = adSlot.getWebInfo();
                record.retryTimes = adSlot.getScreenType();
                record.bidFloor = adSlot.getTemplate();
                record.rate = adSlot.getExpressViewWidth();
                record.ecpmFloat = adSlot.getExpressViewHeight();

                try {
                    // Same pricing rule as the rewarded loader. A level such as "12.5" fails
                    // parseInt before cpm is set, so the catch falls back to the slot cpm and ecpm
                    // stays unset.
                    if ("2".equals(adSlot.getWf_switch())) {
                        record.ecpm = Integer.parseInt(wrapper.getBdExpressInterstitialAd().getECPMLevel());
                        record.cpm = String.format("%.2f", (float) (Float.parseFloat(wrapper.getBdExpressInterstitialAd().getECPMLevel()) / 100f)).replace(",", ".");
                        record.ecpmLevel = wrapper.getBdExpressInterstitialAd().getECPMLevel();
                    } else {
                        record.cpm = adSlot.getCpm();
                    }
                } catch (Exception ignored) {
                    record.cpm = adSlot.getCpm();
                }

                record.ecpmScore = adSlot.getWf_switch();
                record.wfSort = adSlot.getWf_sort();
                record.validTime = adSlot.getValid_time();
                record.errorCode = adSlot.getRty_cn();
                record.loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                wrapper.setAdInfo(record);
                AdEventReporter.reportLoaded(record);
                record.loadTime = 0;
                if (!isTemplate) {
                    AdEventReporter.reportCache(record);
                }
                if (listener != null) {
                    // The listener receives a one-element list. No callback method is called on
                    // success.
                    List<UnionInteractionAd> result = new ArrayList<>();
                    result.add(wrapper);
                    listener.onLoad(result);
                }
                BLogger.d("UAD_LOG", "请求百度插屏广告成功");
            }

            @Override
            public void onAdCacheFailed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdCacheFailed", true);
                // A cache failure is not treated as a load failure. Neither the callback nor the
                // listener hears of it; only an interaction listener already attached to the
                // wrapper gets onRenderFail.
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onRenderFail(null, "", 0);
                }
            }

            @Override
            public void onADExposureFailed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADExposureFailed", true);
            }

            @Override
            public void onADExposed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADExposed", true);
                exposeTime = System.currentTimeMillis();
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdShow(null);
                }
                AdEventReporter.reportExposure(wrapper.getAdInfo());
            }

            @Override
            public void onAdClick() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdClick", true);
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdClick(null);
                }
                // reportClick runs even when ad info is null. The download report and the install
                // registration need ad info and an app ad, and clicked limits them to the first
                // click. The registration goes to BannerSdkLoader.addInstallListener, not to
                // installListeners in this class.
                AdEventReporter.reportClick(wrapper.getAdInfo());
                if (wrapper.getAdInfo() != null) {
                    if (wrapper.getAdInfo().isApp && !clicked) {
                        AdEventReporter.reportDownloadClick(wrapper.getAdInfo());
                        BannerSdkLoader.addInstallListener(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                        clicked = true;
                    }
                }
            }

            @Override
            public void onAdClose() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdClose", true);
                // Close is forwarded before the reports. After reporting, AdConfig preloads the
                // interstitial waterfall for this slot. Any exception ends the sequence silently.
                try {
                    if (wrapper.getInteractionListener() != null) {
                        wrapper.getInteractionListener().onAdClose();
                    }
                    AdEventReporter.reportPlayDuration(wrapper.getAdInfo(), System.currentTimeMillis() - exposeTime);
                    AdEventReporter.reportClose(wrapper.getAdInfo());
                    AdConfig.getInstance().preloadInteractionAdWf(adSlot);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdFailed message=" + message, true);
                try {
                    BLogger.e("UAD_LOG", "请求ssp插屏广告失败onAdFailed " + code + " : " + message + " isBuff:" + isTemplate + " unitId=" + adSlot.getUnitId());
                    // Handled exactly like onNoAd below. The failure report is skipped for
                    // template calls; a callback that is not exhausted gets onLoadFailed;
                    // otherwise the listener gets the SDK code and message.
                    if (!isTemplate) {
                        AdEventReporter.reportFailure(adSlot, "ssp", code + ":" + message);
                    }
                    if (callback != null && !callback.isExhausted()) {
                        callback.onLoadFailed("ssp");
                    } else if (listener != null) {
                        listener.onError(code, message);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onNoAd(int code, String msg) {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onNoAd message=" + msg, true);
                try {
                    BLogger.e("UAD_LOG", "请求ssp插屏广告失败onNoAd " + code + " : " + msg + " isBuff:" + isTemplate + " unitId=" + adSlot.getUnitId());
                    if (!isTemplate) {
                        AdEventReporter.reportFailure(adSlot, "ssp", code + ":" + msg);
                    }
                    if (callback != null && !callback.isExhausted()) {
                        callback.onLoadFailed("ssp");
                    } else if (listener != null) {
                        listener.onError(code, msg);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onLpClosed() {
                BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onLpClosed", true);

            }
        };
        // The wrapper must hold the SDK object before load(), because onAdCacheSuccess reads it
        // back through getBdExpressInterstitialAd to build the record and read the price.
        ExpressInterstitialAd bdExpressInterstitialAd = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId());
        bdExpressInterstitialAd.setLoadListener(interstitialListener);
        wrapper.setBdExpressInterstitialAd(bdExpressInterstitialAd);
        bdExpressInterstitialAd.load();
    }

    /**
     * Requests a splash ad sized to the full screen in dp, with the timeout passed to the SDK as a
     * string extra. The ad is not shown here. On success the wrapper always goes to
     * listener.onLoad, even when a callback is present; failures try the callback first.
     */
    public static void loadSplash(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoadCallback callback, final String planType, long timeout, final boolean isBuff) {
        // Like loadInterstitial, this checks only for a null slot, not initialized. The listener
        // gets 60001 and an error is reported against slot id 0.
        if (adSlot == null) {
            if (listener != null) {
                listener.onError(60001, "请求百度开屏广告错误");
            }
            AdEventReporter.reportError(adSlot == null ? 0L : adSlot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_LOG", "请求百度开屏广告错误 60001", true);
            return;
        }
        try {
            AdEventReporter.reportRequest(adSlot, "ssp");
            BLogger.d("UAD_LOG", "请求百度开屏广告 unitId=" + adSlot.getUnitId() + " timeout=" + timeout);
            final SplashAdWrapper wrapper = new SplashAdWrapper("ssp");
            SplashInteractionListener interactionListener = new SplashInteractionListener() {
                // exposeTime is set in onAdPresent, because onAdExposed does nothing. clicked
                // limits the download report and install registration to one per ad.
                private long exposeTime = 0;
                private boolean clicked;

                @Override
                public void onAdExposed() {
                }

                @Override
                public void onAdDismissed() {
                    BLogger.d("UAD_LOG", "onAdDismissed");
                    // Dismissal reports play duration and close, then ends the splash through
                    // onAdTimeOver on the interaction listener.
                    AdEventReporter.reportPlayDuration(wrapper.getAdInfo(), System.currentTimeMillis() - exposeTime);
                    AdEventReporter.reportClose(wrapper.getAdInfo());
                    if (wrapper.getInteractionListener() != null) {
                        wrapper.getInteractionListener().onAdTimeOver();
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    // Non-buffer calls report the failure. A callback that is not exhausted gets
                    // onLoadFailed; otherwise the listener gets code 1 with the SDK message
                    // appended.
                    if (!isBuff) {
                        AdEventReporter.reportFailure(adSlot, "ssp", s);
                    }
                    BLogger.e("UAD_LOG", "请求ssp开屏广告失败 " + s, true);
                    if (callback != null && !callback.isExhausted()) {
                        callback.onLoadFailed("ssp");
                    } else if (listener != null) {
                        listener.onError(1, "请求ssp开屏广告失败 " + s);
                    }
                }

                @Override
                public void onAdPresent() {
                    BLogger.d("UAD_LOG", "onAdPresent");
                    exposeTime = System.currentTimeMillis();
                    if (wrapper.getInteractionListener() != null) {
                        wrapper.getInteractionListener().onAdShow(null);
                    }
                    AdEventReporter.reportExposure(wrapper.getAdInfo());
                }

                @Override
                public void onAdSkip() {
                    AdEventReporter.reportSkip(wrapper.getAdInfo());
                    if (wrapper.getInteractionListener() != null) {
                        wrapper.getInteractionListener().onAdSkip();
                    }
                }

                @Override
                public void onAdCacheSuccess() {
                    BLogger.d("UAD_LOG", "onAdCacheSuccess");
                    // Pricing follows the other loaders. Unlike them, the splash record also
                    // copies unitId from the slot but not rty_cn, and no cache report is sent.
                    AdRecord record = AdRecord.createFromBaiduSplash(adSlot.getSlotId(), adSlot.getUnitId(), wrapper.getBdSplashAd());
                    record.origin = planType;
                    try {
                        String cpm;
                        if ("2".equals(adSlot.getWf_switch())) {
                            record.ecpm = Integer.parseInt(wrapper.getBdSplashAd().getECPMLevel());
                            cpm = String.format("%.2f", (float) (Float.parseFloat(wrapper.getBdSplashAd().getECPMLevel()) / 100f)).replace(",", ".");
                            record.ecpmLevel = wrapper.getBdSplashAd().getECPMLevel();
                        } else {
                            cpm = adSlot.getCpm();
                        }
                        record.cpm = cpm;
                    } catch (Exception ignored) {
                        record.cpm = adSlot.getCpm();
                    }

                    record.wfSort = adSlot.getWf_sort();
                    record.ecpmScore = adSlot.getWf_switch();
                    record.appInfo = adSlot.getAppInfo();
                    record.webInfo = adSlot.getWebInfo();
                    record.unitId = adSlot.getUnitId();
                    record.validTime = adSlot.getValid_time();
                    record.loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();

                    wrapper.setAdInfo(record);
                    AdEventReporter.reportLoaded(record);
                    record.loadTime = 0;
                    if (listener != null) {
                        listener.onLoad(wrapper);
                    }
                    // The ecpmScore check only changes the log text.
                    if ("2".equals(record.ecpmScore)) {
                        BLogger.d("UAD_LOG", "请求SSP bidding开屏广告成功 cpm=" + record.cpm);
                    } else {
                        BLogger.d("UAD_LOG", "请求SSP开屏广告成功 cpm=" + record.cpm);
                    }
                }

                @Override
                public void onAdClick() {
                    BLogger.d("UAD_LOG", "onAdClick");
                    if (wrapper.getInteractionListener() != null) {
                        wrapper.getInteractionListener().onAdClick(null);
                    }
                    AdEventReporter.reportClick(wrapper.getAdInfo());
                    if (wrapper.getAdInfo() != null) {
                        // The first click on an app ad reports a download click and registers the
                        // package with BannerSdkLoader. Later clicks only send the click report.
                        if (wrapper.getAdInfo().isApp && !clicked) {
                            AdEventReporter.reportDownloadClick(wrapper.getAdInfo());
                            BannerSdkLoader.addInstallListener(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                            clicked = true;
                        }
                    }
                }

                @Override
                public void onLpClosed() {
                    // Closing the landing page counts as a skip: it is reported as one and
                    // forwarded as onAdSkip.
                    BLogger.d("UAD_LOG", "lp页面关闭");
                    AdEventReporter.reportSkip(wrapper.getAdInfo());
                    if (wrapper.getInteractionListener() != null) {
                        wrapper.getInteractionListener().onAdSkip();
                    }
                }

                @Override
                public void onADLoaded() {
                    BLogger.d("UAD_LOG", "onADLoaded");
                }

                @Override
                public void onAdCacheFailed() {
                    BLogger.d("UAD_LOG", "onAdCacheFailed");
                }
            };
            // Extras are passed to the SDK as strings: the timeout as given, with download info
            // display and the dialog frame both switched on.
            RequestParameters.Builder builder = new RequestParameters.Builder();
            builder.addExtra("timeout", String.valueOf(timeout));
            builder.addExtra("displayDownloadInfo", "true");
            builder.addExtra("use_dialog_frame", "true");
            // Width is read directly in dp. Height is read in pixels and converted with px2dip.
            // Both are truncated to int for the builder.
            float width = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
            int displayHeightPixels = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
            final float height = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), displayHeightPixels);
            builder.setWidth((int) width);
            builder.setHeight((int) height);
            // The SplashAd is built with the listener and parameters. The wrapper stores it before
            // load(), because onAdCacheSuccess reads it to build the record and get the ECPM
            // level.
            SplashAd splashAd = new SplashAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), builder.build(), interactionListener);
            wrapper.setBdSplashAd(splashAd);
            splashAd.load();
        } catch (Exception e) {
            if (callback != null && !callback.isExhausted()) {
                callback.onLoadFailed("ssp");
            } else if (listener != null) {
                listener.onError(60001, "请求ssp开屏广告失败 " + e.getMessage());
            }
        }
    }

    /**
     * Loads full-screen ads through the express-ad API of BaiduNativeManager. Each returned
     * ExpressResponse becomes its own FullScreenAdWrapper and is delivered separately, so three
     * responses mean three onAdCached or onLoad calls.
     */
    public static void loadFullScreenExpress(final UnionAdSlot slot, final AdRequest request) {
        if (request == null) {
            return;
        }
        // The listener always gets 60006. The reported code tells the cases apart: 60001 when the
        // SDK is initialised, which means the slot was null, and 60006 when it is not. Buffering
        // requests are not reported.
        if (slot == null || !initialized) {
            if (request.fullScreenListener != null) {
                request.fullScreenListener.onError(60006, "请求ssp全屏信息流广告错误");
            }
            if (request.isBuff) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdEventReporter.reportError(slot == null ? 0L : slot.getSlotId(), "ssp", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "sspFull 请求ssp全屏信息流广告错误60006 isBuff:" + request.isBuff, true);
            return;
        }
        AdEventReporter.reportRequest(slot, "ssp", request.isBuff);
        BLogger.d("UAD_FEED_LOG", "请求ssp信息流广告 unitId = " + slot.getUnitId() + " expressViewWidth=" + slot.getExpressViewWidth());
        BaiduNativeManager fullScreenManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), slot.getUnitId());
        final UnionAdSlot finalSlot = slot;
        // Plain request parameters: no custom dsp, ecpm or OAID entries, unlike the rewarded
        // loader.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        fullScreenManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        AdRecord record = AdRecord.createFromBaiduExpress(finalSlot.getSlotId(), finalSlot.getUnitId(), list.get(i));
                        record.origin = request.origin;
                        record.appInfo = finalSlot.getAppInfo();
                        record.webInfo = finalSlot.getWebInfo();
                        record.bidFloor = finalSlot.getTemplate();
                        record.rate = finalSlot.getExpressViewWidth();
                        record.ecpmFloat = finalSlot.getExpressViewHeight();
                        try {
                            if ("2".equals(finalSlot.getWf_switch())) {
                                record.ecpm = Integer.parseInt(list.get(i).getECPMLevel());
                                record.cpm = String.format("%.2f", (float) (Float.parseFloat(list.get(i).getECPMLevel()) / 100f)).replace(",", ".");
                                record.ecpmLevel = list.get(i).getECPMLevel();
                            } else {
                                record.cpm = finalSlot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.d("UAD_FEED_LOG", "FeedAd ssp cpm error:" + e.getMessage());
                            record.cpm = finalSlot.getCpm();
                        }
                        record.ecpmScore = finalSlot.getWf_switch();
                        record.wfSort = finalSlot.getWf_sort();
                        record.validTime = finalSlot.getValid_time();
                        record.errorCode = finalSlot.getRty_cn();
                        // Here the wrapper is created with the response and the finished record
                        // together, rather than being filled in later like the rewarded wrapper.
                        // loadTime is not measured in this loader.
                        FullScreenAdWrapper wrapper = new FullScreenAdWrapper(list.get(i), record);
                        AdEventReporter.reportLoaded(record);
                        record.loadTime = 0;
                        if (!request.isBuff) {
                            AdEventReporter.reportCache(record);
                        }
                        BLogger.d("UAD_FEED_LOG", "请求SSP信息流模版广告成功:" + record.cpm);
                        // Same delivery rule as the rewarded loader: only a buffering request with
                        // a callback caches; all other requests go to the full-screen listener.
                        if (request.callback != null && request.isBuff) {
                            request.callback.onAdCached(wrapper);
                        } else if (request.fullScreenListener != null) {
                            request.fullScreenListener.onLoad(wrapper);
                        }
                    }
                } else {
                    // A null or empty list is treated as a failure with code -1 and reported as
                    // error 60008. With a callback, handleError decides whether onLoadFailed
                    // follows.
                    if (request.callback != null) {
                        if (!request.callback.handleError(-1, "请求SSP模板信息流广告无返回数据")) {
                            request.callback.onLoadFailed("ssp");
                        }
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(-1, "请求SSP模板信息流广告无返回数据");
                    }
                    AdEventReporter.reportError(finalSlot.getSlotId(), "ssp", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求SSP模板信息流广告无返回数据");
                }
            }

            @Override
            public void onNativeFail(int i, String msg, ExpressResponse expressResponse) {
                // onNativeFail and onNoAd run the same steps inside a try that swallows
                // exceptions. Buffering requests skip the failure report, and handleError decides
                // whether onLoadFailed is called.
                try {
                    BLogger.e("UAD_FEED_LOG", "请求ssp模板信息流广告失败 msg" + i + " : " + msg + " isBuff:" + request.isBuff, !request.isBuff);
                    if (!request.isBuff) {
                        AdEventReporter.reportFailure(finalSlot, "ssp", i + ":" + msg);
                    }
                    if (request.callback != null) {
                        if (!request.callback.handleError(i, msg)) {
                            request.callback.onLoadFailed("ssp");
                        }
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(i, msg);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onNoAd(int i, String msg, ExpressResponse expressResponse) {
                try {
                    BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告失败 " + i + " : " + msg);
                    if (!request.isBuff) {
                        AdEventReporter.reportFailure(finalSlot, "ssp", i + ":" + msg);
                    }
                    if (request.callback != null) {
                        if (!request.callback.handleError(i, msg)) {
                            request.callback.onLoadFailed("ssp");
                        }
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(i, msg);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    /**
     * Loads one full-screen video through ExpressInterstitialAd. Unlike loadFullScreenExpress,
     * there is no early return for a null request, so request must be non-null.
     */
    public static void loadFullScreenVideo(UnionAdSlot slot, final AdRequest request) {
        // Same error split as loadFullScreenExpress: the listener gets 60006, and a non-buffer
        // call reports 60001 once initialised or 60006 before.
        if (slot == null || !initialized) {
            if (request.fullScreenListener != null) {
                request.fullScreenListener.onError(60006, "请求ssp全屏插屏视频广告错误");
            }
            if (request.isBuff) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdEventReporter.reportError(slot == null ? 0L : slot.getSlotId(), "ssp", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "sspFull 请求ssp全屏插屏视频广告错误60006 isBuff:" + request.isBuff, true);
            return;
        }
        // Forces a single ad per request.
        slot.setAdCount(1);

        BLogger.d("UAD_LOG", "sspFull 请求ssp全屏插屏视频广告 unitId = " + slot.getUnitId() + " isBuff:" + request.isBuff);
        AdEventReporter.reportRequest(slot, "ssp", request.isBuff);
        final UnionAdSlot finalSlot = slot;
        final FullScreenAdWrapper wrapper = new FullScreenAdWrapper(null, "ssp");
        ExpressInterstitialListener expressInterstitialListener = new ExpressInterstitialListener() {
            private long exposeTime = 0L;
            private boolean clicked;


            @Override
            public void onADLoaded() {
                BLogger.d("UAD_LOG", "sspFull onADLoaded 广告加载成功" + finalSlot.getUnitId());
            }

            @Override
            public void onAdCacheSuccess() {
                BLogger.d("UAD_LOG", "sspFull onAdCacheSuccess" + finalSlot.getUnitId() + " 类型：" + finalSlot.getScreenType());
                // Besides the fields the interstitial loader sets, the record gets the slot's
                // ad_online_staus as extra, plus request count, force flag and load time.
                AdRecord record = AdRecord.createFromBaiduInterstitial(finalSlot.getSlotId(), finalSlot.getUnitId(), wrapper.expressAd);
                record.origin = request.origin;
                record.appInfo = finalSlot.getAppInfo();
                record.webInfo = finalSlot.getWebInfo();
                record.retryTimes = finalSlot.getScreenType();
                record.extra = finalSlot.getAd_online_staus();
                record.bidFloor = finalSlot.getTemplate();
                record.rate = finalSlot.getExpressViewWidth();
                record.ecpmFloat = finalSlot.getExpressViewHeight();
                try {
                    String cpm;
                    if ("2".equals(finalSlot.getWf_switch())) {
                        record.ecpm = Integer.parseInt(wrapper.expressAd.getECPMLevel());
                        record.ecpmLevel = wrapper.expressAd.getECPMLevel();
                        cpm = String.format("%.2f", (float) (Float.parseFloat(wrapper.expressAd.getECPMLevel()) / 100f)).replace(",", ".");
                    } else {
                        cpm = finalSlot.getCpm();
                    }

                    record.cpm = cpm;
                } catch (Exception e) {
                    record.cpm = finalSlot.getCpm();
                }
                record.ecpmScore = finalSlot.getWf_switch();
                record.wfSort = finalSlot.getWf_sort();
                record.validTime = finalSlot.getValid_time();
                record.loadTime = System.currentTimeMillis() - finalSlot.getStartFetchTime();
                record.priorityLevel = finalSlot.getReq_count();
                record.errorCode = finalSlot.getRty_cn();
                record.visible = finalSlot.isIs_force();
                // Every full-screen video record from this loader has ecpmAdjust set to "1".
                record.ecpmAdjust = "1";
                wrapper.setAdInfo(record);
                AdEventReporter.reportLoaded(record);
                record.loadTime = 0;
                if (!request.isBuff) {
                    AdEventReporter.reportCache(record);
                }
                BLogger.d("UAD_LOG", "sspFull请求SSP全屏插屏视频广告成功:" + request.isBuff + " unitId:" + finalSlot.getUnitId() + " cpm:" + finalSlot.getCpm() + " slot:" + finalSlot.getSlotId() + " wf:" + finalSlot.getWf_switch());
                // A buffering request with a callback caches the wrapper; any other request goes
                // to the full-screen listener.
                if (request.callback != null && request.isBuff) {
                    request.callback.onAdCached(wrapper);
                } else if (request.fullScreenListener != null) {
                    request.fullScreenListener.onLoad(wrapper);
                }
            }

            @Override
            public void onAdCacheFailed() {
                // Only logs, so a cache failure triggers no callback or listener call.
                BLogger.d("UAD_LOG", "sspFull onAdCacheFailed" + finalSlot.getUnitId());
            }

            @Override
            public void onVideoDownloadSuccess() {
                BLogger.d("UAD_LOG", "sspFull onVideoDownloadSuccess 视频物料缓存成功" + finalSlot.getUnitId());
            }

            @Override
            public void onVideoDownloadFailed() {
                BLogger.d("UAD_LOG", "sspFull onVideoDownloadFailed 视频物料缓存失败" + finalSlot.getUnitId());
            }

            @Override
            public void onAdFailed(int code, String message) {
                try {
                    BLogger.d("UAD_LOG", "sspFull onAdFailed 广告加载失败:" + message + " unitId:" + finalSlot.getUnitId());
                    if (!request.isBuff) {
                        AdEventReporter.reportFailure(finalSlot, "ssp", code + ":" + message);
                    }
                    // Failures here skip handleError: a callback that is not exhausted gets
                    // onLoadFailed directly, and only otherwise does the listener get the SDK code
                    // and message.
                    if (request.callback != null && !request.callback.isExhausted()) {
                        request.callback.onLoadFailed("ssp");
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(code, message);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onADExposed() {
                BLogger.d("UAD_LOG", "sspFull onADExposed" + finalSlot.getUnitId());
                exposeTime = System.currentTimeMillis();
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
                AdEventReporter.reportExposure(wrapper.getAdInfo());
                if (wrapper.getAdInfo() != null) {
                    Ak.c(wrapper.getAdInfo().packageName);
                }
            }

            @Override
            public void onAdClick() {
                try {
                    BLogger.d("UAD_LOG", "sspFull onAdClick" + finalSlot.getUnitId());
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdEventReporter.reportClick(wrapper.getAdInfo());
                    if (wrapper.getAdInfo() != null) {
                        // Download-click report and install registration happen on the first click
                        // only. This loader registers in this class's installListeners.
                        if (wrapper.getAdInfo().isApp && !clicked) {
                            AdEventReporter.reportDownloadClick(wrapper.getAdInfo());
                            addInstallListener(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                            clicked = true;
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onADExposureFailed() {
                BLogger.d("UAD_LOG", "sspFull onADExposureFailed" + finalSlot.getUnitId());
            }

            @Override
            public void onAdClose() {
                BLogger.d("UAD_LOG", "sspFull onAdClose" + finalSlot.getUnitId());
                try {
                    // interval is the number of milliseconds from onADExposed to close, and
                    // AdDuplicateChecker.isRewardValid turns it into the reward decision. Close
                    // always reports video complete. The interaction listener then hears
                    // onVideoComplete, onRewardVerify with the computed flag, and onAdClose, in
                    // that order. The next full video ad is preloaded last.
                    long interval = System.currentTimeMillis() - exposeTime;
                    AdEventReporter.reportPlayDuration(wrapper.getAdInfo(), interval);
                    AdEventReporter.reportClose(wrapper.getAdInfo());
                    AdEventReporter.reportVideoComplete(wrapper.getAdInfo());
                    boolean isReward = AdDuplicateChecker.isRewardValid(wrapper.getAdInfo(), interval);
                    if (isReward) {
                        AdEventReporter.reportReward(wrapper.getAdInfo());
                    }
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onVideoComplete();
                        BLogger.d("UAD_LOG", "isReward=" + isReward);
                        wrapper.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                        wrapper.getAdInteractionListener().onAdClose();
                    }
                    AdSlotRouter.preloadFullVideoAd(wrapper.getAdInfo());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onLpClosed() {
                BLogger.d("UAD_LOG", "sspFull onLpClosed" + finalSlot.getUnitId());
            }

            @Override
            public void onNoAd(int code, String msg) {
                try {
                    BLogger.d("UAD_LOG", "sspFull onNoAd:" + msg + " unitId:" + finalSlot.getUnitId());
                    if (!request.isBuff) {
                        AdEventReporter.reportFailure(finalSlot, "ssp", code + ":" + msg);
                    }
                    if (request.callback != null && !request.callback.isExhausted()) {
                        request.callback.onLoadFailed("ssp");
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(code, msg);
                    }
                } catch (Exception e) {
                }
            }
        };
        ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), finalSlot.getUnitId());
        expressInterstitialAd.setLoadListener(expressInterstitialListener);
        // Set before load(), because onAdCacheSuccess builds the record and reads the price from
        // wrapper.expressAd.
        wrapper.expressAd = expressInterstitialAd;
        expressInterstitialAd.load();
    }

    /**
     * Loads native feed ads with BaiduNativeManager.loadFeedAd. It checks neither initialized nor
     * the ad count. Success always goes to the listener as one list and never to
     * callback.onAdCached.
     */
    public static void loadNativeFeed(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoadCallback callback, final String planType, final boolean isBuff) {
        // With a null slot, the listener gets 60001 and an error is reported against slot id 0,
        // whatever isBuff is.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求SSP信息流广告错误");
            }
            AdEventReporter.reportError(slot == null ? 0L : slot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_LOG", "请求SSP信息流广告错误 60001");
            return;
        }
        AdEventReporter.reportRequest(slot, "ssp");
        BaiduNativeManager.FeedAdListener adListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list != null && list.size() != 0) {
                    // relList is filled only when there is a listener, but every response still
                    // gets a record and a loaded report.
                    List<UnionFeedAd> relList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdRecord record = AdRecord.createFromBaiduNative(slot.getSlotId(), slot.getUnitId(), list.get(i));
                        record.origin = planType;
                        record.appInfo = slot.getAppInfo();
                        record.webInfo = slot.getWebInfo();
                        record.bidFloor = slot.getTemplate();
                        record.rate = slot.getExpressViewWidth();
                        record.ecpmFloat = slot.getExpressViewHeight();

                        try {
                            if ("2".equals(slot.getWf_switch())) {
                                record.ecpm = Integer.parseInt(list.get(i).getECPMLevel());
                                record.cpm = String.format("%.2f", (float) (Float.parseFloat(list.get(i).getECPMLevel()) / 100f)).replace(",", ".");
                                record.ecpmLevel = list.get(i).getECPMLevel();
                            } else {
                                record.cpm = slot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.d("UAD_FEED_LOG", "FeedAd ssp cpm error:" + e.getMessage());
                            record.cpm = slot.getCpm();
                        }
                        record.ecpmScore = slot.getWf_switch();
                        record.wfSort = slot.getWf_sort();
                        record.validTime = slot.getValid_time();
                        record.errorCode = slot.getRty_cn();
                        // Each UnionFeedAdImpl gets the SDK response, the record, the buffer flag
                        // and the slot. Unlike loadExpressFeed, no cache report is sent and
                        // loadTime is not reset.
                        UnionFeedAdImpl impl = new UnionFeedAdImpl(list.get(i), record, isBuff, slot);
                        if (listener != null) {
                            relList.add(impl);
                        }
                        AdEventReporter.reportLoaded(record);
                        BLogger.d("UAD_LOG", "请求SSP信息流模版广告成功 " + impl.toString());
                    }
                    if (listener != null) {
                        listener.onLoad(relList);
                    }
                } else {
                    // A null or empty list goes to a callback that is not exhausted, otherwise to
                    // the listener with -1, and is always reported as error 60008.
                    if (callback != null && !callback.isExhausted()) {
                        callback.onLoadFailed("ssp");
                    } else if (listener != null) {
                        listener.onError(-1, "请求SSP信息流模版广告无返回数据");
                    }
                    AdEventReporter.reportError(slot.getSlotId(), "ssp", 60008, "");
                    BLogger.e("UAD_LOG", "请求SSP信息流模版广告无返回数据");
                }
            }

            @Override
            public void onNativeFail(int i, String msg, NativeResponse nativeResponse) {
                // The callback takes precedence over the listener. The failure report follows for
                // non-buffer calls only.
                if (callback != null && !callback.isExhausted()) {
                    callback.onLoadFailed("ssp");
                } else if (listener != null) {
                    listener.onError(i, msg);
                }
                if (!isBuff) {
                    AdEventReporter.reportFailure(slot, "ssp", i + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求SSP信息流模版广告失败 " + i + " : " + msg);
            }

            @Override
            public void onNoAd(int i, String msg, NativeResponse nativeResponse) {
                if (callback != null && !callback.isExhausted()) {
                    callback.onLoadFailed("ssp");
                } else if (listener != null) {
                    listener.onError(i, msg);
                }
                if (!isBuff) {
                    AdEventReporter.reportFailure(slot, "ssp", i + ":" + msg);
                }
                BLogger.e("UAD_LOG", "请求SSP信息流模版广告失败 " + i + " : " + msg);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        };

        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), slot.getUnitId());
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        baiduNativeManager.loadFeedAd(requestParameters, adListener);
    }

    /**
     * Express (template) version of loadNativeFeed with the initialised check of
     * loadFullScreenExpress. All responses are gathered into one list for a single listener.onLoad
     * call.
     */
    public static void loadExpressFeed(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoadCallback callback, final String planType, final boolean isBuff) {
        // The listener gets 60006; a non-buffer call reports 60001 once initialised or 60006
        // before.
        if (slot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "请求ssp信息流广告错误");
            }
            if (isBuff) {
                if (slot != null) {
                    slot.getSlotId();
                }
            } else {
                AdEventReporter.reportError(slot == null ? 0L : slot.getSlotId(), "ssp", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "sspFull 请求ssp全屏信息流广告错误60006 isBuff:" + isBuff, true);
            return;
        }
        AdEventReporter.reportRequest(slot, "ssp", isBuff);
        BLogger.d("UAD_FEED_LOG", "请求ssp信息流广告 unitId = " + slot.getUnitId() + " expressViewWidth=" + slot.getExpressViewWidth());
        BaiduNativeManager expressManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), slot.getUnitId());
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        expressManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                if (list != null && list.size() != 0) {
                    List<UnionFeedAd> relList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdRecord record = AdRecord.createFromBaiduExpress(slot.getSlotId(), slot.getUnitId(), list.get(i));
                        record.origin = planType;
                        record.appInfo = slot.getAppInfo();
                        record.webInfo = slot.getWebInfo();
                        record.bidFloor = slot.getTemplate();
                        record.rate = slot.getExpressViewWidth();
                        record.ecpmFloat = slot.getExpressViewHeight();
                        try {
                            if ("2".equals(slot.getWf_switch())) {
                                record.ecpm = Integer.parseInt(list.get(i).getECPMLevel());
                                record.cpm = String.format("%.2f", (float) (Float.parseFloat(list.get(i).getECPMLevel()) / 100f)).replace(",", ".");
                                record.ecpmLevel = list.get(i).getECPMLevel();
                            } else {
                                record.cpm = slot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.d("UAD_FEED_LOG", "FeedAd ssp cpm error:" + e.getMessage());
                            record.cpm = slot.getCpm();
                        }
                        record.ecpmScore = slot.getWf_switch();
                        record.wfSort = slot.getWf_sort();
                        record.validTime = slot.getValid_time();
                        record.errorCode = slot.getRty_cn();
                        UnionFeedAdImpl impl = new UnionFeedAdImpl(list.get(i), record, isBuff, slot);
                        if (listener != null) {
                            relList.add(impl);
                        }
                        AdEventReporter.reportLoaded(record);
                        // Reset after the loaded report, so the cache report for non-buffer calls
                        // sees 0.
                        record.loadTime = 0;
                        if (!isBuff) {
                            AdEventReporter.reportCache(record);
                        }
                        BLogger.d("UAD_FEED_LOG", "请求SSP信息流模版广告成功:" + record.cpm);
                    }
                    if (listener != null) {
                        listener.onLoad(relList);
                    }
                } else {
                    if (callback != null && !callback.isExhausted()) {
                        callback.onLoadFailed("ssp");
                    } else if (listener != null) {
                        listener.onError(-1, "请求SSP信息流模版广告无返回数据");
                    }
                    AdEventReporter.reportError(slot.getSlotId(), "ssp", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告无返回数据");
                }
            }

            @Override
            public void onNativeFail(int i, String msg, ExpressResponse expressResponse) {
                try {
                    BLogger.e("UAD_FEED_LOG", "请求ssp模板信息流广告失败 msg" + i + " : " + msg + " isBuff:" + isBuff, !isBuff);
                    // The callback wins when it is not exhausted. Otherwise the listener gets the
                    // SDK code and message, and non-buffer calls also report the failure.
                    if (callback != null && !callback.isExhausted()) {
                        callback.onLoadFailed("ssp");
                    } else if (listener != null) {
                        listener.onError(i, msg);
                    }
                    if (!isBuff) {
                        AdEventReporter.reportFailure(slot, "ssp", i + ":" + msg);
                    }
                    BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告失败 " + i + " : " + msg);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onNoAd(int i, String msg, ExpressResponse expressResponse) {
                try {
                    BLogger.e("UAD_FEED_LOG", "请求ssp模板信息流广告失败 msg" + i + " : " + msg + " isBuff:" + isBuff, !isBuff);
                    if (callback != null && !callback.isExhausted()) {
                        callback.onLoadFailed("ssp");
                    } else if (listener != null) {
                        listener.onError(i, msg);
                    }
                    if (!isBuff) {
                        AdEventReporter.reportFailure(slot, "ssp", i + ":" + msg);
                    }
                    BLogger.e("UAD_FEED_LOG", "请求SSP信息流模版广告失败 " + i + " : " + msg);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    // 根据广告来源更新上报给百度的dsp
    private static void updateDsp(AdRecord record) {
        // A null record leaves dsp unchanged. Any source not listed, including a null adSource,
        // maps to "5".
        if (record != null) {
            if ("tt".equals(record.adSource)) {
                dsp = "1";
            } else if ("ssp".equals(record.adSource)) {
                dsp = "2";
            } else if ("gdt".equals(record.adSource)) {
                dsp = "3";
            } else if ("ks".equals(record.adSource)) {
                dsp = "4";
            } else {
                dsp = "5";
            }
        }
    }

    private static void updateEcpm(AdRecord record) {
        try {
            // Parses cpm as a double, multiplies by 100 and truncates to int, so "1.5" becomes
            // "150". A null record or an unparseable cpm throws inside the try and leaves ecpm
            // unchanged.
            ecpm = "" + (int) (Double.parseDouble(record.cpm) * 100);
        } catch (Exception ignored) {

        }
    }

    /**
     * record must be non-null, because the log line reads record.unitId and record.cpm.
     */
    public static void reportAdInfo(AdRecord record) {
        updateDsp(record);
        updateEcpm(record);
        BLogger.d("UAD_LOG", "百度上报的dsp=" + dsp + " ecpm=" + ecpm + " unitId=" + record.unitId + " cpm=" + record.cpm);
    }

    // 构建百度竞价回传参数
    private static LinkedHashMap<String, Object> buildBidParams(double price, String adn, String wf_switch) {
        // The LinkedHashMap keeps insertion order: ecpm, adn, ad_time and bid_t, then reason when
        // buildBidParamsWithReason adds it. price is truncated to int, so 319.9 becomes 319. adn
        // must be a numeric string or Integer.valueOf throws. ad_time is in Unix seconds.
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
        hashMap.put("ecpm", (int) price);
        hashMap.put("adn", Integer.valueOf(adn));
        long ad_time = System.currentTimeMillis() / 1000;
        hashMap.put("ad_time", ad_time);
        int bid_t;
        // wf_switch "2" gives bid_t 3 and "1" gives 2. Anything else, including an empty or null
        // value, gives 4.
        if (!TextUtils.isEmpty(wf_switch)) {
            if ("2".equals(wf_switch)) {
                bid_t = 3;
            } else if ("1".equals(wf_switch)) {
                bid_t = 2;
            } else {
                bid_t = 4;
            }
        } else {
            bid_t = 4;
        }
        hashMap.put("bid_t", bid_t);
        return hashMap;
    }

    private static LinkedHashMap<String, Object> buildBidParamsWithReason(double price, String adn, String wf_switch, int reason) {
        LinkedHashMap<String, Object> hashMap = buildBidParams(price, adn, wf_switch);
        // Appended after the base entries, so reason is always the last key.
        hashMap.put("reason", reason);
        return hashMap;
    }

    /**
     * Maps a source name to the numeric string that buildBidParams parses: tt 1, gdt 2, ks 3, ssp
     * 9, anything else 10. These codes differ from those in updateDsp, where ssp is "2" and gdt is
     * "3".
     */
    private static String adnCode(String adn) {
        if ("tt".equals(adn)) {
            return "1";
        } else if ("gdt".equals(adn)) {
            return "2";
        } else if ("ks".equals(adn)) {
            return "3";
        } else if ("ssp".equals(adn)) {
            return "9";
        } else {
            return "10";
        }
    }

    /**
     * 竞价胜利上报
     */
    public static void sendWinNotification(long slotId, Object adLow, Object adHigh) {
        // adLow must be the ad loaded by this class, because biddingSuccess is called on its SDK
        // object. adHigh supplies the price, the source code and the wf_switch sent with it. Each
        // branch except the rewarded one requires both arguments to have the same interface type.
        try {
            // Only the rewarded branch accepts a missing or mismatched adHigh. In that case the
            // price falls back to 100 times the slot's average cpm, with adn "10" and an empty
            // feature, which gives bid_t 4.
            if (adLow instanceof UnionRewardVideoAd) {
                if (adLow != null && ((UnionRewardVideoAd) adLow).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendWinNotification setBidEcpm=" + ((UnionRewardVideoAd) adLow).getAdInfo().ecpm, true);
                    double winnerCpm;
                    String feature;
                    String adn = "10";
                    if (adHigh != null && adHigh instanceof UnionRewardVideoAd && ((UnionRewardVideoAd) adHigh).getAdInfo() != null) {
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) adHigh).getAdInfo().slotId);
                        // A cpm of exactly "1" is replaced by the slot's lowest cpm before
                        // scaling. So "1" with a lowest cpm of 3 gives 300.0, while "2.5" gives
                        // 250.0.
                        String bidEcpmStr = "1".equals(((UnionRewardVideoAd) adHigh).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) adHigh).getAdInfo().cpm;
                        winnerCpm = Double.parseDouble(bidEcpmStr) * 100;
                        BiddingReportData successData = BiddingReporter.buildWinReportData(
                                "ssp", (UnionRewardVideoAd) adLow, (UnionRewardVideoAd) adHigh);
                        // When BiddingReporter returns a source, its report cpm times 100 replaces
                        // the price. It is also written back onto adHigh's record: ecpmRank gets
                        // the price over 100 as text and ecpmTier gets the source.
                        if (!TextUtils.isEmpty(successData.getSource())) {
                            winnerCpm = successData.getReportCpm() * 100;
                            ((UnionRewardVideoAd) adHigh).getAdInfo().ecpmRank = "" + winnerCpm / 100;
                            ((UnionRewardVideoAd) adHigh).getAdInfo().ecpmTier = successData.getSource();
                        }

                        // adn and the wf_switch feature come from adHigh, so bid_t reflects the
                        // competing ad's switch.
                        adn = adnCode(((UnionRewardVideoAd) adHigh).getAdInfo().adSource);
                        feature = ((UnionRewardVideoAd) adHigh).getAdInfo().ecpmScore;
                    } else {
                        winnerCpm = 100 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        feature = "";
                    }
                    ((RewardVideoAdWrapper) adLow).rewardAd.biddingSuccess(buildBidParams(winnerCpm, adn, feature), new IgnoredBiddingListener());
                    // The win is reported with this ad's record and the competing ad.
                    AdEventReporter.reportBidding("ssp", slotId, ((UnionRewardVideoAd) adLow).getAdInfo(), adHigh, "third_bidding_win");
                }
            } else if (adLow instanceof UnionSplashAd && adHigh instanceof UnionSplashAd) {
                // Splash, interstitial, feed and full-screen branches send adHigh's integer ecpm
                // without scaling. It is already in hundredths, because the loaders store the raw
                // ECPM level there; a level of 250 goes out as ecpm 250.
                String feature = "";
                String adn = "10";
                if (adLow != null && ((UnionSplashAd) adLow).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP开屏  sendWinNotification setBidEcpm=" + ((UnionSplashAd) adLow).getAdInfo().ecpm, true);
                    if (adHigh != null && ((UnionSplashAd) adHigh).getAdInfo() != null) {
                        feature = ((UnionSplashAd) adHigh).getAdInfo().ecpmScore;
                        adn = adnCode(((UnionSplashAd) adHigh).getAdInfo().adSource);
                    }
                    ((UnionSplashAd) adLow).getBdSplashAd().biddingSuccess(buildBidParams(((UnionSplashAd) adHigh).getAdInfo().ecpm, adn, feature), new IgnoredBiddingListener());
                    AdEventReporter.reportBidding("ssp", slotId, ((UnionSplashAd) adLow).getAdInfo(), adHigh, "third_bidding_win");
                }
            } else if (adLow instanceof UnionInteractionAd && adHigh instanceof UnionInteractionAd) {
                String feature = "";
                String adn = "10";
                if (adLow != null && ((UnionInteractionAd) adLow).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP插屏  sendWinNotification setBidEcpm=" + ((UnionInteractionAd) adLow).getAdInfo().ecpm, true);
                    if (adHigh != null && ((UnionInteractionAd) adHigh).getAdInfo() != null) {
                        feature = ((UnionInteractionAd) adHigh).getAdInfo().ecpmScore;
                        adn = adnCode(((UnionInteractionAd) adHigh).getAdInfo().adSource);
                    }
                    ((UnionInteractionAd) adLow).getBdExpressInterstitialAd().biddingSuccess(buildBidParams(((UnionInteractionAd) adHigh).getAdInfo().ecpm, adn, feature), new IgnoredBiddingListener());
                    AdEventReporter.reportBidding("ssp", slotId, ((UnionInteractionAd) adLow).getAdInfo(), adHigh, "third_bidding_win");
                }
            } else if (adLow instanceof UnionFeedAd && adHigh instanceof UnionFeedAd) {
                String feature = "";
                String adn = "10";
                if (adLow != null && ((UnionFeedAd) adLow).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "ssp feed sendWinNotification setBidEcpm=" + ((UnionFeedAd) adLow).getAdInfo().ecpm, true);
                    if (adHigh != null && ((UnionFeedAd) adHigh).getAdInfo() != null) {
                        feature = ((UnionFeedAd) adHigh).getAdInfo().ecpmScore;
                        adn = adnCode(((UnionFeedAd) adHigh).getAdInfo().adSource);
                    }
                    // Feed ads may hold a native or an express SDK object. The notification goes
                    // to whichever is present, native first.
                    int bidEcpm = ((UnionFeedAd) adHigh).getAdInfo().ecpm;
                    if (((UnionFeedAd) adLow).getSspFeedAd() != null) {
                        ((UnionFeedAd) adLow).getSspFeedAd().biddingSuccess(buildBidParams(bidEcpm, adn, feature), new IgnoredBiddingListener());
                    } else if (((UnionFeedAd) adLow).getSspExpressFeedAd() != null) {
                        ((UnionFeedAd) adLow).getSspExpressFeedAd().biddingSuccess(buildBidParams(bidEcpm, adn, feature), new IgnoredBiddingListener());
                    }
                    AdEventReporter.reportBidding("ssp", slotId, ((UnionFeedAd) adLow).getAdInfo(), adHigh, "third_bidding_win");
                }
            } else if (adLow instanceof UnionFullScreenVideoAd && adHigh instanceof UnionFullScreenVideoAd) {
                if (adLow != null && ((UnionFullScreenVideoAd) adLow).getAdInfo() != null) {
                    BLogger.d("UAD_FULL_LOG", "ssp full sendWinNotification setBidEcpm=" + ((UnionFullScreenVideoAd) adLow).getAdInfo().ecpm, true);
                    String feature = "";
                    String adn = "10";
                    if (adHigh != null && ((UnionFullScreenVideoAd) adHigh).getAdInfo() != null) {
                        feature = ((UnionFullScreenVideoAd) adHigh).getAdInfo().ecpmScore;
                        adn = adnCode(((UnionFullScreenVideoAd) adHigh).getAdInfo().adSource);
                    }
                    int bidEcpm = ((UnionFullScreenVideoAd) adHigh).getAdInfo().ecpm;
                    // expressAd is tried before fullScreenAd.
                    if (((FullScreenAdWrapper) adLow).expressAd != null) {
                        ((FullScreenAdWrapper) adLow).expressAd.biddingSuccess(buildBidParams(bidEcpm, adn, feature), new IgnoredBiddingListener());
                    } else if (((FullScreenAdWrapper) adLow).fullScreenAd != null) {
                        ((FullScreenAdWrapper) adLow).fullScreenAd.biddingSuccess(buildBidParams(bidEcpm, adn, feature), new IgnoredBiddingListener());
                    }
                    AdEventReporter.reportBidding("ssp", slotId, ((UnionFullScreenVideoAd) adLow).getAdInfo(), adHigh, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast or number parse, ends the method and is
            // reported as a bidding error for the win event.
            AdEventReporter.reportBiddingError("ssp", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * 竞价失败上报
     */
    public static void sendLossNotification(long slotId, Object ownAd, Object otherAd) {
        // otherAd is the ad loaded by this class, and its SDK object receives biddingFail. ownAd
        // is the competing ad and supplies price, source and wf_switch. The rewarded branch sends
        // reason 203 when ownAd has info and 201 when only otherAd is given; every other branch
        // always sends 203.
        try {
            if (ownAd instanceof UnionRewardVideoAd || otherAd instanceof UnionRewardVideoAd) {
                if (ownAd != null && ((UnionRewardVideoAd) ownAd).getAdInfo() != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) ownAd).getAdInfo().slotId);
                    // The price comes from ownAd's cpm, with "1" replaced by the slot's lowest
                    // cpm, then times 100.
                    String bidEcpmStr = "1".equals(((UnionRewardVideoAd) ownAd).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) ownAd).getAdInfo().cpm;
                    double reportPrice = Double.parseDouble(bidEcpmStr) * 100;
                    String feature = ((UnionRewardVideoAd) ownAd).getAdInfo().ecpmScore;
                    String adn = ((UnionRewardVideoAd) ownAd).getAdInfo().adSource;
                    BiddingReportData lossData = BiddingReporter.buildLossReportData(
                            "ssp", (UnionRewardVideoAd) ownAd, (UnionRewardVideoAd) otherAd);
                    // A non-empty loss source overrides the price and also replaces adn before
                    // adnCode maps it. The price and source are written onto otherAd's record as
                    // ecpmRank and ecpmTier.
                    if (!TextUtils.isEmpty(lossData.getSource())) {
                        reportPrice = lossData.getReportCpm() * 100;
                        ((UnionRewardVideoAd) otherAd).getAdInfo().ecpmRank = "" + reportPrice / 100;
                        ((UnionRewardVideoAd) otherAd).getAdInfo().ecpmTier = lossData.getSource();
                        adn = lossData.getSource();
                    }
                    adn = adnCode(adn);
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendLossNotification reportPrice=" + reportPrice + " adn=" + adn, true);
                    ((RewardVideoAdWrapper) otherAd).rewardAd.biddingFail(buildBidParamsWithReason(reportPrice, adn, feature, 203), new IgnoredBiddingListener());
                    AdEventReporter.reportBidding("ssp", slotId, ((UnionRewardVideoAd) ownAd).getAdInfo(), (UnionRewardVideoAd) otherAd, "third_bidding_loss");
                } else if (ownAd == null && otherAd != null) {
                    // Without ownAd, the price is 100 times the slot's average cpm, adn is "10"
                    // and feature is empty, so bid_t is 4.
                    double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendLossNotification avgCpm=" + reportPrice + " win_bidder=onLine", true);
                    ((RewardVideoAdWrapper) otherAd).rewardAd.biddingFail(buildBidParamsWithReason(reportPrice, "10", "", 201), new IgnoredBiddingListener());
                    AdEventReporter.reportBidding("ssp", slotId, null, otherAd, "third_bidding_loss");
                }
            } else if (ownAd instanceof UnionSplashAd || otherAd instanceof UnionSplashAd) {
                // Defaults are 100 times the slot's average cpm, adn "1" sent without mapping, and
                // an empty feature. A splash ownAd with info overrides all three. Example: ownAd
                // cpm "2.00" from gdt with wf_switch "1" gives ecpm 200, adn 2 and bid_t 2.
                double cpm = 100 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                String feature = "";
                String adn = "1";
                AdRecord adRecord = null;
                if (ownAd instanceof UnionSplashAd) {
                    if (ownAd != null && ((UnionSplashAd) ownAd).getAdInfo() != null) {
                        adRecord = ((UnionSplashAd) ownAd).getAdInfo();
                        cpm = Double.parseDouble(adRecord.cpm) * 100;
                        feature = adRecord.ecpmScore;
                        adn = adnCode(adRecord.adSource);
                    }
                }
                BLogger.d("UAD_BIDDING_LOG", "SSP开屏 sendLossNotification reportPrice=" + cpm, true);
                ((UnionSplashAd) otherAd).getBdSplashAd().biddingFail(buildBidParamsWithReason(cpm, adn, feature, 203), new IgnoredBiddingListener());
                AdEventReporter.reportBidding("ssp", slotId, adRecord, otherAd, "third_bidding_loss");
            } else if (ownAd instanceof UnionInteractionAd || otherAd instanceof UnionInteractionAd) {
                // Same defaults and override as the splash branch. The price is logged before the
                // override, so the log shows the average-based value.
                double cpm = 100 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                String feature = "";
                String adn = "1";
                BLogger.d("UAD_BIDDING_LOG", "SSP插屏 sendLossNotification reportPrice=" + cpm, true);
                if (ownAd instanceof UnionInteractionAd) {
                    if (ownAd != null && ((UnionInteractionAd) ownAd).getAdInfo() != null) {
                        cpm = Double.parseDouble(((UnionInteractionAd) ownAd).getAdInfo().cpm) * 100;
                        feature = ((UnionInteractionAd) ownAd).getAdInfo().ecpmScore;
                        adn = adnCode(((UnionInteractionAd) ownAd).getAdInfo().adSource);

                    }
                }
                ((UnionInteractionAd) otherAd).getBdExpressInterstitialAd().biddingFail(buildBidParamsWithReason(cpm, adn, feature, 203), new IgnoredBiddingListener());
                AdEventReporter.reportBidding("ssp", slotId, ownAd != null ? ((UnionInteractionAd) ownAd).getAdInfo() : null, otherAd, "third_bidding_loss");
            } else if (ownAd instanceof UnionFeedAd || otherAd instanceof UnionFeedAd) {

                // Same defaults and override as the splash branch. The loss goes to the native SDK
                // object first, otherwise to the express one.
                double cpm = 100 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                String feature = "";
                String adn = "1";
                BLogger.d("UAD_FEED_LOG", "ssp信息流 sendLossNotification reportPrice=" + cpm, true);
                if (ownAd != null && ((UnionFeedAd) ownAd).getAdInfo() != null) {
                    cpm = Double.parseDouble(((UnionFeedAd) ownAd).getAdInfo().cpm) * 100;
                    feature = ((UnionFeedAd) ownAd).getAdInfo().ecpmScore;
                    adn = adnCode(((UnionFeedAd) ownAd).getAdInfo().adSource);

                }
                if (((UnionFeedAd) otherAd).getSspFeedAd() != null) {
                    ((UnionFeedAd) otherAd).getSspFeedAd().biddingFail(buildBidParamsWithReason(cpm, adn, feature, 203), new IgnoredBiddingListener());
                } else if (((UnionFeedAd) otherAd).getSspExpressFeedAd() != null) {
                    ((UnionFeedAd) otherAd).getSspExpressFeedAd().biddingFail(buildBidParamsWithReason(cpm, adn, feature, 203), new IgnoredBiddingListener());
                }
                AdEventReporter.reportBidding("ssp", slotId, ownAd != null ? ((UnionFeedAd) ownAd).getAdInfo() : null, otherAd, "third_bidding_loss");
            } else if (ownAd instanceof UnionFullScreenVideoAd || otherAd instanceof UnionFullScreenVideoAd) {
                // Starts from 100 times AdCache.getDefaultCpm() and keeps the larger of that and
                // ownAd's cpm times 100. With a default of 0.5 (50), an ownAd cpm of "2.00" gives
                // 200, while "0.30" keeps 50.
                double cpm = 100 * AdCache.getDefaultCpm();
                String feature = "";
                String adn = "10";
                AdRecord adRecord = null;
                if (ownAd != null && ownAd instanceof UnionFullScreenVideoAd && ((UnionFullScreenVideoAd) ownAd).getAdInfo() != null) {
                    adRecord = ((UnionFullScreenVideoAd) ownAd).getAdInfo();
                    if (cpm < 100 * Double.parseDouble(adRecord.cpm)) {
                        cpm = 100 * Double.parseDouble(adRecord.cpm);
                    }
                    adn = adnCode(adRecord.adSource);
                    feature = adRecord.ecpmScore;
                }
                // A result of zero or below, for example a default of 0 with no ownAd, falls back
                // to the slot's average cpm.
                if (cpm <= 0.0d) {
                    cpm = 100 * AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                }
                BLogger.d("UAD_FULL_LOG", "ssp full sendLossNotification reportPrice=" + cpm, true);
                if (((FullScreenAdWrapper) otherAd).expressAd != null) {
                    ((FullScreenAdWrapper) otherAd).expressAd.biddingFail(buildBidParamsWithReason(cpm, adn, feature, 203), new IgnoredBiddingListener());
                } else if (((FullScreenAdWrapper) otherAd).fullScreenAd != null) {
                    ((FullScreenAdWrapper) otherAd).fullScreenAd.biddingFail(buildBidParamsWithReason(cpm, adn, feature, 203), new IgnoredBiddingListener());
                }
                // Without ownAd info, a fresh record carries only the reported price divided back
                // by 100, so the bidding report still has a cpm.
                if (adRecord == null) {
                    adRecord = new AdRecord();
                    adRecord.cpm = "" + cpm / 100;
                }
                AdEventReporter.reportBidding("ssp", slotId, adRecord, otherAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            // Any exception ends the method and is logged and reported as a bidding error for the
            // loss event.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("ssp", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Permission switches are applied on every call with a non-empty appId, even after
     * initialisation. Storage is always allowed; device id, location, app list and device info
     * follow the negation of isForbidPerm. Exceptions here are swallowed and do not stop
     * initialisation.
     */
    public static void initSdk(final Context context, final String appId, final boolean debug) {
        try {
            if (!TextUtils.isEmpty(appId)) {
                boolean isForbid = AdTool.getAdTool().getAdxManager().isForbidPerm();
                boolean isRealPermOpen = !isForbid;
                MobadsPermissionSettings.setPermissionStorage(true);
                MobadsPermissionSettings.setPermissionReadDeviceID(isRealPermOpen);
                MobadsPermissionSettings.setPermissionLocation(isRealPermOpen);
                MobadsPermissionSettings.setPermissionAppList(isRealPermOpen);
                MobadsPermissionSettings.setPermissionDeviceInfo(isRealPermOpen);
                BLogger.i("UAD", "SSP isForbid:" + isForbid);
            }
        } catch (Exception e) {
        }
        // Returns before starting any thread when already initialised or when appId is empty, so
        // an empty appId never initialises the SDK.
        if (initialized || TextUtils.isEmpty(appId)) {
            return;
        }
        BLogger.i("UAD", "SSP initSdk:" + Thread.currentThread().getName());
        // The SDK is initialised on a separate thread named baiduInitThread, and this method
        // returns at once. Loaders that check initialized keep failing until that thread has
        // finished.
        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BDAdConfig baiduConfig = new BDAdConfig.Builder()
                            .setAppName(GlobalConfig.getAppName(context))
                            .setAppsid(appId)
                            .setDialogParams(new BDDialogParams.Builder().setDlDialogType(1).setDlDialogAnimStyle(0).build())
                            .setDebug(debug)
                            .build(context);
                    baiduConfig.init();
                    // The flag and appId are set only after init() returns, and before the success
                    // report. If init() throws, the flag stays false and the failure report
                    // carries the exception message, or an empty string when there is none.
                    SspAdManager.initialized = true;
                    SspAdManager.appId = appId;
                    AdEventReporter.reportInit("ssp", 1, "");
                    BLogger.d("UAD_LOG", "百度SDK初始化成功", true);
                    BLogger.i("UAD", "SSP endInit:" + Thread.currentThread().getName());
                } catch (Exception e) {
                    AdEventReporter.reportInit("ssp", 0, e.getMessage() != null ? e.getMessage() : "");
                    BLogger.e("UAD_LOG", "百度SDK初始化失败", true);
                    e.printStackTrace();
                }
            }
        }, "baiduInitThread");
        initThread.start();
    }

    /**
     * A null SDK ad is reported as not shown. An ad that is not ready is simply not shown, and
     * nothing is reported.
     */
    public static void showInterstitial(ExpressInterstitialAd unifiedInterstitialAD, AdRecord adInfo, Activity currentNotAdActivity) {
        if (unifiedInterstitialAD == null) {
            AdEventReporter.reportNoShow(adInfo, "ssp");
            return;
        }

        if (unifiedInterstitialAD.isReady()) {
            BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
            unifiedInterstitialAD.show(currentNotAdActivity);
        }
    }

    /**
     * Turns off the SDK's skip dialog before each show. A null ad does nothing.
     */
    public static void showRewardVideo(RewardVideoAd unifiedInterstitialAD) {
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.setShowDialogOnSkip(false);
            unifiedInterstitialAD.show();
        }
    }
}
