/*
 * Wraps the Noah ad SDK for the union ad layer: a one-time init guarded by a static flag, loaders
 * for feed, splash and rewarded video ads, and bidding win and loss notifications. Each loader
 * reports the request, asks the SDK for the slot's unit id, builds an AdRecord from the loaded ad
 * and the slot's settings, wraps both, and hands the wrapper on. On an empty or failed load, a
 * non-exhausted AdLoadCallback gets onLoadFailed("noah") in place of the listener's onError.
 * Splash and reward loads need init to have finished; feed loads do not check it. The two
 * notification methods branch on the ad's type and send the rival's price to the Noah ad object.
 */
package com.lannevel.union.sdk.init;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.PackageListProvider;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adinfo.SplashAdWrapper;
import com.lannevel.union.sdk.adinfo.UnionFeedAdImpl;
import com.lannevel.union.sdk.waterfall.AdLoadCallback;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.bidding.BiddingReporter;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.elravo.api.AdError;
import com.elravo.api.BiddingInfo;
import com.elravo.api.BiddingInfoList;
import com.elravo.api.NativeAd;
import com.elravo.api.NoahSdk;
import com.elravo.api.NoahSdkConfig;
import com.elravo.api.RewardedVideoAd;
import com.elravo.api.SplashAd;
import com.elravo.replace.ISplashRewardListener;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @decs: Noah广告适配器，封装Noah SDK的广告请求
 *
 */
public final class NoahAdapter {
    /**
     * Becomes true only after NoahSdk.init returns without throwing. Splash and reward loads read
     * it, and init reads it so that later calls do nothing.
     */
    private static boolean initialized = false;

    /**
     * 初始化Noah SDK
     *
     * @param appKey Noah的AppKey
     */
    public static void init(final Application app, String appKey) {
        // Everything runs inside one try block, so an exception from the SDK leaves the flag false
        // and is reported as a failed init. A later call can then try again.
        try {
            // Returns at once when no app key is given or the SDK is already up. No init event is
            // reported in either case.
            if (TextUtils.isEmpty(appKey) || initialized) {
                return;
            }
            // The outer settings object answers the SDK's requests for device data. Each
            // identifier method returns a fixed value or a value from GlobalConfig, so the SDK
            // uses these answers in place of reading the hardware itself.
            NoahSdk.init(app,
                    new NoahSdkConfig.Builder().setAppKey(appKey).setOuterSettings(new NoahSdkConfig.NoahOuterSettings() {
                        // Both getDeviceId variants (with and without slot id) and both getImei
                        // variants return an empty string, whatever TelephonyManager is passed.
                        @Override
                        public String getDeviceId(TelephonyManager tm) {
                            return "";
                        }

                        @Override
                        public String getImei(TelephonyManager tm) {
                            return "";
                        }

                        @Override
                        public String getDeviceId(TelephonyManager tm, int slotId) {
                            return "";
                        }

                        @Override
                        public String getImei(TelephonyManager tm, int slotId) {
                            return "";
                        }

                        // getOAID and getOAID2 return the same value, taken from GlobalConfig each
                        // time the SDK asks.
                        @Override
                        public String getOAID2() {
                            return GlobalConfig.getOAID();
                        }

                        @Override
                        public String getOAID() {
                            return GlobalConfig.getOAID();
                        }

                        // A null hardware address and an empty MAC string are returned for every
                        // interface and WifiInfo.
                        @Override
                        public byte[] getHardwareAddress(NetworkInterface nif) {
                            return null;
                        }

                        @Override
                        public String getMacAddress(WifiInfo wifiInfo) {
                            return "";
                        }

                        // Builds the installed-package list from the names PackageListProvider
                        // returns, not from a full PackageManager query. The flags argument is
                        // ignored and each package is looked up with flags 0.
                        @Override
                        public List<PackageInfo> getInstalledPackages(PackageManager pm, int flags) {
                            List<PackageInfo> packageInfos = new ArrayList<>();
                            try {
                                PackageListProvider packageListProvider = PackageListProvider.getInstance();
                                List<String> packageNames = packageListProvider.getPackageNames(app);
                                // If any name is not installed, getPackageInfo throws and the loop
                                // stops. The list then holds only the packages found before that
                                // name, and it is still returned.
                                for (String packageName : packageNames) {
                                    packageInfos.add(pm.getPackageInfo(packageName, 0));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return packageInfos;
                        }
                    }).build(),
                    new com.elravo.api.GlobalConfig.Builder().build());
            // Set only after NoahSdk.init has returned, so an init that throws can be retried on
            // the next call.
            initialized = true;
            AdEventReporter.reportInit("noah", 1, "");
            BLogger.d("UAD_LOG", "noah sdk init success", true);
        } catch (Exception e) {
            // A null exception message is reported as an empty string so the init event always
            // carries a non-null reason.
            AdEventReporter.reportInit("noah", 0, e.getMessage() != null ? e.getMessage() : "");
            BLogger.e("UAD_LOG", "noah sdk init fail:" + e.getMessage(), true);
            e.printStackTrace();
        }

    }

    /**
     * 加载信息流模板广告
     */
    public static void loadFeedAd(final UnionAdSlot unionAdSlot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoadCallback callback, final String origin, final boolean isBid) {
        // The request event is reported before the SDK call, so it is counted even if the load
        // later fails.
        AdEventReporter.reportRequest(unionAdSlot, "noah");

        // One anonymous listener serves the whole request and every ad it returns. Its two
        // collections live only as long as this listener does.
        NativeAd.getAd(AdUnionTool.getAdTool().getContext(), unionAdSlot.getUnitId(), new NativeAd.AdListener() {
            // Maps each Noah ad to its wrapper. The shown, clicked and closed callbacks only pass
            // the raw NativeAd, so they need this map to reach the wrapper's listeners and
            // AdRecord.
            private final Map<NativeAd, UnionFeedAdImpl> feedAds = new java.util.HashMap<>();
            // Holds the ads whose first app-download click has already been reported. Set.add
            // returns false for an ad already present, so the download report and install listener
            // happen once per ad.
            private final java.util.Set<NativeAd> reportedClickAds = new java.util.HashSet<>();

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // A null ad counts as an empty result and takes the same fallback as a load error.
                if (nativeAd != null) {
                    AdRecord record = AdRecord.createFromNoahNative(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), nativeAd);
                    record.origin = origin;
                    record.appInfo = unionAdSlot.getAppInfo();
                    record.webInfo = unionAdSlot.getWebInfo();
                    // The record takes the slot's template and express-view width and height into
                    // bidFloor, rate and ecpmFloat, as the AdRecord fields are named.
                    record.bidFloor = unionAdSlot.getTemplate();
                    record.rate = unionAdSlot.getExpressViewWidth();
                    record.ecpmFloat = unionAdSlot.getExpressViewHeight();
                    try {
                        // When wf_switch is "2" the ad's own price is used. For example, a price
                        // of 1234 gives ecpm 1234 and cpm "12.34". Otherwise the slot's configured
                        // cpm is kept. The comma is replaced because some locales format the
                        // decimal point as a comma.
                        if ("2".equals(unionAdSlot.getWf_switch())) {
                            record.ecpm = (int) nativeAd.getPrice();
                            record.cpm = String.format("%.2f", (float) nativeAd.getPrice() / 100).replace(",", ".");
                        } else {
                            record.cpm = unionAdSlot.getCpm();
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_FEED_LOG", "feedAd NOAH cpm error:" + e.getMessage());
                    }
                    // ecpmScore holds the raw wf_switch string, and errorCode holds the slot's
                    // rty_cn value, copied as-is.
                    record.ecpmScore = unionAdSlot.getWf_switch();
                    record.wfSort = unionAdSlot.getWf_sort();
                    record.validTime = unionAdSlot.getValid_time();
                    record.errorCode = unionAdSlot.getRty_cn();

                    // Stored in the map before the listener is told, so a shown or clicked
                    // callback fired during onLoad still finds the wrapper.
                    UnionFeedAdImpl feedAd = new UnionFeedAdImpl(nativeAd, record, isBid, unionAdSlot);
                    feedAds.put(nativeAd, feedAd);

                    List<UnionFeedAd> unionFeedAdList = new ArrayList<>();
                    unionFeedAdList.add(feedAd);
                    AdEventReporter.reportLoaded(record);
                    BLogger.d("UAD_FEED_LOG", "请求NOAH信息流模版广告成功 " + feedAd.toString());
                    // A one-element list is delivered, matching the list form the multi-ad
                    // callback uses.
                    if (listener != null) {
                        listener.onLoad(unionFeedAdList);
                    }
                } else {
                    // The callback takes priority while it is not exhausted. Only when it is
                    // missing or exhausted does the listener get onError(-1, ...).
                    if (callback != null && !callback.isExhausted()) {
                        callback.onLoadFailed("noah");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求NOAH信息流模版广告无返回数据");
                        }
                    }
                    // The error event is reported whichever path handled the failure, for bid and
                    // non-bid loads alike.
                    AdEventReporter.reportError(unionAdSlot.getSlotId(), "noah", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告无返回数据");
                }

            }

            @Override
            public void onAdLoaded(List<NativeAd> list) {
                // Multi-ad variant. A null or empty list is handled like a null single ad.
                if (list != null && list.size() != 0) {
                    List<UnionFeedAd> unionFeedAdList = new ArrayList<>();
                    // Each ad gets its own record and wrapper with the same slot-derived fields as
                    // the single-ad path. Each is mapped for later callbacks and reported as
                    // loaded one by one.
                    for (int i = 0; i < list.size(); i++) {
                        AdRecord record = AdRecord.createFromNoahNative(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), list.get(i));
                        record.origin = origin;
                        record.appInfo = unionAdSlot.getAppInfo();
                        record.webInfo = unionAdSlot.getWebInfo();
                        record.bidFloor = unionAdSlot.getTemplate();
                        record.rate = unionAdSlot.getExpressViewWidth();
                        record.ecpmFloat = unionAdSlot.getExpressViewHeight();
                        try {
                            if ("2".equals(unionAdSlot.getWf_switch())) {
                                record.ecpm = (int) list.get(i).getPrice();
                                record.cpm = String.format("%.2f", (float) list.get(i).getPrice() / 100).replace(",", ".");
                            } else {
                                record.cpm = unionAdSlot.getCpm();
                            }
                        } catch (Exception e) {
                            BLogger.d("UAD_FEED_LOG", "feedAd tt cpm error:" + e.getMessage());
                        }
                        record.ecpmScore = unionAdSlot.getWf_switch();
                        record.wfSort = unionAdSlot.getWf_sort();
                        record.validTime = unionAdSlot.getValid_time();
                        record.errorCode = unionAdSlot.getRty_cn();
                        UnionFeedAdImpl feedAd = new UnionFeedAdImpl(list.get(i), record, isBid, unionAdSlot);
                        feedAds.put(list.get(i), feedAd);
                        unionFeedAdList.add(feedAd);

                        AdEventReporter.reportLoaded(record);
                        BLogger.d("UAD_FEED_LOG", "请求NOAH信息流模版广告成功 " + feedAd.toString());
                    }
                    // The listener is called once, after the loop, with all wrappers in the order
                    // the SDK returned them.
                    if (listener != null) {
                        listener.onLoad(unionFeedAdList);
                    }
                } else {
                    // Same fallback as the single-ad empty case: the callback first, else the
                    // listener with code -1.
                    if (callback != null && !callback.isExhausted()) {
                        callback.onLoadFailed("noah");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "请求NOAH信息流模版广告无返回数据");
                        }
                    }
                    AdEventReporter.reportError(unionAdSlot.getSlotId(), "noah", 60008, "");
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告无返回数据");
                }
            }

            @Override
            public void onAdError(AdError error) {
                // A null error still triggers the fallback. In that case the listener gets code 0
                // and an empty message.
                if (callback != null && !callback.isExhausted()) {
                    callback.onLoadFailed("noah");
                } else {
                    if (listener != null) {
                        listener.onError(error != null ? error.getErrorCode() : 0, error != null ? error.getErrorMessage() : "");
                    }
                }
                if (null != error) {
                    // Bid requests skip the failure report. Both kinds log the error when the
                    // error object is present.
                    if (!isBid) {
                        AdEventReporter.reportFailure(unionAdSlot, "noah", error.getErrorCode() + ":" + error.getErrorMessage());
                    }
                    BLogger.e("UAD_FEED_LOG", "请求NOAH信息流模版广告失败 " + error.getErrorCode() + " : " + error.getErrorMessage());
                }
            }

            @Override
            public void onAdShown(NativeAd nativeAd) {
                BLogger.d("UAD_FEED_LOG", "广点通模板信息流广告展示");
                // Ads not in the map, such as ones from another request, get no listener call and
                // no cache or exposure report. The feed preload below still runs.
                UnionFeedAdImpl feedAd = feedAds.get(nativeAd);
                if (feedAd != null && feedAd.getInteractionListener() != null) {
                    feedAd.getInteractionListener().onADPresent();
                }

                // The cache event is sent only for non-bid loads, at exposure time rather than at
                // load time.
                if (!isBid && feedAd != null) {
                    AdEventReporter.reportCache(feedAd.getAdInfo());
                }
                if (feedAd != null) {
                    AdEventReporter.reportExposure(feedAd.getAdInfo());
                }
                // Runs on every exposure of an ad from this slot, even when the wrapper was not
                // found.
                AdConfig.getInstance().preloadFeedWf(unionAdSlot);
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                BLogger.d("UAD_FEED_LOG", "NOAH模板信息流广告点击");
                // The click event and the interaction listener are fired on every click. Only the
                // download report below is limited to the first click.
                UnionFeedAdImpl feedAd = feedAds.get(nativeAd);
                if (feedAd != null) {
                    AdEventReporter.reportClick(feedAd.getAdInfo());
                    if (feedAd.getInteractionListener() != null) {
                        feedAd.getInteractionListener().onADClick();
                    }
                    // Only app-type ads whose record has isApp set register an install listener
                    // for their package name. The Set.add check keeps repeat clicks from adding a
                    // second listener.
                    if (feedAd.getAdInfo() != null && feedAd.getAdInfo().isApp && reportedClickAds.add(nativeAd)) {
                        AdEventReporter.reportDownloadClick(feedAd.getAdInfo());
                        BannerSdkLoader.addInstallListener(feedAd.getAdInfo().packageName, feedAd.getAdInfo());
                    }
                }
            }

            @Override
            public void onAdClosed(NativeAd nativeAd) {

                BLogger.d("UAD_FEED_LOG", "NOAH模板信息流广告onADClosed");
                // A close from the SDK is passed to the wrapper's dislike callback, if one was
                // set, so callers treat it as a dislike.
                UnionFeedAdImpl feedAd = feedAds.get(nativeAd);

                if (feedAd != null && feedAd.getDislikeCallback() != null) {
                    feedAd.getDislikeCallback().onDislike();
                }
            }

            // Ad events and download status changes are received but not acted on.
            @Override
            public void onAdEvent(NativeAd nativeAd, int i, Object o) {

            }

            @Override
            public void onDownloadStatusChanged(NativeAd nativeAd, int i) {

            }
        });
    }

    /**
     * 加载开屏广告
     */
    public static void loadSplashAd(final UnionAdSlot unionAdSlot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoadCallback callback, final String origin, long timeOutMillis, final boolean isBid) {
        // A null slot or an SDK that is not initialized goes to the error branch at the end
        // without any SDK call.
        if (unionAdSlot != null && initialized) {
            AdEventReporter.reportRequest(unionAdSlot, "noah");

            BLogger.d("UAD_LOG", "noah请求开屏广告unitId:" + unionAdSlot.getUnitId() + " timeout:" + timeOutMillis);
            // The wrapper is created before the request so that every later callback on this
            // listener refers to the same object. The loaded ad and its record are attached to it
            // in onAdLoaded.
            final UnionSplashAd baiduSplashAd = new SplashAdWrapper("noah");
            SplashAd.getAd(AdUnionTool.getAdTool().getContext(), null, unionAdSlot.getUnitId(), new SplashAd.AdListener() {
                // Makes the download-click report and install listener fire only on the first
                // click of this splash ad.
                private boolean isReportClickCount = false;

                @Override
                public void onAdLoaded(SplashAd splashAd) {
                    // An empty result uses the callback-or-listener fallback and then returns
                    // before any record is built.
                    if (null == splashAd) {
                        if (callback != null && !callback.isExhausted()) {
                            callback.onLoadFailed("noah");
                        } else {
                            if (listener != null) {
                                listener.onError(-1, "noah请求开屏广告无返回数据");
                            }
                        }
                        // Only non-bid requests report the error event. Both kinds log it.
                        if (isBid) {
                            unionAdSlot.getSlotId();
                        } else {
                            AdEventReporter.reportError(unionAdSlot.getSlotId(), "noah", 60008, "");
                        }
                        BLogger.e("UAD_LOG", "noah请求开屏广告无返回数据", true);
                        return;
                    }

                    AdRecord record = AdRecord.createFromNoahSplash(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), splashAd);
                    record.origin = origin;
                    try {
                        // Same pricing rule as feed ads: with wf_switch "2", a price of 500 gives
                        // ecpm 500 and cpm "5.00". Otherwise the slot's cpm is used, and pricing
                        // errors are swallowed.
                        if ("2".equals(unionAdSlot.getWf_switch())) {
                            record.ecpm = (int) splashAd.getPrice();
                            record.cpm = String.format("%.2f", (float) splashAd.getPrice() / 100).replace(",", ".");
                        } else {
                            record.cpm = unionAdSlot.getCpm();
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                    record.wfSort = unionAdSlot.getWf_sort();
                    record.ecpmScore = unionAdSlot.getWf_switch();
                    record.appInfo = unionAdSlot.getAppInfo();
                    record.webInfo = unionAdSlot.getWebInfo();
                    record.unitId = unionAdSlot.getUnitId();
                    record.validTime = unionAdSlot.getValid_time();
                    // Time from the slot's start-fetch mark to now, in milliseconds. For example,
                    // a fetch started at 1000 and loaded at 1850 gives 850.
                    record.loadTime = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();


                    // The record and the Noah ad must be attached before onLoad, because the
                    // bidding notifications read them from the wrapper.
                    baiduSplashAd.setAdInfo(record);
                    baiduSplashAd.setNoahSplashAd(splashAd);

                    AdEventReporter.reportLoaded(record);
                    // Cleared once the loaded event has gone out, so later reads of this record
                    // see 0.
                    record.loadTime = 0;

                    if (listener != null) {
                        listener.onLoad(baiduSplashAd);
                    }
                    BLogger.d("UAD_LOG", "noah请求开屏广告成功"
                            + "cpm:" + record.cpm + " wf:" + record.ecpmScore);
                }

                @Override
                public void onAdError(AdError adError) {
                    BLogger.e("UAD_LOG", "noah开屏onAdError:" + adError.toString());
                    // Bid requests only build an error string that is never used. Non-bid requests
                    // report the failure with "code:message".
                    if (isBid) {
                        new StringBuilder().append(adError.getErrorCode()).append(":").append(adError.getErrorMessage());
                    } else {
                        AdEventReporter.reportFailure(unionAdSlot, "noah", adError.getErrorCode() + ":" + adError.getErrorMessage());
                    }
                    // The fallback pattern again; the listener's error carries the SDK's own code.
                    if (callback != null && !callback.isExhausted()) {
                        callback.onLoadFailed("noah");
                    } else {
                        if (listener != null) {
                            listener.onError(adError.getErrorCode(), "noah请求开屏广告失败:" + adError.getErrorMessage());
                        }
                    }
                }

                @Override
                public void onAdExtraStat(int i, String s, Map<String, String> extra) {
                    BLogger.d("UAD_LOG", "noah开屏onAdExtraStat：" + i + " s:" + s);
                }

                @Override
                public void onAdShown(SplashAd splashAd) {
                    // Exposure and the wrapper's show callback use the record attached at load
                    // time. A shown event before a successful load would report a null record.
                    BLogger.d("UAD_LOG", "noah开屏onAdShown：" + splashAd.getAdId());
                    AdEventReporter.reportExposure(baiduSplashAd.getAdInfo());
                    if (baiduSplashAd.getInteractionListener() != null) {
                        baiduSplashAd.getInteractionListener().onAdShow(null);
                    }
                }

                @Override
                public void onAdClicked(SplashAd splashAd) {
                    BLogger.d("UAD_LOG", "noah开屏onAdClicked：" + splashAd.getAdId());
                    AdEventReporter.reportClick(baiduSplashAd.getAdInfo());
                    if (baiduSplashAd.getInteractionListener() != null) {
                        baiduSplashAd.getInteractionListener().onAdClick(null);
                    }

                    // Only app-type ads register the install listener, and only on the first
                    // click, guarded by the flag.
                    if (baiduSplashAd.getAdInfo() != null && baiduSplashAd.getAdInfo().isApp && !isReportClickCount) {
                        AdEventReporter.reportDownloadClick(baiduSplashAd.getAdInfo());
                        BannerSdkLoader.addInstallListener(baiduSplashAd.getAdInfo().packageName, baiduSplashAd.getAdInfo());
                        isReportClickCount = true;
                    }
                }

                @Override
                public void onAdReward(ISplashRewardListener iSplashRewardListener) {
                    BLogger.d("UAD_LOG", "noah开屏onAdReward...");
                }

                @Override
                public void onAdTimeOver(SplashAd splashAd) {
                    // Time-over and skip are both reported and forwarded to the wrapper's
                    // listener, so callers can close the splash either way.
                    BLogger.d("UAD_LOG", "noah开屏onAdTimeOver：" + splashAd.getOriginData());
                    AdEventReporter.reportTimeOver(baiduSplashAd.getAdInfo());
                    if (baiduSplashAd.getInteractionListener() != null) {
                        baiduSplashAd.getInteractionListener().onAdTimeOver();
                    }
                }

                @Override
                public void onAdSkip(SplashAd splashAd) {
                    BLogger.d("UAD_LOG", "noah开屏onAdSkip：" + splashAd.getOriginData());
                    AdEventReporter.reportSkip(baiduSplashAd.getAdInfo());
                    if (baiduSplashAd.getInteractionListener() != null) {
                        baiduSplashAd.getInteractionListener().onAdSkip();
                    }
                }

                @Override
                public void onSplashLpShow(boolean b) {
                    BLogger.d("UAD_LOG", "noah开屏onSplashLpShow：" + b);
                }

                @Override
                public void onInterceptClick(int i, Map<String, String> map) {
                    BLogger.d("UAD_LOG", "noah开屏onInterceptClick：" + i);
                }
            });

        } else {
            // Reached when the slot is null or the SDK is not initialized. The logged code is
            // always 60001.
            int errorCode = 60001;
            if (listener != null) {
                // Only when a listener is given: an uninitialized SDK with a live callback falls
                // back to it. Otherwise the listener gets onError(60001, ...). With a null
                // listener, neither the callback nor the listener is called.
                if (!initialized && callback != null && !callback.isExhausted()) {
                    callback.onLoadFailed("noah");
                    BLogger.e("UAD_LOG", "noah请求开屏广告未初始化，进行补余", true);
                } else {
                    listener.onError(errorCode, "noah请求开屏广告错误");
                }

            }
            // A null slot is reported with slot id 0. The code is 60006 when not initialized and
            // 60001 when the slot was null.
            AdEventReporter.reportError(
                    unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "noah",
                    !initialized ? 60006 : errorCode, "");
            BLogger.e("UAD_LOG", "noah请求开屏广告错误：" + errorCode, true);
        }
    }

    /**
     * 加载激励视频广告
     */
    public static void loadRewardVideoAd(final UnionAdSlot unionAdSlot, final AdRequest adRequest) {
        // With no request object there is nowhere to deliver a result, so the method returns
        // without reporting anything.
        if (adRequest == null) {
            return;
        }
        // The fallback runs first: the callback if it is not exhausted, else the reward listener
        // with 60006.
        if (unionAdSlot == null || !initialized) {
            if (adRequest.callback != null && !adRequest.callback.isExhausted()) {
                adRequest.callback.onLoadFailed("noah");
            } else if (adRequest.rewardListener != null) {
                adRequest.rewardListener.onError(60006, "noah请求激励视频广告错误");
            }
            // Buffered requests skip the error report. Others report 60001 if initialized (meaning
            // the slot was null) or 60006 if not.
            if (adRequest.isBuff) {
                if (unionAdSlot != null) {
                    unionAdSlot.getSlotId();
                }
            } else {
                AdEventReporter.reportError(
                        unionAdSlot == null ? 0 : unionAdSlot.getSlotId(), "noah",
                        initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "noah请求激励视频广告错误:" + 60006, true);
            return;
        }

        // A buffered request for a unit id that already has a cached ad is dropped before any SDK
        // call.
        if (adRequest.isBuff && AdCache.hasCachedAd(unionAdSlot.getUnitId())) {
            // handleError decides whether the callback deals with the code itself. Only when it
            // returns false does onLoadFailed move on.
            if (adRequest.callback != null && !adRequest.callback.handleError(60007, unionAdSlot.getUnitId() + "广告位已经存在缓存")) {
                adRequest.callback.onLoadFailed("noah");
            }
            return;
        }
        BLogger.d("UAD_LOG", "noah请求激励视频广告unitId:" + unionAdSlot.getUnitId() + " wfSwitch:" + unionAdSlot.getWf_switch());

        // The slot is set to ask for one ad before the request event is reported with the buffered
        // flag.
        unionAdSlot.setAdCount(1);
        AdEventReporter.reportRequest(unionAdSlot, "noah", adRequest.isBuff);

        // Created with a null ad, which onAdLoaded fills in. The show, click, close and reward
        // callbacks all read from this one wrapper.
        final RewardVideoAdWrapper rewardVideoAdWrapper = new RewardVideoAdWrapper(null, "noah");
        RewardedVideoAd.getAd(AdUnionTool.getAdTool().getContext(), unionAdSlot.getUnitId(), new RewardedVideoAd.AdListener() {
            // Stays 0 until onAdShown sets it. The close handler subtracts it to get the play
            // duration.
            private long showTime = 0;

            @Override
            public void onAdLoaded(RewardedVideoAd rewardedVideoAd) {
                // An empty result takes the fallback. The error event is reported only for
                // non-buffered requests.
                if (null == rewardedVideoAd) {
                    if (adRequest.callback != null && !adRequest.callback.isExhausted()) {
                        adRequest.callback.onLoadFailed("noah");
                    } else {
                        if (adRequest.rewardListener != null) {
                            adRequest.rewardListener.onError(-1, "请求noah激励视频广告无返回数据");
                        }
                    }
                    if (adRequest.isBuff) {
                        unionAdSlot.getSlotId();
                    } else {
                        AdEventReporter.reportError(
                                unionAdSlot.getSlotId(), "noah", 60008, "");
                    }
                    BLogger.e("UAD_LOG", "noah请求激励视频广告无返回数据");
                    return;
                }
                // The record copies the slot's settings: req_count goes to priorityLevel and
                // is_force to visible. adSource is set to "noah" so bidding code can identify it
                // later.
                AdRecord record = AdRecord.createFromNoahRewardVideo(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), rewardedVideoAd);
                record.origin = adRequest.origin;
                record.appInfo = unionAdSlot.getAppInfo();
                record.webInfo = unionAdSlot.getWebInfo();
                record.ecpmScore = unionAdSlot.getWf_switch();
                record.wfSort = unionAdSlot.getWf_sort();
                record.validTime = unionAdSlot.getValid_time();
                // Load time is measured from the slot's start-fetch mark, as in the splash path.
                record.loadTime = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                record.priorityLevel = unionAdSlot.getReq_count();
                record.errorCode = unionAdSlot.getRty_cn();
                record.visible = unionAdSlot.isIs_force();
                record.adSource = "noah";

                try {
                    // With wf_switch "2" the SDK price is used: 800 gives ecpm 800 and cpm "8.00".
                    // Otherwise the slot cpm is used, and an exception leaves the record's price
                    // unset.
                    if ("2".equals(unionAdSlot.getWf_switch())) {
                        BLogger.d("UAD_LOG", "noah cpm:" + rewardedVideoAd.getPrice());
                        record.ecpm = (int) rewardedVideoAd.getPrice();
                        record.cpm = String.format("%.2f", (float) rewardedVideoAd.getPrice() / 100).replace(",", ".");
                    } else {
                        record.cpm = unionAdSlot.getCpm();
                    }
                } catch (Exception e) {
                    //ignore
                }

                rewardVideoAdWrapper.setAdInfo(record);
                rewardVideoAdWrapper.rewardedVideoAd = rewardedVideoAd;

                // Compares this ad's session id with the request ids already held for the slot in
                // the reward caches.
                boolean isSameRequestId = isSameRequestId(unionAdSlot.getSlotId(), rewardVideoAdWrapper.rewardedVideoAd);
                BLogger.d("UAD_LOG", "noah isSameRequestId:" + isSameRequestId + " isBuff:" + adRequest.isBuff);
                // Only buffered loads are checked for duplicates. A duplicate is reported and
                // passed to handleError(60007) and is never cached. A direct load with the same id
                // is still delivered.
                if (adRequest.isBuff && isSameRequestId) {
                    BLogger.d("UAD_LOG", "noah请求激励视频广告成功、存在相同的物料，不做缓存");
                    AdEventReporter.reportDuplicate(record);
                    if (adRequest.callback != null && !adRequest.callback.handleError(60007, "noah请求激励视频广告成功、存在相同的物料，不做缓存")) {
                        adRequest.callback.onLoadFailed("noah");
                    }
                    return;
                }

                // The load is reported before the time is cleared. Only non-buffered loads report
                // a cache event here.
                AdEventReporter.reportLoaded(record);
                record.loadTime = 0;
                if (!adRequest.isBuff) {
                    AdEventReporter.reportCache(record);
                }
                BLogger.d("UAD_LOG", "noah请求激励视频广告成功");

                // A buffered request with a callback stores the ad through onAdCached. Otherwise
                // the reward listener gets it for immediate use.
                if (adRequest.callback != null && adRequest.isBuff) {
                    adRequest.callback.onAdCached(rewardVideoAdWrapper);
                } else if (adRequest.rewardListener != null) {
                    adRequest.rewardListener.onLoad(rewardVideoAdWrapper);
                }
            }

            @Override
            public void onAdError(AdError adError) {
                // Failures are reported only for non-buffered requests, with the error's string
                // form as the reason.
                BLogger.d("UAD_LOG", "noah onAdError:" + adError.toString());
                if (!adRequest.isBuff) {
                    AdEventReporter.reportFailure(unionAdSlot, "noah", adError.toString());
                }

                BLogger.e("UAD_LOG", unionAdSlot.getUnitId() + "noah请求激励视频广告失败：" + adError.toString());

                // Unlike the other loaders, any callback counts here, not just a non-exhausted
                // one. handleError runs first, and onLoadFailed follows only if it returns false.
                if (adRequest.callback != null) {
                    if (!adRequest.callback.handleError(adError.getErrorCode(), adError.getErrorMessage())) {
                        adRequest.callback.onLoadFailed("noah");
                    }
                } else if (adRequest.rewardListener != null) {
                    adRequest.rewardListener.onError(adError.getErrorCode(), adError.getErrorMessage());
                }
            }

            @Override
            public void onAdShown(RewardedVideoAd rewardedVideoAd) {
                BLogger.d("UAD_LOG", "noah onAdShown cpm:" + rewardedVideoAd.getPrice());
                // Marks the start of playback for the duration reported on close.
                showTime = System.currentTimeMillis();
                AdEventReporter.reportExposure(rewardVideoAdWrapper.getAdInfo());
                if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                    rewardVideoAdWrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onAdClicked(RewardedVideoAd rewardedVideoAd) {
                BLogger.d("UAD_LOG", "noah onAdClicked cpm:" + rewardedVideoAd.getPrice());
                if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                    rewardVideoAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(rewardVideoAdWrapper.getAdInfo());
            }

            @Override
            public void onAdClosed(RewardedVideoAd rewardedVideoAd) {
                try {
                    BLogger.d("UAD_LOG", "noah onAdClosed cpm:" + rewardedVideoAd.getPrice());
                    // Every close step is inside one try. The again dialog, close report, duration
                    // report and full-video preload run in order, and an exception stops the
                    // remaining steps.
                    FeedDialogUtils.showAgainDialog(rewardVideoAdWrapper.getAdInteractionListener(), rewardVideoAdWrapper.getAdInfo());
                    AdEventReporter.reportClose(rewardVideoAdWrapper.getAdInfo());
                    AdEventReporter.reportPlayDuration(rewardVideoAdWrapper.getAdInfo(), System.currentTimeMillis() - showTime);
                    AdSlotRouter.preloadFullVideoAd(rewardVideoAdWrapper.getAdInfo());
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "noah onAdClosed Exception:" + e.getMessage());
                }
            }

            @Override
            public void onVideoStart(RewardedVideoAd rewardedVideoAd) {
                BLogger.d("UAD_LOG", "noah onVideoStart cpm:" + rewardedVideoAd.getPrice());
            }

            @Override
            public void onVideoEnd(RewardedVideoAd rewardedVideoAd) {
                BLogger.d("UAD_LOG", "noah onVideoEnd cpm:" + rewardedVideoAd.getPrice());
                if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                    rewardVideoAdWrapper.getAdInteractionListener().onVideoComplete();
                }
                AdEventReporter.reportVideoComplete(rewardVideoAdWrapper.getAdInfo());
            }

            @Override
            public void onRewarded(RewardedVideoAd rewardedVideoAd) {
                BLogger.d("UAD_LOG", "noah onRewarded cpm:" + rewardedVideoAd.getPrice());
                if (rewardVideoAdWrapper.getAdInteractionListener() != null) {
                    // The reward is always sent as verified. The second argument is 2 when
                    // AdConfig.isSecondary is set and 1 otherwise.
                    rewardVideoAdWrapper.getAdInteractionListener().onRewardVerify(true, AdConfig.isSecondary ? 2 : 1, 0, "");
                }
                AdEventReporter.reportReward(rewardVideoAdWrapper.getAdInfo());
            }
        });
    }

    /**
     * Returns true when any ad already held for the slot in AdConfig's rewardVideoCache,
     * rewardVideoBackup or rewardVideoPending has a request id equal to this ad's session id.
     */
    static boolean isSameRequestId(long slotId, RewardedVideoAd rewardedVideoAd) {
        try {
            // A null session id makes the equals call below throw. The catch then logs it and the
            // method returns false.
            String requestId = rewardedVideoAd.getSessionId();
            BLogger.d("UAD_LOG", "noah RequestId:" + requestId);
            // Each map is checked only when it is non-null, non-empty, has the slot and holds a
            // non-empty list for it. The first match ends the search.
            if (AdConfig.rewardVideoCache != null
                    && AdConfig.rewardVideoCache.size() > 0
                    && AdConfig.rewardVideoCache.containsKey(slotId)
                    && AdConfig.rewardVideoCache.get(slotId) != null
                    && AdConfig.rewardVideoCache.get(slotId).size() > 0) {
                for (int i = 0; i < AdConfig.rewardVideoCache.get(slotId).size(); i++) {
                    if (requestId.equals(AdConfig.rewardVideoCache.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }

            // The backup map is searched the same way, and only if the cache map had no match.
            if (AdConfig.rewardVideoBackup != null
                    && AdConfig.rewardVideoBackup.size() > 0
                    && AdConfig.rewardVideoBackup.containsKey(slotId)
                    && AdConfig.rewardVideoBackup.get(slotId) != null
                    && AdConfig.rewardVideoBackup.get(slotId).size() > 0) {
                for (int i = 0; i < AdConfig.rewardVideoBackup.get(slotId).size(); i++) {
                    if (requestId.equals(AdConfig.rewardVideoBackup.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }

            // The pending map is searched last. Falling through all three returns false.
            if (AdConfig.rewardVideoPending != null
                    && AdConfig.rewardVideoPending.size() > 0
                    && AdConfig.rewardVideoPending.containsKey(slotId)
                    && AdConfig.rewardVideoPending.get(slotId) != null
                    && AdConfig.rewardVideoPending.get(slotId).size() > 0) {
                for (int i = 0; i < AdConfig.rewardVideoPending.get(slotId).size(); i++) {
                    if (requestId.equals(AdConfig.rewardVideoPending.get(slotId).get(i).getAdInfo().requestId)) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, such as a record with no ad info, is logged and treated as no
            // duplicate.
            BLogger.e("UAD_LOG", "noah RequestId Exception:" + e.getMessage());
        }

        return false;
    }

    /**
     * Tells the winning Noah ad it won. The branch is chosen by the winner's type: reward video,
     * splash or feed. The price sent comes from the losing ad, or from the slot's average cpm when
     * there is no usable loser.
     */
    public static void sendWinNotification2(long slotId, Object winObj, Object lossObj) {
        try {
            // A winner of any other type does nothing and reports nothing.
            if (winObj instanceof UnionRewardVideoAd) {
                if (winObj != null && ((UnionRewardVideoAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "noah sendWinNotification eCpm:" + ((UnionRewardVideoAd) winObj).getAdInfo().ecpm, true);

                    double reportPrice;
                    String strPrice = "";
                    String source = "";
                    // A reward-video loser with ad info sets both the price and the source name.
                    // Otherwise the average cpm is used and the source stays empty.
                    if (lossObj != null && lossObj instanceof UnionRewardVideoAd && ((UnionRewardVideoAd) lossObj).getAdInfo() != null) {
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) lossObj).getAdInfo().slotId);
                        // A loser cpm of "1" is replaced by the slot's lowest cpm. For example,
                        // cpm "3.50" gives a report price of 350.0, and "1" with lowest cpm 2
                        // gives 200.0.
                        strPrice = "1".equals(((UnionRewardVideoAd) lossObj).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) lossObj).getAdInfo().cpm;

                        reportPrice = Double.parseDouble(strPrice) * 100;

                        // The report data may replace the price computed above.
                        BiddingReportData biddingReportData = BiddingReporter.buildWinReportData("noah", (UnionRewardVideoAd) winObj, (UnionRewardVideoAd) lossObj);

                        // Maps the loser's adSource to the name sent to Noah: "gdt" becomes "ylh"
                        // and "ks" becomes "kuai". Any other source leaves the name empty.
                        if ("gdt".equals(((UnionRewardVideoAd) lossObj).getAdInfo().adSource)) {
                            source = "ylh";
                        } else if ("tt".equals(((UnionRewardVideoAd) lossObj).getAdInfo().adSource)) {
                            source = "tt";
                        } else if ("ks".equals(((UnionRewardVideoAd) lossObj).getAdInfo().adSource)) {
                            source = "kuai";
                        }
                        // With a non-empty source, the report cpm times 100 replaces the price.
                        // The loser's record gets ecpmRank as that value divided by 100 (report
                        // cpm 4.2 gives rank "4.2") and ecpmTier as the source.
                        if (!TextUtils.isEmpty(biddingReportData.getSource())) {
                            reportPrice = biddingReportData.getReportCpm() * 100;
                            ((UnionRewardVideoAd) lossObj).getAdInfo().ecpmRank = reportPrice / 100 + "";
                            ((UnionRewardVideoAd) lossObj).getAdInfo().ecpmTier = biddingReportData.getSource();
                        }
                    } else {
                        // With no usable loser the slot's average cpm is scaled by 100: an average
                        // of 2.5 sends 250.
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    }

                    // The double price is truncated to int, so 349.99 sends 349. Result "0" goes
                    // with the win notification below, which sends the winner's own ecpm.
                    BiddingInfo info = BiddingInfo.newBuilder().setAdnName(source).setPrice((int) reportPrice).setBidType("RTB").setResult("0").build();
                    BiddingInfoList infoList = BiddingInfoList.newBuilder().add(info).build();
                    ((RewardVideoAdWrapper) winObj).rewardedVideoAd.sendNotification(true, ((UnionRewardVideoAd) winObj).getAdInfo().ecpm, 0, infoList);

                    AdEventReporter.reportBidding("noah", slotId, ((UnionRewardVideoAd) winObj).getAdInfo(), lossObj, "third_bidding_win");
                }
            } else if (winObj instanceof UnionSplashAd) {
                // Splash wins send the loser's integer ecpm unchanged, with no scaling and no
                // lowest-cpm substitution.
                if (winObj != null && ((UnionSplashAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "noahSplash sendWinNotification eCpm:" + ((UnionSplashAd) winObj).getAdInfo().ecpm, true);

                    String source = "";
                    int ecpm = 0;
                    // Without a splash loser the price stays 0 and the source name stays empty.
                    if (lossObj != null && lossObj instanceof UnionSplashAd && ((UnionSplashAd) lossObj).getAdInfo() != null) {
                        if ("gdt".equals(((UnionSplashAd) lossObj).getAdInfo().adSource)) {
                            source = "ylh";
                        } else if ("tt".equals(((UnionSplashAd) lossObj).getAdInfo().adSource)) {
                            source = "tt";
                        } else if ("ks".equals(((UnionSplashAd) lossObj).getAdInfo().adSource)) {
                            source = "kuai";
                        }
                        ecpm = ((UnionSplashAd) lossObj).getAdInfo().ecpm;
                    }

                    // The winner's own ecpm goes in the notification, and the loser's ecpm goes in
                    // the bidding info.
                    BiddingInfo info = BiddingInfo.newBuilder().setAdnName(source).setPrice(ecpm).setBidType("RTB").setResult("0").build();
                    BiddingInfoList infoList = BiddingInfoList.newBuilder().add(info).build();
                    ((UnionSplashAd) winObj).getNoahSplashAd().sendNotification(true, ((UnionSplashAd) winObj).getAdInfo().ecpm, 0, infoList);

                    AdEventReporter.reportBidding("noah", slotId, ((UnionSplashAd) winObj).getAdInfo(), lossObj, "third_bidding_win");
                }
            } else if (winObj instanceof UnionFeedAd) {
                // The average cpm times 100 is the default. A loser with ad info replaces it with
                // its own integer ecpm.
                int ecpm = (int) (AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100);
                // The loser is cast to UnionFeedAd without a type check. An exception here is
                // caught below and reported as a bidding error.
                if (lossObj != null && ((UnionFeedAd) lossObj).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "noah feed sendWinNotification ecpm=" + ((UnionFeedAd) lossObj).getAdInfo().ecpm, true);
                    ecpm = ((UnionFeedAd) lossObj).getAdInfo().ecpm;
                }
                ((UnionFeedAd) winObj).getNoahFeedAd().sendWinNotification(ecpm);
                // Every branch that notifies reports the outcome as "third_bidding_win" with the
                // winner's record and the loser object.
                AdEventReporter.reportBidding("noah", slotId, ((UnionFeedAd) winObj).getAdInfo(), lossObj, "third_bidding_win");
            }
        } catch (Exception e) {
            // Any exception ends the notification and is sent as a bidding error event.
            BLogger.e("UAD_BIDDING_LOG", "noah sendWinNotification Exception:" + e.getMessage());
            AdEventReporter.reportBiddingError("noah", slotId, "third_bidding_win", e.getLocalizedMessage());
        }

    }

    /**
     * Tells a losing Noah ad who won and at what price. The branch is picked when either argument
     * has the right type. Inside a branch, the winner, if present, decides the price. With no
     * winner, the slot average is sent with the name "other".
     */
    public static void sendLossNotification2(long slotId, Object winObj, Object lossObj) {

        try {
            // The winner is cast to UnionRewardVideoAd as well. A winner of another type throws,
            // and the catch reports a bidding error.
            if ((winObj instanceof UnionRewardVideoAd) || (lossObj instanceof UnionRewardVideoAd)) {
                BLogger.d("UAD_BIDDING_LOG", "noah 竞败");
                if (winObj != null && ((UnionRewardVideoAd) winObj).getAdInfo() != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winObj).getAdInfo().slotId);
                    // The same "1" substitution as in the win path: winner cpm "6.00" gives 600,
                    // and "1" with lowest cpm 3 gives 300.
                    String strPrice = "1".equals(((UnionRewardVideoAd) winObj).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionRewardVideoAd) winObj).getAdInfo().cpm;
                    int reportPrice = (int) (Double.parseDouble(strPrice) * 100);
                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification lowestCpm:" + lowestCpm + " reportPrice:" + reportPrice + " strPrice：" + Double.parseDouble(strPrice) * 100, true);

                    // When the report data has a source, its cpm times 100 is used instead. The
                    // loser's ecpmRank becomes that int divided by 100.0: report cpm 3.456 gives
                    // 345 and rank "3.45".
                    BiddingReportData biddingReportData = BiddingReporter.buildLossReportData("noah", (UnionRewardVideoAd) winObj, (UnionRewardVideoAd) lossObj);
                    if (!TextUtils.isEmpty(biddingReportData.getSource())) {
                        reportPrice = (int) (biddingReportData.getReportCpm() * 100);
                        ((UnionRewardVideoAd) lossObj).getAdInfo().ecpmRank = reportPrice / 100.0 + "";
                        ((UnionRewardVideoAd) lossObj).getAdInfo().ecpmTier = biddingReportData.getSource();
                    }

                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification reportPrice:" + reportPrice);

                    // The winner's adSource is mapped to "ylh", "tt" or "kuai" as in the win path.
                    // Any other source leaves the name empty.
                    String source = "";
                    if ("gdt".equals(((UnionRewardVideoAd) winObj).getAdInfo().adSource)) {
                        source = "ylh";
                    } else if ("tt".equals(((UnionRewardVideoAd) winObj).getAdInfo().adSource)) {
                        source = "tt";
                    } else if ("ks".equals(((UnionRewardVideoAd) winObj).getAdInfo().adSource)) {
                        source = "kuai";
                    }
                    // Result "1" goes with the loss notification, which sends the loser's own
                    // ecpm.
                    BiddingInfo info = BiddingInfo.newBuilder().setAdnName(source).setPrice(reportPrice).setBidType("RTB").setResult("1").build();
                    BiddingInfoList infoList = BiddingInfoList.newBuilder().add(info).build();

                    ((RewardVideoAdWrapper) lossObj).rewardedVideoAd.sendNotification(false, ((UnionRewardVideoAd) lossObj).getAdInfo().ecpm, 1, infoList);

                    AdEventReporter.reportBidding("noah", slotId, ((UnionRewardVideoAd) winObj).getAdInfo(), (UnionRewardVideoAd) lossObj, "third_bidding_loss");

                } else if (winObj == null && lossObj != null) {
                    // With no winner, the slot's average cpm times 100 is sent under the name
                    // "other", for example 1.8 gives 180. The report then carries a null winner
                    // record.
                    int reportPrice = (int) (AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100);
                    BLogger.d("UAD_BIDDING_LOG", "noah sendLossNotification:" + reportPrice);
                    BiddingInfo info = BiddingInfo.newBuilder().setAdnName("other").setPrice(reportPrice).setBidType("RTB").setResult("1").build();
                    BiddingInfoList infoList = BiddingInfoList.newBuilder().add(info).build();
                    ((RewardVideoAdWrapper) lossObj).rewardedVideoAd.sendNotification(false, ((UnionRewardVideoAd) lossObj).getAdInfo().ecpm, 1, infoList);
                    AdEventReporter.reportBidding("noah", slotId, null, lossObj, "third_bidding_loss");
                }
            } else if ((winObj instanceof UnionSplashAd) || (lossObj instanceof UnionSplashAd)) {
                BLogger.d("UAD_BIDDING_LOG", "noahSplash loss");
                // Splash losses are notified only when there is a winner with ad info. A missing
                // winner sends nothing and reports nothing.
                if (winObj != null && ((UnionSplashAd) winObj).getAdInfo() != null) {
                    String source = "";
                    if ("gdt".equals(((UnionSplashAd) winObj).getAdInfo().adSource)) {
                        source = "ylh";
                    } else if ("tt".equals(((UnionSplashAd) winObj).getAdInfo().adSource)) {
                        source = "tt";
                    } else if ("ks".equals(((UnionSplashAd) winObj).getAdInfo().adSource)) {
                        source = "kuai";
                    }

                    // The winner's integer ecpm is sent unscaled, matching the splash win path.
                    BiddingInfo info = BiddingInfo.newBuilder().setAdnName(source).setPrice(((UnionSplashAd) winObj).getAdInfo().ecpm).setBidType("RTB").setResult("1").build();
                    BiddingInfoList infoList = BiddingInfoList.newBuilder().add(info).build();
                    ((UnionSplashAd) lossObj).getNoahSplashAd().sendNotification(false, ((UnionSplashAd) lossObj).getAdInfo().ecpm, 1, infoList);

                    AdEventReporter.reportBidding("noah", slotId, ((UnionSplashAd) winObj).getAdInfo(), lossObj, "third_bidding_loss");
                }
            } else if ((winObj instanceof UnionFeedAd) || (lossObj instanceof UnionFeedAd)) {
                // The feed price is derived from the winner's cpm string and sent with reason 1 to
                // the Noah feed ad.
                if (winObj != null && ((UnionFeedAd) winObj).getAdInfo() != null) {
                    BLogger.d("UAD_FEED_LOG", "noah feed sendLossNotification ecpm=" + Double.parseDouble(((UnionFeedAd) winObj).getAdInfo().cpm) * 100);
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionFeedAd) winObj).getAdInfo().slotId);
                    // A winner cpm of "1" is replaced by the slot's lowest cpm. Otherwise the
                    // string is parsed: "4.20" gives 420.
                    String price = "1".equals(((UnionFeedAd) winObj).getAdInfo().cpm) ? String.valueOf(lowestCpm) : ((UnionFeedAd) winObj).getAdInfo().cpm;
                    int ecpm = (int) (Double.parseDouble(price) * 100);
                    ((UnionFeedAd) lossObj).getNoahFeedAd().sendLossNotification(ecpm, 1);

                    AdEventReporter.reportBidding("noah", slotId, ((UnionFeedAd) winObj).getAdInfo(), lossObj, "third_bidding_loss");
                } else if (winObj == null && lossObj != null) {
                    // With no winner, the average cpm is scaled by 100 and truncated: 2.345 gives
                    // 234.
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_FEED_LOG", "gdt feed sendLossNotification avgCpm=" + avgCpm, true);
                    ((UnionFeedAd) lossObj).getNoahFeedAd().sendLossNotification((int) (avgCpm * 100), 1);
                    AdEventReporter.reportBidding("noah", slotId, null, lossObj, "third_bidding_loss");
                }
            }

        } catch (Exception e) {
            // Exceptions, including failed casts and unparsable cpm strings, end the notification
            // and are sent as a "third_bidding_loss" error event.
            BLogger.e("UAD_BIDDING_LOG", "noah sendLossNotification Exception:" + e.getMessage());
            AdEventReporter.reportBiddingError("noah", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }

    }
}
