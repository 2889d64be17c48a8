/*
 * Wraps one loaded rewarded-video ad from any of several ad networks behind the UnionRewardVideoAd
 * interface, selecting the network by the sourceName string set at construction. The constructors
 * record creation time and the AdRecord; the dedicated constructors also fill the matching ad
 * field, while the generic one expects callers to assign a public ad field afterwards. Cache age,
 * validity and price are derived from createTime and the AdRecord. showRewardVideoAd drops the
 * slot from the bidding cache, then on the main thread forwards each network's callbacks to the
 * single UnionRewardAdInteractionListener and reports events through AdEventReporter or
 * ReportHandler.
 */
package com.lannevel.union.sdk.adinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.huawei.hms.ads.reward.RewardAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.bidding.BiddingLossNotifier;
import com.lannevel.union.sdk.hz.Ak;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.OppoAdHelper;
import com.lannevel.union.sdk.init.PddRewardVideoHelper;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.lannevel.union.sdk.init.VivoAdBridge;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.JsonUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.lannevel.union.sdk.utils.ViewUtils;
import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.elravo.api.RewardedVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.xunmeng.amiibo.rewardvideo.RewardVideoAD;

import java.util.HashMap;
import java.util.Map;

/**
 * 包装对象，实现打广告时的 callback 接口
 */
public final class RewardVideoAdWrapper implements UnionRewardVideoAd {

    /**
     * Set when the "tt" ad reports onAdShow and read on close and reward to compute exposure time
     * in milliseconds; it stays 0 for other sources.
     */
    long showStartTime = 0;
    /**
     * Per-ad metadata (price, slot ids, package, validity) read by most getters and sent with
     * every report; many methods treat null as "no metadata" and fall back to defaults.
     */
    AdRecord adInfo;

    /**
     * Source key such as "tt", "ks", "adx", "gdt" or "smb"; it alone decides which ad field
     * showRewardVideoAd and isValid consult.
     */
    private String sourceName;
    /**
     * Ad objects for each network; only the one matching sourceName is expected to be non-null,
     * and several are cleared after show so the same wrapper cannot show them twice.
     */
    public com.qq.e.ads.rewardvideo.RewardVideoAD gdtAd;
    public com.baidu.mobads.sdk.api.RewardVideoAd rewardAd;
    public TTRewardVideoAd ttAd;
    public KsRewardVideoAd ksAd;
    public UnifiedVivoRewardVideoAd vivoAd;
    public RewardVideoAD pddAd;
    public RewardAd huaweiAd;
    public RewardVideoAd oppoAd;
    public IQyRewardVideoAd iqyAd;
    public RewardedVideoAd rewardedVideoAd;
    public WindRewardVideoAd sigmobAd;
    private LiquidRewardVideoAd liquidAd;

    /**
     * Milliseconds since epoch when this wrapper was built; the base for getCacheTime and the
     * expiry check in isValid.
     */
    private long createTime = 0;
    private UnionRewardAdInteractionListener interactionListener;

    /**
     * Bound to the main looper so the show logic and SDK listener registration run on the UI
     * thread whatever thread calls showRewardVideoAd.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The "tt", "ks" and "adx" constructors each fill their own ad field, so no public field needs
     * setting afterwards for these sources.
     */
    public RewardVideoAdWrapper(TTRewardVideoAd mttRewardVideoAd, AdRecord adRecord) {
        createTime = System.currentTimeMillis();
        sourceName = "tt";
        ttAd = mttRewardVideoAd;
        adInfo = adRecord;
    }

    public RewardVideoAdWrapper(KsRewardVideoAd ttRewardVideoAd, AdRecord adRecord) {
        createTime = System.currentTimeMillis();
        sourceName = "ks";
        ksAd = ttRewardVideoAd;
        adInfo = adRecord;

    }

    public RewardVideoAdWrapper(LiquidRewardVideoAd liquidRewardVideoAd, AdRecord adRecord) {
        createTime = System.currentTimeMillis();
        sourceName = "adx";
        liquidAd = liquidRewardVideoAd;
        adInfo = adRecord;

    }
    /**
     * Generic constructor for sources without a dedicated one; the caller must assign the matching
     * public ad field, otherwise showRewardVideoAd finds it null and falls to the no-show report.
     */
    public RewardVideoAdWrapper(AdRecord adRecord, String sourceName) {
        createTime = System.currentTimeMillis();
        this.sourceName = sourceName;
        adInfo = adRecord;
    }

    @Override
    public AdRecord getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdRecord adRecord) {
        this.adInfo = adRecord;
    }

    @Override
    public void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public UnionRewardAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    /**
     * Returns the ad's age in whole seconds as a string, truncated by integer division; e.g.
     * created 125,400 ms ago gives "125".
     */
    @Override
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - createTime)/1000;
    }

    /**
     * Starts at "0" and uses adInfo.cpm, but for "adx" and "ctest" records the ecpmPrice value
     * replaces it, so those two sources report their bid price instead.
     */
    @Override
    public String getCpm() {
        String cpm = "0";
        if(adInfo != null) {
            cpm = adInfo.cpm;
        }
        if(adInfo != null && ("adx".equals(adInfo.adSource) || "ctest".equals(adInfo.adSource))){
            cpm = adInfo.ecpmPrice;
        }
        return cpm;
    }

    @Override
    public String getWfSort() {
        if(adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    /**
     * For "adx" with a live ad object the id comes from that ad; otherwise the unit id of the
     * record, or an empty string when there is no record.
     */
    @Override
    public String getId() {
        if("adx".equalsIgnoreCase(sourceName)) {
            if (liquidAd != null) {
                return liquidAd.getId();
            }
        }
        if(adInfo != null) {
            return adInfo.unitId;
        }
        return "";
    }

    /**
     * Expires first by age, then for "op", "gdt", "noah", "smb" and "iqy" defers to the SDK's own
     * readiness when the ad object exists; every other case within the age limit counts as valid.
     * Example: validTime 300000 and age 310000 ms returns false before any SDK check.
     */
    @Override
    public boolean isValid() {
        long maxAlive = 1000*60*10; // 默认缓存10分钟
        // A validTime of zero or less keeps the ten-minute default of 600000 ms.
        if(adInfo != null && adInfo.validTime > 0) {
            maxAlive = adInfo.validTime;
        }
        if(System.currentTimeMillis() - createTime >= maxAlive){
            return false;
        }
        if ("op".equals(sourceName)){
            if (oppoAd != null) {
                return oppoAd.isReady();
            }
        }
        if ("gdt".equals(sourceName)) {
            if(gdtAd != null) {
                return gdtAd.isValid();
            }
        }
        if ("noah".equals(sourceName)){
            if (rewardedVideoAd != null) {
                return rewardedVideoAd.isValid();
            }
        }
        if ("smb".equals(sourceName)){
            if (sigmobAd != null) {
                return sigmobAd.isReady();
            }
        }
        if ("iqy".equals(sourceName)) {
            if(iqyAd != null) {
                return iqyAd.isValid();
            }
        }

        return true;
    }

    @Override
    public int getProType() {
        if (this.adInfo != null) {
            return adInfo.proType;
        }
        return -1;
    }

    @Override
    public boolean isApp() {
        if (this.adInfo != null) {
            return adInfo.isApp;
        }
        return true;
    }

    /**
     * True only when the record's ecpmAdjust is exactly the string "1"; a missing record or any
     * other value gives false.
     */
    @Override
    public boolean isClose() {
        if (this.adInfo != null) {
            return "1".equals(adInfo.ecpmAdjust);
        }
        return false;
    }

    /**
     * Reward index passed to onRewardVerify: 2 while AdConfig.isSecondary is set, otherwise 1.
     */
    @Override
    public int getAdIndex() {
        int index = 1;
        if(AdConfig.isSecondary) {
            index = 2;
        }
        return index;
    }

    @Override
    public String source() {
        if (adInfo != null) {
            return adInfo.adSource;
        }
        return null;
    }

    /**
     * Runs its bidding cleanup on the calling thread, then posts the actual show to the main
     * thread, so the show happens asynchronously after this method returns.
     */
    @Override
    public void showRewardVideoAd(final Activity activity) {
        BLogger.d("UAD_LOG","showRewardVideoAd this.adSource "+ sourceName);
        UnionActivityUtils.getInstance().setCurrentNotAdActivity(activity);
        // The loss notice and cache removal both key on fallbackSlotId and run before the post, so
        // a later lookup of that slot no longer finds this entry even if showing fails.
        if (adInfo != null) {
            // 交给游戏之后才到的 new bidding 竞价输给了本次展示：竞败通知后移出队列
            BiddingLossNotifier.sendLossNotification(adInfo.fallbackSlotId, this);
            AdConfig.newRewardVideoCache.remove(adInfo.fallbackSlotId);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Defaults to not visible when there is no record; the value only reaches the
                // "adx" ad's show call.
                boolean visible = false;
                if (adInfo != null) {
                    // Stamps the cache age in seconds at the moment of showing into ecpmBase so
                    // later reports built from the record carry it.
                    adInfo.ecpmBase = getCacheTime();
                    visible = adInfo.visible;
                }
                // Counted before the source is known to be showable, so no-show paths are counted
                // too.
                UnionRewardAdCountUtils.addRewardAdCount();
                // Branches test sourceName case-insensitively together with a non-null ad object;
                // a name whose ad object is null skips its branch and ends in the final no-show
                // report.
                if (("adx".equalsIgnoreCase(sourceName) || "ctest".equalsIgnoreCase(sourceName)) && liquidAd != null) { // adx 广告
                    // Captures the listener when the runnable runs; replacing the listener
                    // afterwards does not change the callbacks already registered with the SDK ad.
                    final UnionRewardAdInteractionListener interactionListener = RewardVideoAdWrapper.this.interactionListener;
                    liquidAd.setInteractionListener(new LiquidRewardVideoAd.InteractionListener() {

                        @Override
                        public void onAdShow() {
                            if (interactionListener != null) {
                                interactionListener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdClick(int clickType) {
                            if (interactionListener != null) {
                                interactionListener.onAdVideoBarClick();
                            }
                        }

                        // On close, the listener (possibly null) is handed to the again-dialog
                        // helper and the next full-screen video is preloaded for the same record.
                        @Override
                        public void onAdClose() {
                            FeedDialogUtils.showAgainDialog(interactionListener, adInfo);
                            AdSlotRouter.preloadFullVideoAd(adInfo);
                        }

                        @Override
                        public void onVideoComplete() {
                            if (interactionListener != null) {
                                interactionListener.onVideoComplete();
                            }
                        }

                        // Reward is always reported as valid with amount 0 for this source.
                        @Override
                        public void onRewardVerify() {
                            if (interactionListener != null) {
                                interactionListener.onRewardVerify(true,getAdIndex(),0,"");
                            }
                        }
                    });

                    liquidAd.showRewardVideoAd(activity,visible);
                } else if ("tt".equalsIgnoreCase(sourceName) && ttAd != null) {
                    final UnionRewardAdInteractionListener interactionListener = RewardVideoAdWrapper.this.interactionListener;
                    if (ttAd != null) {
                        ttAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                // Records the show start here; onAdClose and the reward callbacks
                                // subtract it to get exposure time, so they assume onAdShow ran
                                // first.
                                AdEventReporter.reportShow(adInfo);
                                showStartTime = System.currentTimeMillis();
                                if (interactionListener != null) {
                                    interactionListener.onAdShow();
                                }
                                // Keyboard monitoring started here is stopped in onAdClose,
                                // pairing the two calls over the ad's visible lifetime.
                                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                                if(null != adInfo) {
                                    Ak.c(adInfo.packageName);
                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                AdEventReporter.reportBarClick(adInfo);
                                if (interactionListener != null) {
                                    interactionListener.onAdVideoBarClick();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                AdEventReporter.reportClose(adInfo);
                                // Exposure duration in milliseconds since onAdShow; e.g. shown at
                                // 1,000,000 and closed at 1,031,500 gives 31500.
                                long exposuerTime = System.currentTimeMillis()-showStartTime;
                                AdEventReporter.reportPlayDuration(adInfo, exposuerTime);
                                FeedDialogUtils.showAgainDialog(interactionListener, adInfo);
                                AdSlotRouter.preloadFullVideoAd(adInfo);
                                SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                            }

                            @Override
                            public void onVideoComplete() {
                                AdEventReporter.reportVideoComplete(adInfo);
                                if (interactionListener != null) {
                                    interactionListener.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoError() {
                                if (interactionListener != null) {
                                    interactionListener.onVideoError();
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                AdEventReporter.reportSkip(adInfo);
                                if (interactionListener != null) {
                                    interactionListener.onSkippedVideo();
                                }
                            }

                            // A rewardType of 0 is the path that grants the reward: it sets
                            // AdConfig.rewardGranted, reports "ad_reward" and notifies the
                            // listener; any other type is only reported as "ad_reward_advanced"
                            // and never reaches the listener.
                            @Override
                            public void onRewardArrived(final boolean isRewardValid, int rewardType, Bundle extraInfo) {
                                final AdRecord record = adInfo;
                                final long exposureTime = System.currentTimeMillis() - showStartTime;
                                final int deRewardType = rewardType;
                                if (rewardType != 0) {
                                    Map<String, String> params = AdEventReporter.buildParams(record);
                                    params.put("exposureTime", String.valueOf(exposureTime));
                                    params.put("rewardType", String.valueOf(deRewardType));
                                    params.put("rewardVerify", String.valueOf(isRewardValid));
                                    // Extra SDK data is serialized to JSON so it fits the
                                    // string-only parameter map.
                                    params.put("extraInfo", JsonUtils.getJson(extraInfo));
                                    ReportHandler.onEvent("ad_reward_advanced", params);
                                } else {
                                    AdConfig.rewardGranted = true;
                                    Map<String, String> params = AdEventReporter.buildParams(record);
                                    params.put("exposureTime", String.valueOf(exposureTime));
                                    params.put("rewardType", String.valueOf(deRewardType));
                                    params.put("rewardVerify", String.valueOf(isRewardValid));
                                    params.put("extraInfo", JsonUtils.getJson(extraInfo));
                                    ReportHandler.onEvent("ad_reward", params);
                                    // Category 3 records also clear the click hint views once the
                                    // reward is granted.
                                    if (record != null && record.adCategory == 3) {
                                        ViewUtils.removeClickViewTips();
                                    }
                                    if (interactionListener != null) {
                                        // Passes the index from getAdIndex and 3000 as the amount
                                        // argument; the final empty string is the reward name.
                                        interactionListener.onRewardVerify(isRewardValid, getAdIndex(), 3000, "");
                                    }
                                }
                            }

                            // Reported as "ad_old_reward" only; this callback never notifies the
                            // listener or sets rewardGranted, so granting rests on
                            // onRewardArrived.
                            @Override
                            public void onRewardVerify(final boolean isRewardValid, final int rewardAmount, final String rewardName, final int errorCode, final String errorMsg) {
                                final AdRecord record = adInfo;
                                final long exposureTime = System.currentTimeMillis() - showStartTime;
                                Map<String, String> params = AdEventReporter.buildParams(record);
                                params.put("exposureTime", String.valueOf(exposureTime));
                                params.put("rewardAmount", String.valueOf(rewardAmount));
                                params.put("rewardVerify", String.valueOf(isRewardValid));
                                params.put("rewardName", String.valueOf(rewardName));
                                params.put("errorCode", String.valueOf(errorCode));
                                // errorMsg goes in unconverted, unlike the other values wrapped by
                                // String.valueOf.
                                params.put("errorMsg", errorMsg);
                                ReportHandler.onEvent("ad_old_reward", params);
                            }
                        });

                        // A download listener is attached only when the ad reports interaction
                        // type 4; other types get no download reporting.
                        if (ttAd.getInteractionType() == 4) {
                            ttAd.setDownloadListener(new TTAppDownloadListener() {
                                // Per-listener flags so repeated progress or finish callbacks
                                // report download start and finish at most once each.
                                private boolean downloadFinished = false;
                                private boolean downloadStarted = false;
                                @Override
                                public void onIdle() {

                                }

                                @Override
                                public void onDownloadActive(long l, long l1, String s, String s1) {
                                    if (!downloadStarted) {
                                        BLogger.d("UAD_LOG","头条激励视频广告下载开始");
                                        AdEventReporter.reportDownloadStart(adInfo);
                                        downloadStarted = true;
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long l, long l1, String s, String s1) {

                                }

                                @Override
                                public void onDownloadFailed(long l, long l1, String s, String s1) {
                                    BLogger.d("UAD_LOG","头条激励视频广告下载出错");
                                }

                                @Override
                                public void onDownloadFinished(long l, String s, String s1) {
                                    if (!downloadFinished) {
                                        BLogger.d("UAD_LOG","头条激励视频广告下载完成");
                                        AdEventReporter.reportDownloadFinish(adInfo);
                                        // Registers the record for install tracking by its package
                                        // name; without a record the finish is reported but no
                                        // install listener is added.
                                        if (adInfo != null) {
                                            String pkg = adInfo.packageName;
                                            BLogger.d("UAD_LOG","准备安装头条激励视频广告 " + pkg);
                                            ToutiaoAdLoader.addInstallListener(pkg, adInfo);
                                        }
                                        downloadFinished = true;
                                    }
                                }

                                @Override
                                public void onInstalled(String s, String s1) {

                                }
                            });
                        }
                    }
                    // Clearing ttAd after show makes a second call on this wrapper skip the "tt"
                    // branch and end in the no-show report.
                    ttAd.showRewardVideoAd(activity);
                    ttAd = null;
                } else if ("gdt".equalsIgnoreCase(sourceName) && gdtAd != null) {
                    BLogger.d("UAD_LOG","GDTHelper.showRewardVideoAd");
                    BannerSdkLoader.showRewardVideo(gdtAd);
                } else if ("ssp".equalsIgnoreCase(sourceName)) {
                    // Passes rewardAd without a null check, unlike most other branches which test
                    // their ad object in the condition.
                    SspAdManager.showRewardVideo(rewardAd);
                } else if ("ks".equalsIgnoreCase(sourceName) && ksAd != null) {
                    final KsRewardVideoAd currentAd = ksAd;
                    final UnionRewardAdInteractionListener interactionListener = RewardVideoAdWrapper.this.interactionListener;
                    // An ad that is no longer enabled is not shown; instead a no-show event tagged
                    // "ks" is reported.
                    if (currentAd != null && currentAd.isAdEnable()) {
                        // The listener class receives this wrapper as well, so it can read adInfo
                        // and getAdIndex when relaying callbacks.
                        currentAd.setRewardAdInteractionListener(new KsRewardListener(RewardVideoAdWrapper.this, interactionListener));
                        currentAd.showRewardVideoAd(activity, null);
                    } else {
                        BLogger.e("UAD_LOG","暂⽆可⽤激励视频⼴告，请等待缓存加载或者重新刷新");
                        AdEventReporter.reportNoShow(adInfo, "ks");
                    }
                } else if ("vv".equalsIgnoreCase(sourceName)) {
                    VivoAdBridge.showRewardVideo(vivoAd, activity);
                    // Cleared after handing off to the bridge, so this wrapper shows the "vv" ad
                    // at most once.
                    vivoAd = null;
                } else if ("op".equalsIgnoreCase(sourceName) && oppoAd != null) {
                    OppoAdHelper.showAd(oppoAd);
                } else if ("hw".equalsIgnoreCase(sourceName) && huaweiAd != null) {
                    final UnionRewardAdInteractionListener interactionListener = RewardVideoAdWrapper.this.interactionListener;
                    if (huaweiAd != null) {
                        // The listener is set immediately before show so the first callbacks from
                        // show are already routed.
                        huaweiAd.setRewardAdListener(new HuaweiRewardAdListener(RewardVideoAdWrapper.this, interactionListener));
                    }
                    huaweiAd.show(activity);
                } else if ("pdd".equalsIgnoreCase(sourceName) && pddAd != null) {
                    PddRewardVideoHelper.showRewardVideoAd(pddAd);
                } else if("noah".equalsIgnoreCase(sourceName) && rewardedVideoAd != null) {
                    RewardedVideoAd rvAd = rewardedVideoAd;
                    // Readiness is checked again at show time because the ad may have expired
                    // since isValid was last called.
                    if (rvAd != null && rvAd.isValid()) {
                        BLogger.d("UAD_LOG","noah 展示广告");
                        rvAd.show();
                    } else {
                        BLogger.d("UAD_LOG","noah noShowRewardVideoAd");
                        AdEventReporter.reportNoShow(adInfo, "noah");
                    }
                } else if ("smb".equalsIgnoreCase(sourceName) && adInfo != null && sigmobAd != null) {
                    WindRewardVideoAd mWindRewardVideo = sigmobAd;
                    AdRecord deAdInfo = adInfo;
                    // Any exception from the readiness check or show is logged and swallowed, so
                    // nothing reaches the caller or the listener.
                    try {
                        if (mWindRewardVideo != null && mWindRewardVideo.isReady()) {
                            BLogger.d("UAD_LOG","Sigmob reward show...");
                            HashMap<String, String> option = new HashMap<>();
                            option.put("scene_id", String.valueOf(deAdInfo.slotId));
                            option.put("scene_desc", "看视频奖励");
                            mWindRewardVideo.show(option);
                        } else {
                            BLogger.d("UAD_LOG","Sigmob noShowRewardVideoAd:" + deAdInfo.unitId);
                            AdEventReporter.reportNoShow(deAdInfo, "smb");
                        }
                    } catch (Exception e) {
                        BLogger.d("UAD_LOG","Sigmob reward error:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else if ("iqy".equalsIgnoreCase(sourceName) && iqyAd != null) {
                    final UnionRewardAdInteractionListener interactionListener = RewardVideoAdWrapper.this.interactionListener;
                    if (iqyAd != null) {
                        iqyAd.setRewardVideoAdInteractionListener(new IqyRewardListener(RewardVideoAdWrapper.this,interactionListener));
                    }
                    iqyAd.showRewardVideoAd(activity);
                    // Cleared after show, as with "tt" and "vv", so a repeat call falls to the
                    // final no-show report.
                    iqyAd = null;
                } else {
                    // Reached for unknown source names and for known ones whose ad object is null;
                    // the report carries the raw sourceName.
                    BLogger.e("UAD_LOG","noShowRewardVideoAd");
                    AdEventReporter.reportNoShow(adInfo, sourceName);
                }
            }
        });
    }


}
