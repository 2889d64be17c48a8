/*
 * Wraps one loaded full-screen, interstitial or express ad from one of several ad sources behind
 * the UnionFullScreenVideoAd interface, choosing behaviour from the sourceName tag plus whichever
 * ad field is non-null. Every constructor stamps createTime, which drives both the cache age from
 * getCacheTime and the expiry test in isValid. The AdRecord supplies cpm, unit id, sort and
 * validity settings, and each getter has a fallback for when it is null. showFullScreenVideoAd
 * posts to the main thread, writes the cache age into the record and bumps the shared show
 * counter. It then runs the first branch whose tag and ad field match: the ad is shown through its
 * own SDK, routed into the FeedDialogUtils dialog, or reported as a no-show.
 */
package com.lannevel.union.sdk.adinfo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.bidding.AdDuplicateChecker;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.init.VivoAdBridge;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.norvabex.sspsdk.IQyFullScreenAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

import java.util.HashMap;

public final class FullScreenAdWrapper implements UnionFullScreenVideoAd {

    /**
     * Each constructor fills at most one of these ad fields; sources without a matching
     * constructor are assigned straight onto the public field. showFullScreenVideoAd picks its
     * branch from whichever field is non-null together with sourceName.
     */
    public TTFullScreenVideoAd ttFullScreenAd;
    public UnifiedInterstitialAD gdtInterstitialAd;
    public KsFullScreenVideoAd ksFullScreenAd;
    public ExpressInterstitialAd expressAd;
    public TTNativeExpressAd sspExpressAd;
    public NativeExpressADView gdtExpressView;
    public ExpressResponse fullScreenAd;
    public KsFeedAd ksFeedAd;
    /**
     * Source tag, compared case-insensitively when showing; for "tt", "gdt", "ks" and "ssp" the
     * non-null ad field then decides between a native show and the feed dialog.
     */
    public String sourceName;

    public IQyFullScreenAd iqyAd;
    public WindNewInterstitialAd sigmobAd;
    public UnifiedVivoInterstitialAd vivoAd;

    /**
     * Set when an "iqy" ad reports onAdShow; its close handler subtracts it from the close time to
     * get the play duration.
     */
    public long showTime = 0;
    /**
     * Set once per constructor and never reset, so the cache age and expiry count from when the
     * wrapper was built.
     */
    private long createTime = 0;
    AdRecord adInfo;
    public UnionFullScreenAdInteractionListener interactionListener;
    public boolean pendingFlag;
    public FeedDialogUtils.AdRenderListener renderListener;
    /**
     * Bound to the main looper so that showing and the posted "iqy" close and error callbacks run
     * on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    int counter = 0;

    /**
     * Static, so the value is shared by every wrapper; only the two "tt" constructors reset it to
     * 0.
     */
    public static int adTypeFlag;

    /**
     * Full-screen video from the "tt" source; it is shown by the first "tt" branch with its own
     * interaction and download listeners.
     */
    public FullScreenAdWrapper(TTFullScreenVideoAd ad, AdRecord adRecord) {
        createTime = System.currentTimeMillis();
        sourceName = "tt";
        this.ttFullScreenAd = ad;
        this.adInfo = adRecord;
        this.adTypeFlag = 0;
    }

    public FullScreenAdWrapper(KsFullScreenVideoAd ad, AdRecord adRecord) {
        createTime = System.currentTimeMillis();
        sourceName = "ks";
        this.ksFullScreenAd = ad;
        this.adInfo = adRecord;
    }

    public FullScreenAdWrapper(ExpressResponse ad, AdRecord adRecord) {
        createTime = System.currentTimeMillis();
        sourceName = "ssp";
        this.fullScreenAd = ad;
        this.adInfo = adRecord;
    }

    /**
     * Template ad under the "tt" tag, kept in sspExpressAd, so it skips the first "tt" branch and
     * is shown in the feed dialog instead.
     */
    public FullScreenAdWrapper(TTNativeExpressAd ad, AdRecord adRecord) {
        createTime = System.currentTimeMillis();
        sourceName = "tt";
        this.sspExpressAd = ad;
        this.adInfo = adRecord;
        this.adTypeFlag = 0;
    }

    public FullScreenAdWrapper(KsFeedAd ad, AdRecord adRecord) {
        createTime = System.currentTimeMillis();
        sourceName = "ks";
        this.ksFeedAd = ad;
        this.adInfo = adRecord;
    }

    /**
     * Generic constructor for sources whose ad object is assigned afterwards; a null record leaves
     * adInfo null, so the getters return their defaults.
     */
    public FullScreenAdWrapper(AdRecord adRecord, String s) {
        createTime = System.currentTimeMillis();
        sourceName = s;
        if (adRecord != null) {
            this.adInfo = adRecord;
        }
    }

    @Override
    public final AdRecord getAdInfo() {
        return adInfo;
    }

    @Override
    public final UnionFullScreenAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    @Override
    public final String getCacheTime() {
        // Whole seconds since creation, rounded down by integer division: 125400 ms of age gives
        // "125".
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public final String getCpm() {
        return adInfo == null ? "0" : adInfo.cpm;
    }

    @Override
    public final String getId() {
        return adInfo != null ? adInfo.unitId : "";
    }

    @Override
    public final String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    @Override
    public final boolean isApp() {
        // With no record the ad is treated as an app ad.
        return adInfo != null ? adInfo.isApp : true;
    }

    @Override
    public final boolean isClose() {
        // True only when the record's ecpmAdjust is exactly "1"; false with no record.
        return adInfo != null ? "1".equals(adInfo.ecpmAdjust) : false;
    }

    @Override
    public final boolean isValid() {
        // A validTime of 0 or less, or a missing record, falls back to 600000 ms: a wrapper built
        // 601 s ago is then invalid, while one built 599 s ago passes on to the per-source checks.
        long time = (adInfo != null && adInfo.validTime > 0) ? adInfo.validTime : 600 * 1000L;//默认10分钟有效期
        BLogger.d("UAD_LOG", "isValid time= " + time);
        if (System.currentTimeMillis() - createTime >= time) {
            return false;
        } else {
            // 百度判断
            if (fullScreenAd != null && !fullScreenAd.isAdAvailable(AdUnionTool.getAdTool().getContext())) {
                return false;
            }
            //广点通判断
            if (gdtExpressView != null && !gdtExpressView.isValid()) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void setAdInfo(AdRecord adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public final void setUnionFullScreenAdInteractionListener(UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener) {
        interactionListener = listener;
    }


    /**
     * Returns at once; all the work runs later on the main thread, and the branch order matters
     * because the "tt", "gdt", "ks" and "ssp" tags each appear twice.
     */
    @Override
    public final void showFullScreenVideoAd(Activity activity) {
        BLogger.d("UAD_FULL_LOG", "showFullScreenVideoAd this.adSource " + sourceName);
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (adInfo != null) {
                    // The cache age in seconds is written before any branch runs, so the record
                    // carries it even when the ad ends up reported as not shown.
                    adInfo.ecpmBase = getCacheTime();
                }
                // Counted for every show attempt, before it is known whether any ad is shown.
                UnionRewardAdCountUtils.addRewardAdCount();
                if ("tt".equalsIgnoreCase(sourceName) && ttFullScreenAd != null) {
                    //穿山甲全屏视频
                    final TTFullScreenVideoAd ad = ttFullScreenAd;
                    // The listener is read when the posted task runs, so a listener set later is
                    // not passed to this ad.
                    final UnionFullScreenAdInteractionListener listener = interactionListener;
                    if (ad != null) {
                        ad.setFullScreenVideoAdInteractionListener(new TtFullScreenListener(FullScreenAdWrapper.this, listener));
                        // Download callbacks are attached only for interaction type 4.
                        if (ad.getInteractionType() == 4) {
                            ad.setDownloadListener(new TtFullScreenDownloadListener(FullScreenAdWrapper.this));
                        }
                    }
                    ttFullScreenAd.showFullScreenVideoAd(activity);
                    return;
                }
                if ("gdt".equalsIgnoreCase(sourceName) && gdtInterstitialAd != null) {
                    BannerSdkLoader.showInterstitial(gdtInterstitialAd, activity);
                    return;
                }
                if ("ks".equalsIgnoreCase(sourceName) && ksFullScreenAd != null) {
                    //快手全屏视频
                    final KsFullScreenVideoAd ksVideoAd = ksFullScreenAd;
                    final UnionFullScreenAdInteractionListener currentAdInterActionListener = interactionListener;
                    // The ad is shown, with its callbacks, only when it reports enabled.
                    if (ksVideoAd != null && ksVideoAd.isAdEnable()) {
                        ksVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenListener(FullScreenAdWrapper.this, currentAdInterActionListener));
                        ksVideoAd.showFullScreenVideoAd(activity, null);
                    } else {
                        BLogger.e("UAD_LOG", "暂⽆可⽤全屏视频⼴告，请等待缓存加载或者重新刷新");
                        AdEventReporter.reportNoShow(adInfo, "ks");
                    }
                    return;
                }
                // Only expressAd takes this branch; an ExpressResponse from its constructor sits
                // in fullScreenAd and reaches the dialog branch further down.
                if ("ssp".equalsIgnoreCase(sourceName) && expressAd != null) {
                    SspAdManager.showInterstitial(expressAd, adInfo, activity);
                    return;
                }

                // Taken whenever the tag matches, passing vivoAd as it stands.
                if ("vv".equalsIgnoreCase(sourceName)) {
                    VivoAdBridge.showInterstitialVideo(vivoAd, activity);
                    return;
                }

                if ("smb".equalsIgnoreCase(sourceName) && adInfo != null && sigmobAd != null) {
                    WindNewInterstitialAd interstitialAd = sigmobAd;
                    AdRecord sigmobAdInfo = adInfo;
                    try {
                        // Only a ready ad is shown, with scene_id taken from the record's slotId;
                        // otherwise a no-show is reported for the unit.
                        if (interstitialAd != null && interstitialAd.isReady()) {
                            BLogger.d("UAD_LOG", "Sigmob full show...");
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("scene_id", String.valueOf(sigmobAdInfo.slotId));
                            map.put("scene_desc", "全屏");
                            interstitialAd.show(map);
                            return;
                        } else {
                            BLogger.d("UAD_LOG", "Sigmob showFullScreenVideoAd:" + sigmobAdInfo.unitId);
                            AdEventReporter.reportNoShow(sigmobAdInfo, "smb");
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_LOG", "Sigmob full error:" + e.getMessage());
                        e.printStackTrace();
                    }
                    return;
                }

                if ("iqy".equalsIgnoreCase(sourceName) && iqyAd != null) {
                    final IQyFullScreenAd iqyFullScreenAd = iqyAd;
                    final UnionFullScreenAdInteractionListener listener = interactionListener;
                    if (iqyFullScreenAd != null) {
                        iqyFullScreenAd.setAdInteractionListener(new IQyFullScreenAd.AdInteractionListener() {
                            @Override
                            public final void onAdShow() {
                                BLogger.d("UAD_LOG", "iqy插屏onAdShow");
                                AdEventReporter.reportShow(adInfo);
                                showTime = System.currentTimeMillis();
                                if (listener != null) {
                                    listener.onAdShow();
                                }
                                // Keyboard checking starts when the ad shows and is stopped again
                                // in onAdClose.
                                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                            }

                            @Override
                            public final void onVideoComplete() {
                                BLogger.d("UAD_LOG", "iqy插屏onVideoComplete");
                                AdEventReporter.reportVideoComplete(adInfo);
                                if (listener != null) {
                                    listener.onVideoComplete();
                                }
                            }

                            @Override
                            public final void onAdClose() {
                                BLogger.d("UAD_LOG", "iqy插屏onAdClose");
                                // Ensures the caller gets exactly one onRewardVerify/onAdClose
                                // pair, even when reporting throws partway through.
                                boolean closePosted = false;
                                boolean rewardResult = false;
                                try {
                                    long currentTime = System.currentTimeMillis();
                                    AdEventReporter.reportPlayDuration(adInfo, currentTime - showTime);
                                    AdEventReporter.reportClose(adInfo);

                                    // The reward decision is made from the record together with
                                    // the play duration measured since onAdShow.
                                    final boolean isReward = AdDuplicateChecker.isRewardValid(adInfo, currentTime - showTime);
                                    rewardResult = isReward;
                                    if (isReward) {
                                        AdEventReporter.reportReward(adInfo);
                                    }

                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                BLogger.d("UAD_LOG", "iqy isReward:" + isReward);
                                                listener.onRewardVerify(isReward, 0, "");
                                                listener.onAdClose();
                                            }
                                        }
                                    });
                                    closePosted = true;
                                    // After closing, the next full-screen ad for this record is
                                    // preloaded.
                                    AdSlotRouter.preloadFullVideoAd(adInfo);
                                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                                } catch (Exception e) {
                                    BLogger.e("UAD_LOG", "iqy插屏onAdClose error:" + e.getMessage());
                                    // If the exception happened before the post, a fallback close
                                    // is posted with rewardResult, which stays false unless the
                                    // reward check had already finished. An exception after the
                                    // post adds nothing.
                                    if (!closePosted) {
                                        final boolean reward = rewardResult;
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (listener != null) {
                                                    listener.onRewardVerify(reward, 0, "");
                                                    listener.onAdClose();
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public final void onAdClick() {
                                BLogger.d("UAD_LOG", "iqy插屏onAdClick");
                                AdEventReporter.reportClick(adInfo);
                                if (listener != null) {
                                    listener.onAdVideoBarClick();
                                }
                            }

                            @Override
                            public final void onError(int code, String message) {
                                BLogger.d("UAD_LOG", "iqy插屏onError：" + code + ":" + message);
                                // Errors are only relayed to the caller, on the main thread;
                                // nothing is reported for them.
                                mainHandler.post(new Runnable() {
                                    public final void run() {
                                        if (listener != null) {
                                            listener.onVideoError();
                                        }
                                    }
                                });
                            }
                        });
                    }
                    iqyAd.showAd(activity);
                    return;
                }


                // The "tt", "gdt", "ks" and "ssp" template or feed ads are all rendered inside the
                // same FeedDialogUtils dialog, which receives this wrapper and the current
                // listener.
                if ("tt".equalsIgnoreCase(sourceName)
                        && sspExpressAd != null) {
                    //穿山甲模板广告
                    FeedDialogUtils.showFeedDialog(activity, FullScreenAdWrapper.this, interactionListener);
                    return;
                }

                if ("gdt".equalsIgnoreCase(sourceName)
                        && gdtExpressView != null) {
                    FeedDialogUtils.showFeedDialog(activity, FullScreenAdWrapper.this, interactionListener);
                    return;
                }

                if ("ks".equalsIgnoreCase(sourceName)
                        && ksFeedAd != null) {
                    //快手
                    FeedDialogUtils.showFeedDialog(activity, FullScreenAdWrapper.this, interactionListener);
                    return;
                }

                if ("ssp".equalsIgnoreCase(sourceName)
                        && fullScreenAd != null) {
                    //百度模版广告
                    FeedDialogUtils.showFeedDialog(activity, FullScreenAdWrapper.this, interactionListener);
                    return;
                }
                // Reached when no tag and ad field pair matched, for example a "gdt" wrapper with
                // neither of its ad fields set.
                AdEventReporter.reportNoShow(adInfo, sourceName);
            }
        });
    }

    @Override
    public final String source() {
        return sourceName;
    }
}
