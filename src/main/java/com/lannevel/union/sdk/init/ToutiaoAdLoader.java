/*
 * Adapts the TT ad SDK to this library's unified ad types. initSdk configures and starts the SDK
 * for an app id. Each load method turns a UnionAdSlot into an SDK AdSlot, sends the request and
 * converts the returned SDK ads into AdRecord objects wrapped in Union* ad wrappers. The static
 * sdkReady flag is set only by the SDK start callback, and most load methods check it before
 * requesting. Failures are routed by one rule: a waterfall AdLoadCallback that is not exhausted
 * takes the failure so the next source can run, and only otherwise does the caller's listener get
 * the error. sendWinNotification and sendLossNotification pass bidding results back to the SDK ad
 * objects inside those wrappers.
 */
package com.lannevel.union.sdk.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ExtraParamsUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.adinfo.FullScreenAdWrapper;
import com.lannevel.union.sdk.adinfo.InteractionAdWrapper;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adinfo.SplashAdWrapper;
import com.lannevel.union.sdk.adinfo.ToutiaoBannerAd;
import com.lannevel.union.sdk.adinfo.ToutiaoDrawVideoAd;
import com.lannevel.union.sdk.adinfo.UnionFeedAdImpl;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.AdDuplicateChecker;
import com.lannevel.union.sdk.bidding.AdErrorReporter;
import com.lannevel.union.sdk.bidding.BiddingReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

public final class ToutiaoAdLoader {
    /**
     * True only after the SDK start callback reports success. Nothing in this class ever sets it
     * back to false, so after one success it stays true, even while initSdk re-initializes for a
     * different app id. Load methods that check it fail fast with code 60006 while it is false.
     */
    static boolean sdkReady;
    /**
     * The last app id that passed the initSdk guard. Later initSdk calls compare against it to
     * decide whether to initialize again, and loadRewardVideo passes it to ExtraParamsUtils when
     * it builds the media extra.
     */
    private static String appId;
    /**
     * Config from the most recent init attempt. The custom controller is attached to it after
     * build() and before TTAdSdk.init receives it.
     */
    private static TTAdConfig adConfig;

    /**
     * Reads the app label from the package manager and casts it to String for the SDK config. Any
     * exception, including a label that is not a String, is swallowed and leaves the empty string
     * as the result.
     */
    private static String getAppName(Context context) {
        String appName = "";
        try {
            appName = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            return appName;
        } catch (Exception e) {
        }
        return appName;
    }


    /**
     * Initializes when a non-empty id arrives and the SDK is not ready, or when an id is already
     * stored and the new one differs. Example: a first call with "A" initializes; a second "A"
     * after success is skipped; a later "B" initializes again because the stored "A" differs.
     * After a failed start sdkReady stays false, so a repeat call with the same id tries again.
     * Readiness and the init report arrive asynchronously through the start callback.
     */
    public static void initSdk(final Context context, final String appIdStr, final boolean isDev,
                               final UnionCustomController customController) {
        if ((!TextUtils.isEmpty(appIdStr) && !sdkReady) || (!TextUtils.isEmpty(appId) && !appId.equals(appIdStr))) {
            try {
                // The id is stored before any SDK call. Even when building the config or init
                // throws, the next call compares against this new id.
                appId = appIdStr;
                // debug follows isDev, so SDK debug behaviour is enabled only when the caller
                // passes a dev flag. supportMultiProcess(false) keeps the SDK to the calling
                // process.
                adConfig = new TTAdConfig.Builder()
                        .appId(appIdStr)
                        .appName(getAppName(context))
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(isDev)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .build();
                // The controller answers the SDK's privacy queries. Each isCanUse* method here
                // returns false, so the SDK is told not to collect phone state, location, Wi-Fi
                // state, audio recording or the Android ID by itself. The identifier getters
                // supply the IMEI, MAC, Android ID and OAID values already held in GlobalConfig.
                adConfig.setCustomController(new TTCustomController() {

                            @Override
                            public boolean alist() {
                                // Ties the SDK's alist permission to the ADX manager: when that
                                // manager forbids permissions the SDK gets false, otherwise true.
                                // The answer is re-read on each call, so a later change in the
                                // manager takes effect without re-initializing.
                                if (AdTool.getAdTool().getAdxManager().isForbidPerm()) {
                                    return false;
                                }
                                return true;
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                return false;
                            }

                            @Override
                            public String getDevImei() {
                                return GlobalConfig.getImei();
                            }

                            @Override
                            public boolean isCanUseLocation() {
                                return false;
                            }

                            @Override
                            public boolean isCanUseWifiState() {
                                return false;
                            }

                            @Override
                            public String getMacAddress() {
                                return GlobalConfig.getMac();
                            }

                            @Override
                            public boolean isCanUsePermissionRecordAudio() {
                                return false;
                            }

                            @Override
                            public boolean isCanUseAndroidId() {
                                return false;
                            }

                            @Override
                            public String getAndroidId() {
                                return GlobalConfig.getAndroidId();
                            }

                            @Override
                            public String getDevOaid() {
                                return GlobalConfig.getOAID();
                            }


                        }
                );
                // init must come before start. Only the start callback below decides readiness, so
                // code that loads ads right after initSdk returns will still see sdkReady false
                // until success() runs.
                TTAdSdk.init(context, adConfig);
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        // The flag is set before onInitEnd is called, so any load the custom
                        // controller starts from onInitEnd already passes the sdkReady guards.
                        sdkReady = true;
                        if (customController != null) {
                            customController.onInitEnd("tt");
                        }
                        // Success is reported with status 1 and an empty message. The failure
                        // callback reports the SDK's own code and message instead.
                        AdEventReporter.reportInit("tt", 1, "");
                        BLogger.d("UAD_LOG", "头条SDK初始化成功", true);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // A failed start leaves sdkReady unchanged and does not call the custom
                        // controller, so onInitEnd fires only on success.
                        AdEventReporter.reportInit("tt", code, msg);
                        BLogger.e("UAD_LOG", "头条SDK初始化失败", true);
                    }
                });
            } catch (Exception e) {
                // A null exception message becomes "" so the report always gets a string. Code 0
                // separates a thrown exception from the numeric codes the SDK callback reports.
                AdEventReporter.reportInit("tt", 0, e.getMessage() == null ? "" : e.getMessage());
                BLogger.e("UAD_LOG", "头条SDK初始化失败", true);
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests one splash ad. fetchDelay is cast to int and passed as the SDK load timeout, and
     * isBuff selects the PRELOAD load type and skips failure reports. The ad reaches the listener
     * only after the SDK has rendered it, through onSplashRenderSuccess.
     */
    public static void loadSplash(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener,
                                  final AdLoadCallback callback, final String sdkVersion,
                                  final long fetchDelay, final boolean isBuff) {
        // When the SDK is not ready and a waterfall callback is not exhausted, the failure goes to
        // the callback and no report is sent, so the next source runs. Otherwise the listener gets
        // 60006, and the report uses 60001 when only the slot is null and 60006 when the SDK is
        // not ready. With no listener, nothing is reported.
        if (adSlot == null || !sdkReady) {
            if (listener != null) {
                if (!sdkReady && callback != null && !callback.isExhausted()) {
                    callback.onLoadFailed("tt");
                    BLogger.e("UAD_LOG", "请求TT开屏广告未初始化,进行补余", true);
                    return;
                }
                listener.onError(60006, "请求TT开屏广告错误");

                // A null slot is reported under slot id 0. Note that sdkReady true inside this
                // guard can only mean the slot was null.
                AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "tt", sdkReady ? 60001 : 60006, "");
                BLogger.e("UAD_LOG", "请求TT开屏广告错误60006", true);
            }

            return;
        }

        AdEventReporter.reportRequest(adSlot, "tt");
        // The template view gets the screen width and height in dp, and the image size gets the
        // same screen in pixels. A positive expressViewHeight replaces both heights: the dp height
        // directly, and the pixel height through dp2px. The width always stays the full screen
        // width.
        float dpWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int width = UIUtils.getScreenWidthInPx(AdUnionTool.getAdTool().getContext());
        int height = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
        float dpheight = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), height);
        if (adSlot.getExpressViewHeight() > 0) {
            dpheight = adSlot.getExpressViewHeight();
            height = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), dpheight);
        }

        AdSlot mTTAdSlot =
                new AdSlot.Builder()
                        .setCodeId(adSlot.getUnitId())
                        .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(dpWidth,
                                dpheight)
                        .setImageAcceptedSize(width, height)
                        .build();
        // The ad native is created for the activity UnionActivityUtils reports as current, the
        // same way in every loader here, so a request made with no foreground activity depends on
        // what the SDK does with that.
        final TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());

        BLogger.d("UAD_LOG", "请求tt开屏广告 unitId=" + mTTAdSlot.getCodeId() + " timeout=" + fetchDelay);
        ttAdNative.loadSplashAd(mTTAdSlot, new TTAdNative.CSJSplashAdListener() {

            // Load success is ignored on purpose. The ad is taken only after rendering, so every
            // success path goes through onSplashRenderSuccess.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // Preload failures are not reported. Normal loads report the failure as
                // "code:msg", for example "40001:timeout".
                if (isBuff) {
                    new StringBuilder().append(csjAdError.getCode()).append(":").append(csjAdError.getMsg());
                } else {
                    AdEventReporter.reportFailure(adSlot, "tt", csjAdError.getCode() + ":" + csjAdError.getMsg());
                }
                BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                // An unexhausted callback takes the failure and the listener hears nothing. The
                // listener gets the SDK code and message only when there is no callback or the
                // callback is exhausted.
                if ((callback != null && !callback.isExhausted())) {
                    callback.onLoadFailed("tt");
                    return;
                }
                if (listener != null) {
                    listener.onError(csjAdError.getCode(), csjAdError.getMsg());
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A null rendered ad is handled like a failure: -1 to the listener, or the
                // callback moves on, and error 60008 is reported except for preloads.
                if (csjSplashAd == null) {
                    if ((callback != null && !callback.isExhausted())) {
                        callback.onLoadFailed("tt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求TT开屏广告无返回数据");
                    }
                    if (isBuff) {
                        adSlot.getSlotId();
                    } else {
                        AdEventReporter.reportError(adSlot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT开屏广告无返回数据", true);
                    return;
                }
                // The record starts from the SDK ad and then copies the slot's origin, app and web
                // info. The wrapper and all later reports read these fields.
                AdRecord adRecord = AdRecord.createFromTtSplash(adSlot.getSlotId(), adSlot.getUnitId(), csjSplashAd);
                adRecord.origin = sdkVersion;
                adRecord.appInfo = adSlot.getAppInfo();
                adRecord.webInfo = adSlot.getWebInfo();
                try {
                    String cpm = "";
                    // wf_switch "2": the price comes from the ad itself
                    if ("2".equals(adSlot.getWf_switch())) {
                        // When wf_switch is "2", the ad's own Integer "price" from
                        // getMediaExtraInfo becomes ecpm and, divided by 100, a two-decimal cpm.
                        // Example: price 1234 gives ecpm 1234 and cpm "12.34". The comma replace
                        // covers default locales that would format "12,34". Any exception here is
                        // swallowed before adRecord.cpm is set, so cpm keeps whatever
                        // createFromTtSplash gave it.
                        adRecord.ecpm = (Integer) csjSplashAd.getMediaExtraInfo().get("price");
                        cpm = String.format("%.2f", (Integer) csjSplashAd.getMediaExtraInfo().get("price") / 100f).replace(",", ".");
                    } else {
                        // Outside bidding mode, the cpm is the configured price carried by the
                        // slot.
                        cpm = adSlot.getCpm();
                    }
                    adRecord.cpm = cpm;
                } catch (Exception ex) {
                }

                // ecpmScore holds the raw wf_switch value. The success log below compares it to
                // "2" to tell bidding loads from fixed-price loads.
                adRecord.wfSort = adSlot.getWf_sort();
                adRecord.ecpmScore = adSlot.getWf_switch();
                adRecord.unitId = adSlot.getUnitId();
                adRecord.validTime = adSlot.getValid_time();
                // The load duration is now minus the slot's start fetch time. For example, a start
                // of 10000 and a callback at 10850 gives 850. It is set before reportLoaded reads
                // it and zeroed right after, so later reports built from the same record carry 0.
                adRecord.loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                // The wrapper keeps the CSJSplashAd. Bidding notifications later reach the SDK
                // object through getTTSplashAd on the UnionSplashAd.
                SplashAdWrapper splashAdWrapper = new SplashAdWrapper(csjSplashAd, adRecord);
                AdEventReporter.reportLoaded(adRecord);
                adRecord.loadTime = 0;
                if (listener != null) {
                    listener.onLoad(splashAdWrapper);
                }
                if ("2".equals(adRecord.ecpmScore)) {
                    BLogger.d("UAD_LOG", "请求TT bidding开屏广告成功 cpm=" + splashAdWrapper.getAdInfo().cpm + " unitId=" + splashAdWrapper.getAdInfo().unitId);
                } else {
                    BLogger.d("UAD_LOG", "请求TT开屏广告成功 cpm=" + splashAdWrapper.getAdInfo().cpm + " unitId=" + splashAdWrapper.getAdInfo().unitId);
                }

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                if (isBuff) {
                    new StringBuilder().append(csjAdError.getCode()).append(":").append(csjAdError.getMsg());
                } else {
                    AdEventReporter.reportFailure(adSlot, "tt", csjAdError.getCode() + ":" + csjAdError.getMsg());
                }
                BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + csjAdError.getCode() + " : " + csjAdError.getMsg(), true);
                if ((callback != null && !callback.isExhausted())) {
                    callback.onLoadFailed("tt");
                    return;
                }
                if (listener != null) {
                    listener.onError(csjAdError.getCode(), csjAdError.getMsg());
                }
            }
        }, (int) fetchDelay);

    }


    /**
     * Requests one template interaction ad. There is no null or sdkReady check, so adSlot must be
     * non-null. A zero width or height falls back to 300 or 450, so width 0 with height 500
     * requests 300x500.
     */
    public static void loadInteraction(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener listener,
                                       final AdLoadCallback callback, final String sdkVersion, final boolean isBuff) {


        float expressW = adSlot.getExpressViewWidth() == 0 ? 300 : adSlot.getExpressViewWidth();
        float expressH = adSlot.getExpressViewHeight() == 0 ? 450 : adSlot.getExpressViewHeight();
        final AdSlot adSlotTemp = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setAdCount(1)
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expressW, expressH)
                .build();
        AdEventReporter.reportRequest(adSlot, "tt");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadInteractionExpressAd(adSlotTemp, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                if ((callback != null) && !callback.isExhausted()) {
                    callback.onLoadFailed("tt");
                } else if (listener != null) {
                    listener.onError(i, s);
                }
                AdEventReporter.reportFailure(adSlot, "tt", i + ":" + s);
                BLogger.e("UAD_LOG", adSlotTemp.getCodeId() + " 请求TT模版插屏广告失败 " + i + " : " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                List<UnionInteractionAd> unionInteractionAds = new ArrayList();
                // A null or empty list counts as no data: the callback moves on, or the listener
                // gets -1, and error 60008 is reported.
                if ((list == null) || (list.size() == 0)) {
                    if ((callback != null) && !callback.isExhausted()) {
                        callback.onLoadFailed("tt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求TT模版插屏广告无返回数据");
                    }
                    AdEventReporter.reportError(adSlot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_LOG", "请求TT信模版插屏广告无返回数据");
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    // Each returned ad gets its own record. The slot's template and requested
                    // width and height are stored in bidFloor, rate and ecpmFloat.
                    AdRecord adRecord = AdRecord.createFromTtNativeExpress(adSlot.getSlotId(), adSlot.getUnitId(), 0, list.get(i));
                    adRecord.origin = sdkVersion;
                    adRecord.appInfo = adSlot.getAppInfo();
                    adRecord.webInfo = adSlot.getWebInfo();
                    adRecord.bidFloor = adSlot.getTemplate();
                    adRecord.rate = adSlot.getExpressViewWidth();
                    adRecord.ecpmFloat = adSlot.getExpressViewHeight();

                    // wf_switch "2": the price comes from the ad itself
                    if ("2".equals(adSlot.getWf_switch())) {
                        try {
                            // In bidding mode, ecpm is assigned before cpm is formatted. If the
                            // formatting throws, ecpm keeps the price and cpm stays unset, and the
                            // error goes to the bidding log tag.
                            adRecord.ecpm = (Integer) list.get(i).getMediaExtraInfo().get("price");
                            adRecord.cpm = String.format("%.2f", adRecord.ecpm / 100f).replace(",", ".");
                        } catch (Exception ex) {
                            Log.e("UAD_BIDDING_LOG", "setCpm error:" + ex.getMessage());
                        }
                    } else {
                        // In fixed-price mode the slot cpm is copied with no try block, because no
                        // parsing is involved.
                        adRecord.cpm = adSlot.getCpm();
                    }
                    adRecord.ecpmScore = adSlot.getWf_switch();
                    adRecord.wfSort = adSlot.getWf_sort();
                    adRecord.validTime = adSlot.getValid_time();

                    // The load duration counts from the slot's start fetch time. Every ad in one
                    // batch gets its own reading, taken when its turn in the loop comes.
                    adRecord.loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                    InteractionAdWrapper interactionAdWrapper = new InteractionAdWrapper(list.get(i), adRecord, isBuff, adSlot);
                    // Wrappers are collected only when a listener exists. The loaded and cache
                    // reports below are still sent for every ad.
                    if (listener != null) {
                        unionInteractionAds.add(interactionAdWrapper);
                    }
                    AdEventReporter.reportLoaded(adRecord);
                    adRecord.loadTime = 0;
                    // reportCache runs only for normal loads. Preloaded ads are reported as loaded
                    // but not as cached here.
                    if (!isBuff) {
                        AdEventReporter.reportCache(adRecord);
                    }
                    BLogger.d("UAD_LOG", "请求TT插屏模版广告成功 " + interactionAdWrapper.toString());
                }
                // All wrappers go to the listener in one call after the loop, in the SDK's order.
                if (listener != null) {
                    listener.onLoad(unionInteractionAds);
                }
            }
        });
    }


    public static void loadBanner(final UnionAdSlot adSlot, final UnionBannerAd.UnionBannerAdListener listener,
                                  final AdLoadCallback callback,
                                  final String sdkVersion, final boolean isBuff) {
        // There is no readiness check, so adSlot must be non-null. A zero width falls back to the
        // screen width in dp. The height is passed exactly as the slot gives it, including 0. The
        // ad count comes from the slot.
        float expressW = adSlot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : adSlot.getExpressViewWidth();
        float expressH = adSlot.getExpressViewHeight();
        final AdSlot adSlotTemp = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(adSlot.getAdCount())
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expressW, expressH)
                .build();

        AdEventReporter.reportRequest(adSlot, "tt");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadBannerExpressAd(adSlotTemp, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // Preload failures skip the failure report. Routing to the callback or listener
                // happens either way.
                if (!isBuff) {
                    AdEventReporter.reportFailure(adSlot, "tt", i + ":" + s);
                }
                if ((callback != null) && !callback.isExhausted()) {
                    callback.onLoadFailed("tt");
                } else if (listener != null) {
                    listener.onError(i, s);
                }
                BLogger.e("UAD_BANNER_LOG", "请求TT banner模版广告失败 " + i + " : " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                List<UnionBannerAd> bannerAds = new ArrayList<>();
                // No data follows the interaction pattern: the callback moves on or the listener
                // gets -1, and error 60008 is reported even for preloads.
                if ((list == null) || (list.size() == 0)) {
                    if ((callback != null) && !callback.isExhausted()) {
                        callback.onLoadFailed("tt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求banner模版广告无返回数据");
                    }
                    AdEventReporter.reportError(adSlot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_BANNER_LOG", "请求TT banner模版广告无返回数据");
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    AdRecord adRecord = AdRecord.createFromTtNativeExpress(adSlot.getSlotId(), adSlot.getUnitId(), 0, list.get(i));
                    adRecord.origin = sdkVersion;
                    adRecord.appInfo = adSlot.getAppInfo();
                    adRecord.webInfo = adSlot.getWebInfo();
                    adRecord.bidFloor = adSlot.getTemplate();
                    adRecord.rate = adSlot.getExpressViewWidth();
                    adRecord.ecpmFloat = adSlot.getExpressViewHeight();
                    // adSource is set explicitly, so sendLossNotification can read this record's
                    // source when this banner is the winner.
                    adRecord.adSource = "tt";

                    try {
                        String cpm = "";
                        // wf_switch "2": the price comes from the ad itself
                        if ("2".equals(adSlot.getWf_switch())) {
                            adRecord.ecpm = (Integer) list.get(i).getMediaExtraInfo().get("price");
                            cpm = String.format("%.2f", (Integer) list.get(i).getMediaExtraInfo().get("price") / 100f).replace(",", ".");
                        } else {
                            cpm = adSlot.getCpm();
                        }
                        adRecord.cpm = cpm;
                    } catch (Exception ex) {
                        Log.e("UAD_BANNER_LOG", "tt setCpm error:" + ex.getMessage());
                    }
                    adRecord.ecpmScore = adSlot.getWf_switch();
                    adRecord.wfSort = adSlot.getWf_sort();
                    //过期广告时长
                    adRecord.validTime = adSlot.getValid_time();
                    adRecord.loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();

                    // Extra slot settings are copied into the record: req_count into
                    // priorityLevel, rty_cn into errorCode and is_force into visible.
                    adRecord.priorityLevel = adSlot.getReq_count();
                    adRecord.errorCode = adSlot.getRty_cn();
                    adRecord.visible = adSlot.isIs_force();
                    // The banner wrapper keeps the TTNativeExpressAd, and the bidding
                    // notifications reach it through ttNativeExpressAd.
                    ToutiaoBannerAd bannerAd = new ToutiaoBannerAd(list.get(i), adRecord, adSlot);
                    if (listener != null) {
                        bannerAds.add(bannerAd);
                    }
                    AdEventReporter.reportLoaded(adRecord);
                    adRecord.loadTime = 0;
                    if (!isBuff) {
                        AdEventReporter.reportCache(adRecord);
                    }
                    BLogger.d("UAD_BANNER_LOG", "请求TT banner模版广告成功 cpm=" + bannerAd.getCpm() + " wf_switch=" + adRecord.ecpmScore);
                }
                if (listener != null) {
                    listener.onLoad(bannerAds);
                }
            }

        });
    }


    /**
     * Entry point for feed ads. Its guard never consults the callback, so a missing SDK always
     * reaches the listener as 60006. slotType 1 selects the self-rendered feed; any other value
     * selects the template feed.
     */
    public static void loadFeed(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener,
                                final AdLoadCallback callback,
                                final String sdkVersion, final boolean isBuff) {
        if (adSlot == null || !sdkReady) {
            if (listener != null) {
                listener.onError(60006, "请求TT信息流广告错误");
            }
            // The error report uses 60001 for a null slot on a ready SDK and 60006 when the SDK is
            // not ready, and is sent even without a listener.
            AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "tt", sdkReady ? 60001 : 60006, "");
            BLogger.e("UAD_FEED_LOG", "请求TT信息流广告错误 60006", true);
            return;
        }
        BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 adCount = " + adSlot.getAdCount());
        BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 unitId = " + adSlot.getUnitId());
        if (adSlot.getSlotType() == 1) {
            // The self-render path receives neither callback nor isBuff. Its failures always go to
            // the listener and are always reported, and its request uses the SDK's default load
            // type.
            loadNativeFeed(adSlot, listener, sdkVersion);
        } else {
            loadFeedExpress(adSlot, listener, callback, sdkVersion, isBuff);
        }
    }

    /**
     * Requests self-rendered feed ads with a fixed 640x320 image size and the slot's ad count.
     * Records get no bidding price, cpm or load time here; they keep what createFromTtFeed set.
     */
    private static void loadNativeFeed(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener,
                                       final String sdkVersion) {
        final AdSlot adSlotTemp = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(adSlot.getAdCount())
                .build();
        AdEventReporter.reportRequest(adSlot, "tt");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadFeedAd(adSlotTemp, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onError(code, msg);
                }
                // Each error is sent to two reporters: AdErrorReporter with the code and message,
                // and AdEventReporter as "code:msg".
                AdErrorReporter.report(adSlot, code, msg, "tt");
                AdEventReporter.reportFailure(adSlot, "tt", code + ":" + msg);
                BLogger.e("UAD_FEED_LOG", "请求TT信息流自渲染广告失败 " + code + " : " + msg);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                List<UnionFeedAd> unionFeedAds = new ArrayList();
                // With no callback in this path, no data always ends at the listener as -1, plus
                // error 60008.
                if ((list == null) || (list.size() == 0)) {
                    if (listener != null) {
                        listener.onError(-1, "请求TT信息流自渲染广告无返回数据");
                    }
                    AdEventReporter.reportError(adSlot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_LOG", "请求TT信息流自渲染广告无返回数据");
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    AdRecord adRecord = AdRecord.createFromTtFeed(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                    adRecord.origin = sdkVersion;
                    adRecord.appInfo = adSlot.getAppInfo();
                    adRecord.webInfo = adSlot.getWebInfo();
                    adRecord.bidFloor = adSlot.getTemplate();
                    adRecord.rate = adSlot.getExpressViewWidth();
                    adRecord.ecpmFloat = adSlot.getExpressViewHeight();

                    // The slot's rty_cn goes into errorCode, as in the template loaders.
                    adRecord.errorCode = adSlot.getRty_cn();

                    // Self-rendered wrappers use the two-argument constructor. The template path
                    // passes isBuff and the slot as well.
                    UnionFeedAdImpl feedAdWrapper = new UnionFeedAdImpl(list.get(i), adRecord);
                    if (listener != null) {
                        unionFeedAds.add(feedAdWrapper);
                    }
                    AdEventReporter.reportLoaded(adRecord);
                    BLogger.d("UAD_LOG", "请求TT信息流自渲染广告成功 " + feedAdWrapper.toString());
                }
                if (listener != null) {
                    listener.onLoad(unionFeedAds);
                }
            }
        });
    }

    /**
     * Requests template feed ads. A zero slot width falls back to the screen width in dp, and the
     * height is always passed as 0. The ad count comes from the slot, and isBuff selects PRELOAD.
     */
    private static void loadFeedExpress(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener,
                                        final AdLoadCallback callback,
                                        final String sdkVersion, final boolean isBuff) {
        final AdSlot adSlotTemp = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(adSlot.getAdCount())
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(adSlot.getExpressViewWidth() == 0 ? UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) : adSlot.getExpressViewWidth(),
                        0)
                .build();
        AdEventReporter.reportRequest(adSlot, "tt");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadNativeExpressAd(adSlotTemp, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // AdErrorReporter gets every error, preloads included. The event failure report
                // below is skipped for preloads.
                AdErrorReporter.report(adSlot, code, msg, "tt");
                if ((callback != null) && !callback.isExhausted()) {
                    callback.onLoadFailed("tt");
                } else if (listener != null) {
                    listener.onError(code, msg);
                }
                if (!isBuff) {
                    AdEventReporter.reportFailure(adSlot, "tt", code + ":" + msg);
                }
                BLogger.e("UAD_FEED_LOG", "请求TT信息流模版广告失败 " + code + " : " + msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                List<UnionFeedAd> unionFeedAds = new ArrayList();
                // No data moves the callback on or gives the listener -1, and error 60008 is
                // reported regardless of isBuff.
                if ((list == null) || (list.size() == 0)) {
                    if ((callback != null) && !callback.isExhausted()) {
                        callback.onLoadFailed("tt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求TT信息流模版广告无返回数据");
                    }
                    AdEventReporter.reportError(adSlot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求TT信息流模版广告无返回数据");
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    AdRecord adRecord = AdRecord.createFromTtNativeExpress(adSlot.getSlotId(), adSlot.getUnitId(), 0, list.get(i));
                    adRecord.origin = sdkVersion;
                    adRecord.appInfo = adSlot.getAppInfo();
                    adRecord.webInfo = adSlot.getWebInfo();
                    adRecord.bidFloor = adSlot.getTemplate();
                    adRecord.rate = adSlot.getExpressViewWidth();
                    adRecord.ecpmFloat = adSlot.getExpressViewHeight();

                    try {
                        String cpm = "";
                        // wf_switch "2": the price comes from the ad itself
                        if ("2".equals(adSlot.getWf_switch())) {
                            // Bidding price as elsewhere: price 980 gives ecpm 980 and cpm "9.80".
                            // A failure is only logged, at debug level.
                            adRecord.ecpm = (Integer) list.get(i).getMediaExtraInfo().get("price");
                            cpm = String.format("%.2f", (Integer) list.get(i).getMediaExtraInfo().get("price") / 100f).replace(",", ".");
                        } else {
                            cpm = adSlot.getCpm();
                        }

                        adRecord.cpm = cpm;
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", "feedAd tt cpm error:" + e.getMessage());
                    }


                    adRecord.ecpmScore = adSlot.getWf_switch();
                    adRecord.wfSort = adSlot.getWf_sort();
                    //过期广告时长
                    adRecord.validTime = adSlot.getValid_time();
                    // Template feed records get no load time, so reportLoaded sees whatever
                    // createFromTtNativeExpress set.
                    adRecord.errorCode = adSlot.getRty_cn();
                    // The wrapper gets isBuff and the slot, and bidding notifications later reach
                    // the express ad through getTtNativeExpressAd.
                    UnionFeedAdImpl feedAdWrapper = new UnionFeedAdImpl(list.get(i), adRecord, isBuff, adSlot);
                    if (listener != null) {
                        unionFeedAds.add(feedAdWrapper);
                    }
                    AdEventReporter.reportLoaded(adRecord);
                    BLogger.d("UAD_FEED_LOG", "请求TT信息流模版广告成功 " + feedAdWrapper.toString());
                }
                if (listener != null) {
                    listener.onLoad(unionFeedAds);
                }
            }
        });
    }

    /**
     * Loads one reward video, driven by an AdRequest that carries the callback, rewardListener,
     * isBuff and origin. A null request does nothing at all. Whenever a callback exists it takes
     * priority over the listener. handleError returning false means the callback did not handle
     * the error, so onLoadFailed("tt") moves the waterfall on.
     */
    public static void loadRewardVideo(final UnionAdSlot adSlot, final AdRequest request) {
        if (request == null) {
            return;
        }
        if (adSlot == null || !sdkReady) {
            if (request.callback != null) {
                if (!request.callback.handleError(60006, "请求TT激励视频广告错误")) {
                    request.callback.onLoadFailed("tt");
                }
            } else if (request.rewardListener != null) {
                request.rewardListener.onError(60006, "请求TT激励视频广告错误");
            }
            // Preloads send no error report. Normal loads report 60001 for a null slot and 60006
            // for a missing SDK, under slot id 0 when the slot is null.
            if (request.isBuff) {
                if (adSlot != null) {
                    adSlot.getSlotId();
                }
            } else {
                AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "tt", sdkReady ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求TT激励视频广告错误60006", true);
            return;
        }
        // The caller's slot is changed in place to an ad count of 1, so the caller sees this count
        // after the call.
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求TT激励视频广告 unitId=" + adSlot.getUnitId(), !request.isBuff);
        // A preload stops before any network request when AdCache already holds an ad for this
        // unit id. The callback then gets 60007, and onLoadFailed only if it does not handle it.
        if (request.isBuff && AdCache.hasCachedAd(adSlot.getUnitId())) {
            if ((request.callback != null) && !request.callback.handleError(60007, (adSlot.getUnitId() + "广告位已经存在缓存"))) {
                request.callback.onLoadFailed("tt");
            }
            return;
        }
        // The ext string is "unitId=" plus the unit id, for example "unitId=945". It is passed to
        // the SDK unchanged.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("unitId=").append(adSlot.getUnitId());
        // The user id is the device id from AdTool. The media extra is built from the stored appId
        // and the slot. Orientation 0 maps to SDK value 2 and any other value to 1.
        final AdSlot adSlotTemp = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(request.isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(adSlot.getAdCount())
                .setImageAcceptedSize(1080, 1920)
                .setUserID(AdTool.getAdTool().getDeviceId())
                .setMediaExtra(ExtraParamsUtils.getExtraParams(appId, adSlot))
                .setExt(stringBuilder.toString())
                .setOrientation(adSlot.getOrientation() == 0 ? 2 : 1) // 期望视频的播放方向
                .build();
        AdEventReporter.reportRequest(adSlot, "tt", request.isBuff);
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadRewardVideoAd(adSlotTemp, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                BLogger.e("UAD_LOG", adSlot.getUnitId() + " 请求TT激励视频广告失败 " + code + " : " + msg);
                // Preload failures skip the failure report. The error is logged either way, with
                // the unit id first.
                if (request.isBuff) {
                    new StringBuilder().append(code).append(":").append(msg);
                } else {
                    AdEventReporter.reportFailure(adSlot, "tt", code + ":" + msg);
                }
                // The callback gets first chance through handleError regardless of exhaustion. The
                // listener hears the error only when there is no callback.
                if ((request.callback != null)) {
                    if (!request.callback.handleError(code, msg)) {
                        request.callback.onLoadFailed("tt");
                    }
                } else if (request.rewardListener != null) {
                    request.rewardListener.onError(code, msg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // A null ad is checked with isExhausted instead of handleError, so an exhausted
                // callback hands the -1 error to the listener instead of swallowing it.
                if (ttRewardVideoAd == null) {
                    if ((request.callback != null) && !request.callback.isExhausted()) {
                        request.callback.onLoadFailed("tt");
                    } else if (request.rewardListener != null) {
                        request.rewardListener.onError(-1, "请求TT激励视频广告无返回数据");
                    }
                    if (request.isBuff) {
                        adSlot.getSlotId();
                    } else {
                        AdEventReporter.reportError(adSlot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT激励视频广告无返回数据");
                    return;
                }
                AdRecord adRecord = AdRecord.createFromTtRewardVideo(adSlot.getSlotId(), adSlot.getUnitId(), ttRewardVideoAd);
                adRecord.origin = request.origin;
                adRecord.appInfo = adSlot.getAppInfo();
                adRecord.webInfo = adSlot.getWebInfo();
                try {
                    // The media extra sent with the request is parsed back as JSON to copy its
                    // "transUuid" into tag. If it is not valid JSON, the stack trace is printed
                    // and tag keeps its earlier value.
                    JSONObject jsonObject = new JSONObject(adSlotTemp.getMediaExtra());
                    adRecord.tag = jsonObject.optString("transUuid");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String cpm = "";
                    // wf_switch "2": the price comes from the ad itself
                    if ("2".equals(adSlot.getWf_switch())) {
                        // Bidding price as elsewhere: price 1500 gives ecpm 1500 and cpm "15.00".
                        // A failure is logged under the bidding tag and leaves cpm unset.
                        adRecord.ecpm = (Integer) ttRewardVideoAd.getMediaExtraInfo().get("price");
                        cpm = String.format("%.2f", (Integer) ttRewardVideoAd.getMediaExtraInfo().get("price") / 100f).replace(",", ".");
                    } else {
                        cpm = adSlot.getCpm();
                    }
                    adRecord.cpm = cpm;

                } catch (Exception ex) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + ex.getMessage());
                }
                adRecord.ecpmScore = adSlot.getWf_switch();
                adRecord.wfSort = adSlot.getWf_sort();
                //过期广告时长
                adRecord.validTime = adSlot.getValid_time();
                adRecord.loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                adRecord.priorityLevel = adSlot.getReq_count();
                adRecord.errorCode = adSlot.getRty_cn();
                adRecord.visible = adSlot.isIs_force();
                // The slot's ad_online_staus is stored in extra, next to the copies of req_count,
                // rty_cn and is_force.
                adRecord.extra = adSlot.getAd_online_staus();
                // 缓存检测
                boolean isDuplicateAd = AdDuplicateChecker.isDuplicate(adSlot.getSlotId(), ttRewardVideoAd);
                if (request.isBuff && isDuplicateAd) {
                    BLogger.d("UAD_LOG", "请求TT激励视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(adRecord);
                    if ((request.callback != null) && !request.callback.handleError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                        request.callback.onLoadFailed("tt");
                    }
                    return;
                }
                RewardVideoAdWrapper rewardVideoAdWrapper = new RewardVideoAdWrapper(ttRewardVideoAd, adRecord);
                AdEventReporter.reportLoaded(adRecord);
                // loadTime is zeroed after the loaded report, as in the other loaders, before the
                // record is handed on inside the wrapper.
                adRecord.loadTime = 0;
                if (!request.isBuff) {
                    AdEventReporter.reportCache(adRecord);
                }
                BLogger.d("UAD_LOG", "请求TT激励视频广告成功", !request.isBuff);
                // A preload with a callback goes to the cache through onAdCached. Anything else
                // goes to the rewardListener when there is one; a normal load with only a callback
                // delivers nothing here.
                if ((request.callback != null) && request.isBuff) {
                    request.callback.onAdCached(rewardVideoAdWrapper);
                } else if (request.rewardListener != null) {
                    request.rewardListener.onLoad(rewardVideoAdWrapper);
                }

            }

            // The SDK's cache notifications are ignored. Delivery happens in onRewardVideoAdLoad
            // and does not wait for them.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }

    /**
     * Loads one full-screen video through the same AdRequest flow as loadRewardVideo. Unlike that
     * method it has no AdCache pre-check, no user id, ext or media extra, and it fixes both image
     * and template sizes at 1080x1920.
     */
    public static void loadFullScreenVideo(final UnionAdSlot adSlot, final AdRequest request) {
        if (request == null) {
            return;
        }
        if (adSlot == null || !sdkReady) {
            if (request.callback != null) {
                if (!request.callback.handleError(60006, "请求TT全屏视频广告错误")) {
                    request.callback.onLoadFailed("tt");
                }
            } else if (request.fullScreenListener != null) {
                request.fullScreenListener.onError(60006, "请求TT全屏视频广告错误");
            }
            if (request.isBuff) {
                if (adSlot != null) {
                    adSlot.getSlotId();
                }
            } else {
                // Normal loads report 60001 for a null slot on a ready SDK and 60006 otherwise.
                // Preloads only log, and the log carries the unit id, or null when there is no
                // slot.
                AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "tt", sdkReady ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", (adSlot == null ? null : adSlot.getUnitId()) + " 请求TT全屏视频广告错误60006 isBuff:" + request.isBuff, true);
            return;
        }
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求TT全屏视频广告 unitId = " + adSlot.getUnitId() + " isBuff:" + request.isBuff);
        final AdSlot adSlotTemp = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(request.isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(adSlot.getAdCount())
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(adSlot.getOrientation() == 0 ? 2 : 1) // 期望视频的播放方向
                .build();

        AdEventReporter.reportRequest(adSlot, "tt", request.isBuff);
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadFullScreenVideoAd(adSlotTemp, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Preload failures are only logged. The callback's handleError gets first chance,
                // then onLoadFailed, and the listener hears the error only without a callback.
                if (request.isBuff) {
                    new StringBuilder().append(code).append(":").append(msg);
                } else {
                    AdEventReporter.reportFailure(adSlot, "tt", code + ":" + msg);
                }
                BLogger.e("UAD_LOG", adSlot.getUnitId() + " 请求TT全屏视频广告失败 " + code + " : " + msg + " isBuff:" + request.isBuff);
                if (request.callback != null) {
                    if (!request.callback.handleError(code, msg)) {
                        request.callback.onLoadFailed("tt");
                    }
                } else if (request.fullScreenListener != null) {
                    request.fullScreenListener.onError(code, msg);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullVideoAd) {
                BLogger.d("UAD_LOG", "请求TT全屏视频广告 " + " isBuff:" + request.isBuff);
                // A null ad reports 60008 before routing, except for preloads. The listener
                // message includes the isBuff value.
                if (ttFullVideoAd == null) {
                    if (!request.isBuff) {
                        AdEventReporter.reportError(adSlot.getSlotId(), "tt", 60008, "");
                    }
                    if ((request.callback != null) && !request.callback.isExhausted()) {
                        request.callback.onLoadFailed("tt");
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(-1, "请求TT全屏视频广告无返回数据 isBuff:" + request.isBuff);
                    }
                    return;
                }
                // The record is built with the type argument 3, while loadInteractionVideo passes
                // 0 for the same SDK ad type.
                AdRecord adRecord = AdRecord.createFromTtFullScreen(adSlot.getSlotId(), adSlot.getUnitId(), 3, ttFullVideoAd);
                adRecord.origin = request.origin;
                adRecord.appInfo = adSlot.getAppInfo();
                adRecord.webInfo = adSlot.getWebInfo();
                try {
                    String cpm = "";
                    // wf_switch "2": the price comes from the ad itself
                    if ("2".equals(adSlot.getWf_switch())) {
                        // Bidding price as elsewhere: price 420 gives ecpm 420 and cpm "4.20".
                        // Exceptions are logged under the bidding tag.
                        adRecord.ecpm = (Integer) ttFullVideoAd.getMediaExtraInfo().get("price");
                        cpm = String.format("%.2f", (Integer) ttFullVideoAd.getMediaExtraInfo().get("price") / 100f).replace(",", ".");
                    } else {
                        cpm = adSlot.getCpm();
                    }

                    adRecord.cpm = cpm;
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }

                adRecord.wfSort = adSlot.getWf_sort();
                adRecord.ecpmScore = adSlot.getWf_switch();
                //过期广告时长
                adRecord.validTime = adSlot.getValid_time();
                // ecpmAdjust is set to "1" for full-screen records. The full-screen feed loader
                // does the same.
                adRecord.ecpmAdjust = "1";
                adRecord.loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();

                adRecord.priorityLevel = adSlot.getReq_count();
                adRecord.errorCode = adSlot.getRty_cn();
                adRecord.visible = adSlot.isIs_force();
                adRecord.extra = adSlot.getAd_online_staus();
                // 缓存检测
                boolean isDuplicateAd = AdDuplicateChecker.isDuplicate(adSlot.getSlotId(), ttFullVideoAd);
                // A preloaded duplicate is reported and rejected with 60007, and never wrapped or
                // delivered. Normal loads are delivered even when the checker finds a match.
                if (request.isBuff && isDuplicateAd) {
                    BLogger.d("UAD_LOG", "请求TT全屏视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(adRecord);
                    if ((request.callback != null) && !request.callback.handleError(60007, "请求TT激励视频广告成功、存在相同的物料，不做缓存")) {
                        request.callback.onLoadFailed("tt");
                    }
                } else {
                    FullScreenAdWrapper fullScreenAdWrapper = new FullScreenAdWrapper(ttFullVideoAd, adRecord);
                    AdEventReporter.reportLoaded(adRecord);
                    adRecord.loadTime = 0;
                    if (!request.isBuff) {
                        AdEventReporter.reportCache(adRecord);
                    }
                    BLogger.d("UAD_LOG", "请求TT全屏视频广告成功");
                    // A preload with a callback is cached through onAdCached. Otherwise the
                    // fullScreenListener gets the wrapper if it is set.
                    if ((request.callback != null) && request.isBuff) {
                        request.callback.onAdCached(fullScreenAdWrapper);
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onLoad(fullScreenAdWrapper);
                    }
                }
            }

            // The video cache callbacks are unused, so delivery does not wait for them.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullVideoAd) {

            }
        });

    }

    /**
     * Loads a template feed ad and delivers it as a full-screen video through the AdRequest flow.
     * A zero width falls back to the screen width in dp, the height comes from the slot as given,
     * and the count is forced to 1.
     */
    public static void loadFullScreenFeed(final UnionAdSlot adSlot, final AdRequest request) {
        if (request == null) {
            return;
        }
        if (adSlot == null || !sdkReady) {
            if (request.callback != null) {
                if (!request.callback.handleError(60006, "请求TT全屏信息流广告错误")) {
                    request.callback.onLoadFailed("tt");
                }
            } else if (request.fullScreenListener != null) {
                request.fullScreenListener.onError(60006, "请求TT全屏信息流广告错误");
            }
            if (request.isBuff) {
                if (adSlot != null) {
                    adSlot.getSlotId();
                }
            } else {
                AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "tt", sdkReady ? 60001 : 60006, "");
            }
            BLogger.e("UAD_FEED_LOG", (adSlot == null ? null : adSlot.getUnitId()) + " 请求TT全屏信息流广告错误60006 isBuff:" + request.isBuff, true);
            return;
        }
        final float expressW;
        if (adSlot.getExpressViewWidth() == 0) {
            expressW = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        } else {
            expressW = adSlot.getExpressViewWidth();
        }
        adSlot.setAdCount(1);
        final AdSlot adSlotTemp = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(adSlot.getAdCount())
                .setAdLoadType(request.isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expressW, adSlot.getExpressViewHeight())
                .build();
        AdEventReporter.reportRequest(adSlot, "tt", request.isBuff);
        BLogger.d("UAD_FEED_LOG", "请求TT信息流广告 unitId = " + adSlot.getUnitId() + " expressViewWidth=" + expressW);
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadNativeExpressAd(adSlotTemp, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The whole error handler is wrapped in a try, so an exception thrown by logging,
                // reporting or the callbacks is swallowed instead of reaching the SDK.
                try {
                    BLogger.e("UAD_FEED_LOG", adSlot.getUnitId() + "请求TT模板信息流广告失败 msg" + msg + " : " + code + " isBuff:" + request.isBuff, !request.isBuff);
                    if (!request.isBuff) {
                        AdEventReporter.reportFailure(adSlot, "tt", code + ":" + msg);
                    }
                    if (request.callback != null) {
                        if (!request.callback.handleError(code, msg)) {
                            request.callback.onLoadFailed("tt");
                        }
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(code, msg);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                BLogger.d("UAD_FEED_LOG", "请求TT信息流视频广告成功  isBuff:" + request.isBuff);
                // A null or empty list reports 60008 except for preloads. The callback moves on if
                // it is not exhausted, otherwise the listener gets -1.
                if ((list == null) || (list.size() == 0)) {
                    if (!request.isBuff) {
                        AdEventReporter.reportError(adSlot.getSlotId(), "tt", 60008, "");
                    }
                    if ((request.callback != null) && !request.callback.isExhausted()) {
                        request.callback.onLoadFailed("tt");
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(-1, "请求TT全屏信息流视频广告无返回数据 isBuff:" + request.isBuff);
                    }
                    return;
                }
                // Only the first ad in the list is used. This matches the request for one ad; any
                // further ads are ignored.
                AdRecord adRecord = AdRecord.createFromTtNativeExpress(adSlot.getSlotId(), adSlot.getUnitId(), 3, list.get(0));
                adRecord.origin = request.origin;
                adRecord.appInfo = adSlot.getAppInfo();
                adRecord.webInfo = adSlot.getWebInfo();
                try {
                    String cpm = "";
                    // wf_switch "2": the price comes from the ad itself
                    if ("2".equals(adSlot.getWf_switch())) {
                        // Bidding price is read from the first ad: price 2300 gives ecpm 2300 and
                        // cpm "23.00". Exceptions are logged under the feed tag.
                        adRecord.ecpm = (Integer) list.get(0).getMediaExtraInfo().get("price");
                        cpm = String.format("%.2f", (Integer) list.get(0).getMediaExtraInfo().get("price") / 100f).replace(",", ".");
                    } else {
                        cpm = adSlot.getCpm();
                    }
                    adRecord.cpm = cpm;
                } catch (Exception e) {
                    Log.e("UAD_FEED_LOG", "setCpm error:" + e.getMessage());
                }
                //过期广告时长
                adRecord.validTime = adSlot.getValid_time();
                adRecord.ecpmScore = adSlot.getWf_switch();
                adRecord.wfSort = adSlot.getWf_sort();
                adRecord.ecpmAdjust = "1";
                adRecord.loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                adRecord.priorityLevel = adSlot.getReq_count();
                adRecord.errorCode = adSlot.getRty_cn();
                adRecord.visible = adSlot.isIs_force();
                adRecord.extra = adSlot.getAd_online_staus();
                // 缓存检测
                boolean isDuplicateAd = AdDuplicateChecker.isDuplicate(adSlot.getSlotId(), list.get(0));
                if (request.isBuff && isDuplicateAd) {
                    BLogger.d("UAD_LOG", "请求TT全屏信息流广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(adRecord);
                    if ((request.callback != null) && !request.callback.handleError(60007, "请求TT信息流广告成功、存在相同的物料，不做缓存")) {
                        request.callback.onLoadFailed("tt");
                    }
                    return;
                }
                // The express ad goes into a FullScreenAdWrapper, so callers handle it like a
                // full-screen video ad.
                FullScreenAdWrapper fullScreenAdWrapper = new FullScreenAdWrapper(list.get(0), adRecord);
                AdEventReporter.reportLoaded(adRecord);
                adRecord.loadTime = 0;
                if (!request.isBuff) {
                    AdEventReporter.reportCache(adRecord);
                }
                BLogger.d("UAD_FEED_LOG", "请求TT信息流视频广告成功:" + adRecord.cpm);
                // Preloads with a callback are cached. Otherwise the fullScreenListener gets the
                // wrapper if it is set.
                if ((request.callback != null) && request.isBuff) {
                    request.callback.onAdCached(fullScreenAdWrapper);
                } else if (request.fullScreenListener != null) {
                    request.fullScreenListener.onLoad(fullScreenAdWrapper);
                }
            }
        });
    }


    /**
     * Loads a full-screen video ad but hands it out as an interaction ad. The readiness guard
     * never consults the callback, so a missing SDK always reaches the listener as 60006. The
     * request report uses the two-argument form, without isBuff.
     */
    public static void loadInteractionVideo(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener listener,
                                            final AdLoadCallback callback,
                                            final String origin,
                                            final boolean isBuff) {
        if (adSlot == null || !sdkReady) {
            if (listener != null) {
                listener.onError(60006, "请求TT插屏视频广告错误");
            }
            if (isBuff) {
                if (adSlot != null) {
                    adSlot.getSlotId();
                }
            } else {
                AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "tt", sdkReady ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求TT插屏视频广告错误60006 isBuff:" + isBuff, true);
            return;
        }
        // The ad count is forced to 1 on the caller's slot. The request uses a 1080x1920 template
        // size and the same orientation mapping as the video loaders.
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求TT插屏视频广告 unitId = " + adSlot.getUnitId() + " isBuff:" + isBuff);

        final AdSlot adSlotTemp = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(adSlot.getAdCount())
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(adSlot.getOrientation() == 0 ? 2 : 1) // 期望视频的播放方向
                .build();

        AdEventReporter.reportRequest(adSlot, "tt");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadFullScreenVideoAd(adSlotTemp, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Routing comes first, then the failure report, which preloads skip.
                if ((callback != null) && !callback.isExhausted()) {
                    callback.onLoadFailed("tt");
                } else if (listener != null) {
                    listener.onError(i, s);
                }
                if (isBuff) {
                    new StringBuilder().append(i).append(":").append(s);
                } else {
                    AdEventReporter.reportFailure(adSlot, "tt", i + ":" + s);
                }
                BLogger.e("UAD_LOG", "请求TT新插屏视频广告失败 " + i + " : " + s + " isBuff:" + isBuff);
            }


            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // A null ad moves the callback on or gives the listener -1. Error 60008 is
                // reported for preloads too.
                if (ttFullScreenVideoAd == null) {
                    if ((callback != null) && !callback.isExhausted()) {
                        callback.onLoadFailed("tt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求TT模版新插屏广告无返回数据");
                    }
                    AdEventReporter.reportError(adSlot.getSlotId(), "tt", 60008, "");
                    BLogger.e("UAD_LOG", "请求TT信模版新插屏广告无返回数据");
                    return;
                }
                List<UnionInteractionAd> list = new ArrayList();
                // The record type argument here is 0, and the slot's template and sizes are copied
                // into bidFloor, rate and ecpmFloat as in the template interaction loader.
                AdRecord adRecord = AdRecord.createFromTtFullScreen(adSlot.getSlotId(), adSlot.getUnitId(), 0, ttFullScreenVideoAd);
                adRecord.origin = origin;
                adRecord.appInfo = adSlot.getAppInfo();
                adRecord.webInfo = adSlot.getWebInfo();
                adRecord.bidFloor = adSlot.getTemplate();
                adRecord.rate = adSlot.getExpressViewWidth();
                adRecord.ecpmFloat = adSlot.getExpressViewHeight();

                try {
                    String cpm = "";
                    // wf_switch "2": the price comes from the ad itself
                    if ("2".equals(adSlot.getWf_switch())) {
                        // Bidding price as elsewhere: price 780 gives ecpm 780 and cpm "7.80".
                        // Exceptions are logged under the bidding tag.
                        adRecord.ecpm = (Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price");
                        cpm = String.format("%.2f", (Integer) ttFullScreenVideoAd.getMediaExtraInfo().get("price") / 100f).replace(",", ".");
                    } else {
                        cpm = adSlot.getCpm();
                    }
                    adRecord.cpm = cpm;
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adRecord.ecpmScore = adSlot.getWf_switch();
                adRecord.errorCode = adSlot.getRty_cn();
                adRecord.wfSort = adSlot.getWf_sort();
                //过期广告时长
                adRecord.validTime = adSlot.getValid_time();

                adRecord.loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                // The wrapper holds the full-screen ad. sendWinNotification and
                // sendLossNotification find it through getTTFullScreenVideoAd before falling back
                // to the express ad.
                InteractionAdWrapper interactionAdWrapper = new InteractionAdWrapper(ttFullScreenVideoAd, adRecord, isBuff, adSlot);
                if (listener != null) {
                    list.add(interactionAdWrapper);
                }
                AdEventReporter.reportLoaded(adRecord);
                adRecord.loadTime = 0;
                if (!isBuff) {
                    AdEventReporter.reportCache(adRecord);
                }
                BLogger.d("UAD_LOG", "请求TT新插屏模版广告成功 " + interactionAdWrapper.toString());
                // The one-element list is passed to the listener only when a listener exists;
                // otherwise only the reports are sent.
                if (listener != null) {
                    listener.onLoad(list);
                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    /**
     * Entry point for draw video ads. Its guard never consults the callback, so a missing SDK
     * always gives the listener 60006. slotType 1 selects self-rendered draw feed ads; any other
     * value selects the template draw feed.
     */
    public static void loadDrawVideo(final UnionAdSlot adSlot, final AdLoadCallback callback,
                                     final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                     final String sdkVersion, final boolean isBuff) {
        if (adSlot == null || !sdkReady) {
            if (listener != null) {
                listener.onError(60006, "请求TT视频流广告错误");
            }
            AdEventReporter.reportError(adSlot == null ? 0 : adSlot.getSlotId(), "tt", sdkReady ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求TT视频流广告错误 60006", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求TT视频流广告 adCount = " + adSlot.getAdCount());
        if (adSlot.getSlotType() == 1) {
            loadDrawFeed(adSlot, callback, listener, sdkVersion, isBuff);
        } else {
            loadDrawVideoExpress(adSlot, callback, listener, sdkVersion, isBuff);
        }
    }

    /**
     * Requests self-rendered draw feed ads. Both the image and template sizes default to 1080x1920
     * when the slot gives 0. Non-zero sizes are truncated to int, so a width of 720.6 becomes 720.
     */
    private static void loadDrawFeed(final UnionAdSlot adSlot, final AdLoadCallback callback,
                                     final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                     final String sdkVersion, final boolean isBuff) {
        final AdSlot adSlotTemp = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setImageAcceptedSize(adSlot.getExpressViewWidth() == 0 ? 1080 : (int) adSlot.getExpressViewWidth(), adSlot.getExpressViewHeight() == 0 ? 1920 : (int) adSlot.getExpressViewHeight())
                .setExpressViewAcceptedSize(adSlot.getExpressViewWidth() == 0 ? 1080 : (int) adSlot.getExpressViewWidth(), adSlot.getExpressViewHeight() == 0 ? 1920 : (int) adSlot.getExpressViewHeight())
                .setAdCount(adSlot.getAdCount())
                .build();

        AdEventReporter.reportRequest(adSlot, "tt");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadDrawFeedAd(adSlotTemp, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // The callback or listener is told first. Failure reports are skipped for
                // preloads.
                if ((callback != null) && !callback.isExhausted()) {
                    callback.onLoadFailed("tt");
                } else if (listener != null) {
                    listener.onError(i, s);
                }
                if (!isBuff) {
                    AdEventReporter.reportFailure(adSlot, "tt", i + ":" + s);
                }
                BLogger.e("UAD_LOG", "请求TT视频流自渲染广告失败 " + i + " : " + s);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                List<UnionDrawVideoAd> videoAds = new ArrayList<>();
                // No data moves the callback on or gives the listener -1. Error 60008 is reported
                // except for preloads.
                if (list == null || list.isEmpty()) {
                    if ((callback != null) && !callback.isExhausted()) {
                        callback.onLoadFailed("tt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求TT视频流自渲染广告无返回数据");
                    }
                    if (!isBuff) {
                        AdEventReporter.reportError(adSlot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT视频流自渲染广告无返回数据");
                    return;
                }

                for (int i = 0; i < list.size(); i++) {
                    AdRecord adRecord = AdRecord.createFromTtDrawFeed(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                    adRecord.origin = sdkVersion;
                    adRecord.appInfo = adSlot.getAppInfo();
                    adRecord.webInfo = adSlot.getWebInfo();
                    adRecord.rate = adSlot.getExpressViewWidth();
                    adRecord.ecpmFloat = adSlot.getExpressViewHeight();
                    // The slot's screen type is stored in retryTimes, and its template and
                    // requested sizes go into bidFloor, rate and ecpmFloat.
                    adRecord.retryTimes = adSlot.getScreenType();
                    adRecord.bidFloor = adSlot.getTemplate();
                    adRecord.rate = adSlot.getExpressViewWidth();
                    adRecord.ecpmFloat = adSlot.getExpressViewHeight();

                    // Draw records always take the slot's configured cpm. The ad's own price is
                    // never read here, even when wf_switch is "2".
                    adRecord.cpm = adSlot.getCpm();
                    adRecord.ecpmScore = adSlot.getWf_switch();
                    adRecord.wfSort = adSlot.getWf_sort();
                    adRecord.validTime = adSlot.getValid_time();
                    adRecord.loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();

                    ToutiaoDrawVideoAd drawVideoAd = new ToutiaoDrawVideoAd(list.get(i), adRecord, adSlot);
                    // Unlike the other loaders, wrappers are collected whether or not a listener
                    // exists.
                    videoAds.add(drawVideoAd);
                    // The wrapper receives the same record again through setAdInfo, after the
                    // constructor.
                    drawVideoAd.setAdInfo(adRecord);
                    AdEventReporter.reportLoaded(adRecord);
                    adRecord.loadTime = 0;
                    BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + drawVideoAd.toString());
                }

                if (listener != null) {
                    listener.onLoad(videoAds);
                }
            }
        });
    }

    /**
     * Requests template draw feed ads. The default size is the screen width in dp and the screen
     * height converted from pixels to dp. Non-zero slot sizes replace them after truncation to
     * int, so 360.5 becomes 360.0.
     */
    private static void loadDrawVideoExpress(final UnionAdSlot adSlot, final AdLoadCallback callback,
                                             final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                             final String sdkVersion, final boolean isBuff) {

        float expressH;

        float width = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int height = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
        expressH = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), height);
        if (adSlot.getExpressViewWidth() != 0) {
            width = (int) adSlot.getExpressViewWidth();
        }
        if (adSlot.getExpressViewHeight() != 0) {
            expressH = (int) adSlot.getExpressViewHeight();
        }
        BLogger.d("UAD_LOG", "tt draw width:" + width + " height:" + expressH);
        final AdSlot adSlotTemp = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(isBuff ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(width, expressH)
                .setAdCount(adSlot.getAdCount())
                .build();
        AdEventReporter.reportRequest(adSlot, "tt");
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadExpressDrawFeedAd(adSlotTemp, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // Routing happens first. Failures of preload requests are not reported.
                if ((callback != null) && !callback.isExhausted()) {
                    callback.onLoadFailed("tt");
                } else if (listener != null) {
                    listener.onError(i, s);
                }
                if (!isBuff) {
                    AdEventReporter.reportFailure(adSlot, "tt", i + ":" + s);
                }
                BLogger.e("UAD_LOG", "请求TT视频流模版广告失败 " + i + " : " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                List<UnionDrawVideoAd> videoAds = new ArrayList<>();
                // No data moves the callback on or gives the listener -1. Error 60008 is reported
                // except for preloads.
                if ((list == null) || list.isEmpty()) {
                    if ((callback != null) && !callback.isExhausted()) {
                        callback.onLoadFailed("tt");
                    } else if (listener != null) {
                        listener.onError(-1, "请求TT视频流模版广告无返回数据");
                    }
                    if (!isBuff) {
                        AdEventReporter.reportError(adSlot.getSlotId(), "tt", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "请求TT视频流模版广告无返回数据");
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    // Template draw records use type argument 3. As in the self-render path, cpm
                    // always comes from the slot and no bidding price is read.
                    AdRecord adRecord = AdRecord.createFromTtNativeExpress(adSlot.getSlotId(), adSlot.getUnitId(), 3, list.get(i));
                    adRecord.origin = sdkVersion;
                    adRecord.appInfo = adSlot.getAppInfo();
                    adRecord.webInfo = adSlot.getWebInfo();
                    adRecord.rate = adSlot.getExpressViewWidth();
                    adRecord.ecpmFloat = adSlot.getExpressViewHeight();
                    adRecord.retryTimes = adSlot.getScreenType();
                    adRecord.bidFloor = adSlot.getTemplate();
                    adRecord.rate = adSlot.getExpressViewWidth();
                    adRecord.ecpmFloat = adSlot.getExpressViewHeight();

                    adRecord.cpm = adSlot.getCpm();
                    adRecord.ecpmScore = adSlot.getWf_switch();
                    adRecord.wfSort = adSlot.getWf_sort();
                    adRecord.validTime = adSlot.getValid_time();
                    adRecord.loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                    // The ToutiaoDrawVideoAd wrapper is built the same way as in the self-rendered
                    // path.
                    UnionDrawVideoAd drawVideoAd = new ToutiaoDrawVideoAd(list.get(i), adRecord, adSlot);
                    videoAds.add(drawVideoAd);
                    drawVideoAd.setAdInfo(adRecord);
                    AdEventReporter.reportLoaded(adRecord);
                    adRecord.loadTime = 0;
                    BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + drawVideoAd.toString());
                }
                if (listener != null) {
                    listener.onLoad(videoAds);
                }
            }
        });
    }


    /**
     * Registers a record under a tag. An empty tag or a null record is ignored, and a tag that
     * already exists has its record replaced. Because the map is a WeakHashMap, an entry can
     * disappear once the tag string is no longer strongly reachable elsewhere.
     */
    public static void addInstallListener(String tag, AdRecord adRecord) {
        if (!TextUtils.isEmpty(tag) && adRecord != null) {
            // The map is created on first use, so it stays null until the first valid add.
            if (ToutiaoAdLoader.installListeners == null) {
                ToutiaoAdLoader.installListeners = new WeakHashMap<>();
            }
            BLogger.d("UAD_LOG", "添加进TT安装监听队列 " + tag);
            ToutiaoAdLoader.installListeners.put(tag, adRecord);
        }
    }

    /**
     * Public and shared by all callers. It is null before the first addInstallListener call, and
     * no locking protects it.
     */
    public static WeakHashMap<String, AdRecord> installListeners;

    /**
     * Reports a TT win. otherAd is the winning TT ad: win() gets a price taken from bidOne in
     * cents (cpm × 100), and setPrice gets otherAd's own ecpm. Only the first matching branch
     * runs. The reward branch checks only otherAd's type; the others need both ads to be the same
     * type. Any exception, such as a bad cast or an unparsable cpm, is reported through
     * reportBiddingError.
     */
    public static void sendWinNotification(long slotId, Object otherAd, Object bidOne) {
        try {
            if (otherAd instanceof UnionRewardVideoAd) {
                if (otherAd == null || ((UnionRewardVideoAd) otherAd).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification ecpm=" + ((UnionRewardVideoAd) otherAd).getAdInfo().ecpm, true);
                double reportPrice;
                // The price comes from bidOne's cpm × 100, except that a cpm of "1" is replaced by
                // the ADX manager's lowest cpm for its slot. So "8.5" gives 850.0, and "1" with a
                // lowest cpm of 6 gives 600.0.
                if (bidOne != null && bidOne instanceof UnionRewardVideoAd && ((UnionRewardVideoAd) bidOne).getAdInfo() != null) {
                    int cacheHighCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) bidOne).getAdInfo().slotId);
                    reportPrice = (Double.parseDouble("1".equals(((UnionRewardVideoAd) bidOne).getAdInfo().cpm) ? String.valueOf(cacheHighCpm) : ((UnionRewardVideoAd) bidOne).getAdInfo().cpm) * 100);
                    BiddingReportData data = BiddingReporter.buildWinReportData("tt", (UnionRewardVideoAd) otherAd, (UnionRewardVideoAd) bidOne);
                    // A non-empty source from buildWinReportData overrides the price with its
                    // report cpm × 100 and writes the rank and tier onto bidOne's record. A report
                    // cpm of 7.2 gives 720.0 and ecpmRank "7.2".
                    if (!TextUtils.isEmpty(data.getSource())) {
                        reportPrice = data.getReportCpm() * 100;
                        ((UnionRewardVideoAd) bidOne).getAdInfo().ecpmRank = (reportPrice / 100f) + "";
                        ((UnionRewardVideoAd) bidOne).getAdInfo().ecpmTier = data.getSource();
                    }
                } else {
                    // Without a usable bidOne, the price is the slot's average cpm from the ADX
                    // manager × 100.
                    reportPrice = (AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100);
                }

                BLogger.d("UAD_BIDDING_LOG", "TT 竞价成功，第二高 reportPrice=" + reportPrice, true);
                BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification setPrice=" + ((UnionRewardVideoAd) otherAd).getAdInfo().ecpm, true);
                ((RewardVideoAdWrapper) otherAd).ttAd.win(reportPrice);
                ((RewardVideoAdWrapper) otherAd).ttAd.setPrice((double) ((UnionRewardVideoAd) otherAd).getAdInfo().ecpm);
                AdEventReporter.reportBidding("tt", slotId, ((UnionRewardVideoAd) otherAd).getAdInfo(), bidOne, "third_bidding_win");
            } else if (otherAd instanceof UnionSplashAd && bidOne instanceof UnionSplashAd) {
                if (otherAd == null || ((UnionSplashAd) otherAd).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG", "开屏TT sendWinNotification ecpm=" + ((UnionSplashAd) otherAd).getAdInfo().ecpm, true);
                // For splash ads bidOne's cpm is parsed directly, with no "1" substitution, so
                // "5.5" gives 550.0 and an unparsable value goes to the catch.
                final double reportPrice = Double.parseDouble((((UnionSplashAd) bidOne).getAdInfo().cpm)) * 100;
                ((UnionSplashAd) otherAd).getTTSplashAd().win(reportPrice);
                ((UnionSplashAd) otherAd).getTTSplashAd().setPrice((double) ((UnionSplashAd) otherAd).getAdInfo().ecpm);
                AdEventReporter.reportBidding("tt", slotId, ((UnionSplashAd) otherAd).getAdInfo(), bidOne, "third_bidding_win");
            } else if (otherAd instanceof UnionInteractionAd && bidOne instanceof UnionInteractionAd) {
                if (otherAd == null || ((UnionInteractionAd) otherAd).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG", "插屏TT sendWinNotification ecpm=" + ((UnionInteractionAd) otherAd).getAdInfo().ecpm, true);
                final double reportPrice = Double.parseDouble((((UnionInteractionAd) bidOne).getAdInfo().cpm)) * 100;
                // Interaction ads from loadInteractionVideo expose a full-screen video ad. All
                // others are treated as InteractionAdWrapper and use their express ad.
                if (((UnionInteractionAd) otherAd).getTTFullScreenVideoAd() != null) {
                    ((UnionInteractionAd) otherAd).getTTFullScreenVideoAd().win(reportPrice);
                    ((UnionInteractionAd) otherAd).getTTFullScreenVideoAd().setPrice((double) ((UnionInteractionAd) otherAd).getAdInfo().ecpm);
                } else {
                    ((InteractionAdWrapper) otherAd).ttExpressAd.win(reportPrice);
                    ((InteractionAdWrapper) otherAd).ttExpressAd.setPrice((double) ((UnionInteractionAd) otherAd).getAdInfo().ecpm);
                }
                AdEventReporter.reportBidding("tt", slotId, ((UnionInteractionAd) otherAd).getAdInfo(), bidOne, "third_bidding_win");
            } else if (otherAd instanceof UnionBannerAd && bidOne instanceof UnionBannerAd) {
                if (otherAd == null || ((UnionBannerAd) otherAd).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BANNER_LOG", "TT banner sendWinNotification ecpm=" + ((UnionBannerAd) otherAd).getAdInfo().ecpm, true);
                // Banner wins use bidOne's cpm × 100 directly. A missing cpm throws into the
                // catch, so nothing is sent to the SDK.
                final double reportPrice = Double.parseDouble((((UnionBannerAd) bidOne).getAdInfo().cpm)) * 100;
                ((ToutiaoBannerAd) otherAd).ttNativeExpressAd.win(reportPrice);
                ((ToutiaoBannerAd) otherAd).ttNativeExpressAd.setPrice((double) ((UnionBannerAd) otherAd).getAdInfo().ecpm);
                AdEventReporter.reportBidding("tt", slotId, ((UnionBannerAd) otherAd).getAdInfo(), bidOne, "third_bidding_win");
            } else if (otherAd instanceof UnionFeedAd && bidOne instanceof UnionFeedAd) {
                if (otherAd == null || ((UnionFeedAd) otherAd).getAdInfo() == null) {
                    return;
                }
                final double reportPrice = Double.parseDouble((((UnionFeedAd) bidOne).getAdInfo().cpm)) * 100;
                BLogger.d("UAD_FEED_LOG", "tt feed sendWinNotification ecpm=" + ((UnionFeedAd) otherAd).getAdInfo().ecpm, true);
                ((UnionFeedAd) otherAd).getTtNativeExpressAd().win(reportPrice);
                ((UnionFeedAd) otherAd).getTtNativeExpressAd().setPrice((double) ((UnionFeedAd) otherAd).getAdInfo().ecpm);
                AdEventReporter.reportBidding("tt", slotId, ((UnionFeedAd) otherAd).getAdInfo(), bidOne, "third_bidding_win");
            } else if (otherAd instanceof UnionFullScreenVideoAd && bidOne instanceof UnionFullScreenVideoAd) {
                if (otherAd == null || ((UnionFullScreenVideoAd) otherAd).getAdInfo() == null) {
                    return;
                }
                // The full-screen price starts at AdCache's default cpm × 100. bidOne's cpm
                // replaces it when bidOne has a record, and a result ≤ 0 falls back to the slot
                // average. Example: default 2 gives 200; bidOne "3.5" makes it 350; bidOne "0"
                // makes it 0 and so uses the average.
                double cpm = AdCache.getDefaultCpm();
                double reportPrice = (cpm * 100);

                if (bidOne != null && ((UnionFullScreenVideoAd) bidOne).getAdInfo() != null) {
                    reportPrice = (Double.parseDouble(((UnionFullScreenVideoAd) bidOne).getAdInfo().cpm) * 100);
                }

                if (reportPrice <= 0) {
                    reportPrice = (AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100);
                }

                BLogger.d("UAD_FULL_LOG", "tt full sendWinNotification ecpm=" + ((UnionFullScreenVideoAd) otherAd).getAdInfo().ecpm, true);
                // The wrapper's TT full-screen ad is preferred, then its express ad. If neither is
                // set, no SDK call is made but the bidding report still goes out.
                if (((FullScreenAdWrapper) otherAd).ttFullScreenAd != null) {
                    ((FullScreenAdWrapper) otherAd).ttFullScreenAd.win(reportPrice);
                    ((FullScreenAdWrapper) otherAd).ttFullScreenAd.setPrice((double) ((UnionFullScreenVideoAd) otherAd).getAdInfo().ecpm);
                } else if (((FullScreenAdWrapper) otherAd).sspExpressAd != null) {
                    ((FullScreenAdWrapper) otherAd).sspExpressAd.win(reportPrice);
                    ((FullScreenAdWrapper) otherAd).sspExpressAd.setPrice((double) ((UnionFullScreenVideoAd) otherAd).getAdInfo().ecpm);
                }
                AdEventReporter.reportBidding("tt", slotId, ((UnionFullScreenVideoAd) otherAd).getAdInfo(), bidOne, "third_bidding_win");
            }
        } catch (Exception e) {
            AdEventReporter.reportBiddingError("tt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Reports a TT loss. Here bidOne is the TT ad that lost and receives loss(), and otherAd is
     * the winner, which may be null. A branch is chosen when either ad has the matching type, so a
     * mismatched other ad fails its cast and ends in the catch. Prices are sent in cents (cpm ×
     * 100).
     */
    public static void sendLossNotification(long slotId, Object otherAd, Object bidOne) {
        try {
            if (otherAd instanceof UnionRewardVideoAd || bidOne instanceof UnionRewardVideoAd) {
                double reportPrice;
                String winBidder = "";
                // With a winner record, the price is its cpm × 100, with "1" replaced by the
                // slot's lowest cpm. The winner's source "gdt" maps to bidder "ylh", "ks" maps to
                // "kuai", and any other source gives an empty bidder.
                if (otherAd != null && ((UnionRewardVideoAd) otherAd).getAdInfo() != null) {

                    int cacheHighCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) otherAd).getAdInfo().slotId);
                    reportPrice = (Double.parseDouble("1".equals(((UnionRewardVideoAd) otherAd).getAdInfo().cpm) ? String.valueOf(cacheHighCpm) : ((UnionRewardVideoAd) otherAd).getAdInfo().cpm) * 100);
                    if ("gdt".equals(((UnionRewardVideoAd) otherAd).getAdInfo().adSource)) {
                        winBidder = "ylh";
                    } else if ("ks".equals(((UnionRewardVideoAd) otherAd).getAdInfo().adSource)) {
                        winBidder = "kuai";
                    }
                    BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice=" + reportPrice + " win_bidder=" + winBidder, true);

                    BiddingReportData data = BiddingReporter.buildLossReportData("tt", (UnionRewardVideoAd) otherAd, (UnionRewardVideoAd) bidOne);
                    // A non-empty source from buildLossReportData overrides both the price and the
                    // bidder, and writes rank and tier onto bidOne's record. Here an unmapped
                    // source is passed through unchanged, for example "abc" stays "abc".
                    if (!TextUtils.isEmpty(data.getSource())) {
                        reportPrice = data.getReportCpm() * 100;
                        if ("gdt".equals(data.getSource())) {
                            winBidder = "ylh";
                        } else if ("ks".equals(data.getSource())) {
                            winBidder = "kuai";
                        } else {
                            winBidder = data.getSource();
                        }
                        ((UnionRewardVideoAd) bidOne).getAdInfo().ecpmRank = (reportPrice / 100f) + "";
                        ((UnionRewardVideoAd) bidOne).getAdInfo().ecpmTier = data.getSource();
                        BLogger.e("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice2=" + reportPrice + " win_bidder2=" + winBidder, true);
                    }

                    ((RewardVideoAdWrapper) bidOne).ttAd.loss(reportPrice, "102", winBidder);
                    AdEventReporter.reportBidding("tt", slotId, ((UnionRewardVideoAd) otherAd).getAdInfo(), (UnionRewardVideoAd) bidOne, "third_bidding_loss");
                } else {
                    // With no winner but a loser present, the loser is told the slot's average cpm
                    // × 100 with reason "100" and an empty bidder, and the report carries no
                    // winner record. When both ads are null, nothing happens.
                    if (otherAd == null && bidOne != null) {
                        final double cpmDouble = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification avgCpm=" + cpmDouble + " win_bidder=onLine", true);
                        ((RewardVideoAdWrapper) bidOne).ttAd.loss(cpmDouble * 100, "100", "");
                        AdEventReporter.reportBidding("tt", slotId, null, bidOne, "third_bidding_loss");
                    }
                }

            } else if (otherAd instanceof UnionSplashAd || bidOne instanceof UnionSplashAd) {
                // For splash, interaction, banner and feed ads, the price is the winner's cpm ×
                // 100, or the slot average × 100 when there is no winner. For example, a winner
                // cpm of "5.25" gives 525.0. Bidder names are mapped the same way as in the reward
                // branch, and reason "102" is sent.
                final AdRecord winInfo = otherAd == null ? null : ((UnionSplashAd) otherAd).getAdInfo();
                final double reportPrice = winInfo == null ? AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100 : Double.parseDouble(winInfo.cpm) * 100;
                String winBidder = "";
                if (winInfo != null && "gdt".equals(winInfo.adSource)) {
                    winBidder = "ylh";
                } else if (winInfo != null && "ks".equals(winInfo.adSource)) {
                    winBidder = "kuai";
                }
                BLogger.e("UAD_BIDDING_LOG", "开屏tt sendLossNotification reportPrice=" + reportPrice);
                ((UnionSplashAd) bidOne).getTTSplashAd().loss(reportPrice, "102", winBidder);
                AdEventReporter.reportBidding("tt", slotId, winInfo, (UnionSplashAd) bidOne, "third_bidding_loss");
            } else if (otherAd instanceof UnionInteractionAd || bidOne instanceof UnionInteractionAd) {
                final AdRecord winInfo = otherAd == null ? null : ((UnionInteractionAd) otherAd).getAdInfo();
                final double reportPrice = winInfo == null ? AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100 : Double.parseDouble(winInfo.cpm) * 100;
                String winBidder = "";
                if (winInfo != null && "gdt".equals(winInfo.adSource)) {
                    winBidder = "ylh";
                } else if (winInfo != null && "ks".equals(winInfo.adSource)) {
                    winBidder = "kuai";
                }
                BLogger.e("UAD_BIDDING_LOG", "插屏tt sendLossNotification reportPrice=" + reportPrice);
                // The losing interaction ad is reached the same way as in the win path: through
                // its full-screen video ad when it has one, otherwise through the wrapper's
                // express ad.
                if (((UnionInteractionAd) bidOne).getTTFullScreenVideoAd() != null) {
                    ((UnionInteractionAd) bidOne).getTTFullScreenVideoAd().loss(reportPrice, "102", winBidder);
                } else {
                    ((InteractionAdWrapper) bidOne).ttExpressAd.loss(reportPrice, "102", winBidder);
                }
                AdEventReporter.reportBidding("tt", slotId, winInfo, bidOne, "third_bidding_loss");
            } else if (otherAd instanceof UnionBannerAd || bidOne instanceof UnionBannerAd) {
                final AdRecord winInfo = otherAd == null ? null : ((UnionBannerAd) otherAd).getAdInfo();
                final double reportPrice = winInfo == null ? AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100 : Double.parseDouble(winInfo.cpm) * 100;
                String winBidder = "";
                if (winInfo != null && "gdt".equals(winInfo.adSource)) {
                    winBidder = "ylh";
                } else if (winInfo != null && "ks".equals(winInfo.adSource)) {
                    winBidder = "kuai";
                }
                BLogger.e("UAD_BANNER_LOG", "tt banner sendLossNotification reportPrice=" + reportPrice);
                ((ToutiaoBannerAd) bidOne).ttNativeExpressAd.loss(reportPrice, "102", winBidder);
                AdEventReporter.reportBidding("tt", slotId, winInfo, bidOne, "third_bidding_loss");
            } else if (otherAd instanceof UnionFeedAd || bidOne instanceof UnionFeedAd) {
                final AdRecord winInfo = otherAd == null ? null : ((UnionFeedAd) otherAd).getAdInfo();
                final double reportPrice = winInfo == null ? AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100 : Double.parseDouble(winInfo.cpm) * 100;
                String winBidder = "";
                if (winInfo != null && "gdt".equals(winInfo.adSource)) {
                    winBidder = "ylh";
                } else if (winInfo != null && "ks".equals(winInfo.adSource)) {
                    winBidder = "kuai";
                }
                BLogger.d("UAD_FEED_LOG", "tt feed sendLossNotification reportPrice=" + reportPrice);
                ((UnionFeedAd) bidOne).getTtNativeExpressAd().loss(reportPrice, "102", winBidder);
                AdEventReporter.reportBidding("tt", slotId, winInfo, bidOne, "third_bidding_loss");
            } else if (otherAd instanceof UnionFullScreenVideoAd || bidOne instanceof UnionFullScreenVideoAd) {
                // The full-screen price is the larger of AdCache's default cpm × 100 and the
                // winner's cpm × 100. A default of 3 with a winner at "4.5" gives 450. If the
                // result is ≤ 0, the slot average is used.
                double cpm = AdCache.getDefaultCpm();
                double reportPrice = (cpm * 100);
                String winBidder = "";

                AdRecord adInfo = null;
                if (otherAd != null && ((UnionFullScreenVideoAd) otherAd).getAdInfo() != null) {

                    adInfo = ((UnionFullScreenVideoAd) otherAd).getAdInfo();
                    if (reportPrice < (Double.parseDouble(adInfo.cpm) * 100)) {
                        reportPrice = (Double.parseDouble(adInfo.cpm) * 100);
                    }

                    if ("gdt".equals(adInfo.adSource)) {
                        winBidder = "ylh";
                    } else if ("ks".equals(adInfo.adSource)) {
                        winBidder = "kuai";
                    }
                }

                if (reportPrice <= 0) {
                    reportPrice = (AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100);
                }

                BLogger.d("UAD_FULL_LOG", "tt full sendLossNotification reportPrice=" + reportPrice);
                // The wrapper's TT full-screen ad is preferred, then its express ad. If neither is
                // set, loss() is not called but the report still runs.
                if (((FullScreenAdWrapper) bidOne).ttFullScreenAd != null) {
                    ((FullScreenAdWrapper) bidOne).ttFullScreenAd.loss(reportPrice, "102", winBidder);
                } else if (((FullScreenAdWrapper) bidOne).sspExpressAd != null) {
                    ((FullScreenAdWrapper) bidOne).sspExpressAd.loss(reportPrice, "102", winBidder);
                }
                // Without a winner record, a new AdRecord carries the reported price back in cpm
                // units, so the report still has a cpm: 300.0 becomes "3.0".
                if (adInfo == null) {
                    adInfo = new AdRecord();
                    adInfo.cpm = ((reportPrice / 100f) + "");
                }
                AdEventReporter.reportBidding("tt", slotId, adInfo, bidOne, "third_bidding_loss");
            }
        } catch (Exception e) {
            // The error is logged and sent through reportBiddingError with the localized message.
            // No loss call that had not yet been made is retried.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportBiddingError("tt", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }


}
