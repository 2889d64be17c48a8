/*
 * Bridges the Sigmob Wind SDK into the union ad layer for reward video and full-screen
 * interstitial ads. initSdk starts the SDK from an "appId&appKey" string and sets a static flag,
 * and both load methods check that flag before building a request. Each load method creates a
 * wrapper and attaches a Wind listener. On load success the listener fills an AdRecord from the
 * slot, reports lifecycle events, and hands the wrapper to either request.callback or the format's
 * own listener. The wrapper keeps the Sigmob ad object in sigmobAd, which the load-success handler
 * reads for eCPM. After an auction run elsewhere, sendWinNotification and sendLossNotification
 * work out a price in SDK units (cpm times 100) and pass it to that stored ad in a notice map.
 */
package com.lannevel.union.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.adinfo.FullScreenAdWrapper;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.bidding.AdDuplicateChecker;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.bidding.BiddingReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sigmob广告桥接层。
 * 
 * 统一管理 Sigmob (Wind) SDK 的初始化、广告加载与竞价结果通知。
 */
public final class SigmobAdBridge {

    /**
     * Static flag shared by every call; it becomes true only after startWithOptions returns
     * without throwing. Once it is true, initSdk returns early, so a later call with different
     * keys has no effect.
     */
    private static boolean initialized = false;

    /**
     * 初始化 Sigmob SDK。
     *
     * @param context  应用上下文
     * @param keyInfo  格式为 "appId&appKey"，用 & 分隔
     */
    public static void initSdk(Context context, String keyInfo) {
        try {
            // An empty key or an earlier success returns without any report. If a previous attempt
            // threw, the flag is still false, so calling again retries.
            if (TextUtils.isEmpty(keyInfo) || initialized) {
                return;
            }
            // keyInfo 格式: "appId&appKey"
            String[] lift = keyInfo.split("&");
            // String.split never returns null and drops trailing empty parts, so "abc&" gives one
            // part and "a&b&c" gives three; both skip start-up with no report. "&abc" gives two
            // parts and is then rejected by the emptiness check below.
            if (lift != null && lift.length == 2) {
                String appId = lift[0];
                String appKey = lift[1];
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                    // Only a thrown exception leads to a failure report; a malformed but non-empty
                    // key string is silently ignored.
                    WindAds.sharedAds().startWithOptions(context,
                            new WindAdOptions(appId, appKey));
                    initialized = true;
                    AdEventReporter.reportInit("smb", 1, "");
                    BLogger.e("UAD_LOG", "Sigmob初始化成功");
                }
            }
        } catch (Exception e) {
            // getMessage() can be null, so the report receives an empty string in that case.
            AdEventReporter.reportInit("smb", 0, e.getMessage() != null ? e.getMessage() : "");
            BLogger.e("UAD_LOG", "Sigmob初始化失败:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 加载 Sigmob 激励视频广告。
     *
     * @param slot     广告位配置
     * @param request  Union 内部请求对象（标准化回调入口）
     */
    public static void loadRewardVideo(UnionAdSlot slot, AdRequest request) {
        // With no request there is no listener to tell, so nothing is reported or logged.
        if (request == null) return;

        // When the slot is missing or the SDK is not started, the reported code separates the
        // cases: 60001 when initialized is true (so slot must be null), 60006 otherwise, with slot
        // id 0 when there is no slot. Buffer requests are not reported.
        if (slot == null || !initialized) {
            // The callback gets the failure only while it is not exhausted; an exhausted callback
            // falls through to rewardListener, which receives code 60006.
            if (request.callback != null && !request.callback.isExhausted()) {
                request.callback.onLoadFailed("smb");
            } else if (request.rewardListener != null) {
                request.rewardListener.onError(60006, "请求Sigmob激励视频广告错误");
            }
            if (!request.isBuff) {
                AdEventReporter.reportError(
                        slot != null ? slot.getSlotId() : 0, "smb",
                        initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "Sigmob请求激励视频广告错误60006", true);
            return;
        }

        // Mutates the caller's slot object before the request is built.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "Sigmob请求激励视频广告unitId:" + slot.getUnitId(), !request.isBuff);

        // 如果开启了缓冲模式且广告位已有缓存，直接回调错误
        if (request.isBuff && AdCache.hasCachedAd(slot.getUnitId())) {
            if (request.callback != null) {
                // handleError returning false means the callback did not take the error itself, so
                // onLoadFailed follows. This early exit reports nothing and does not notify
                // rewardListener.
                if (!request.callback.handleError(60007, slot.getUnitId() + "广告位已经存在缓存")) {
                    request.callback.onLoadFailed("smb");
                }
            }
            return;
        }

        // The request is reported for both buffer and normal loads, with isBuff passed along so
        // the two can be told apart.
        AdEventReporter.reportRequest(slot, "smb", request.isBuff);

        // The listener below captures this wrapper. sigmobAd is assigned just before loadAd, so it
        // is already set when the load-success handler reads the eCPM from it.
        final RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(null, "smb");
        WindRewardAdRequest windAdRequest = new WindRewardAdRequest(slot.getUnitId(), null, null);
        WindRewardVideoAd rewardVideoAd = new WindRewardVideoAd(windAdRequest);

        // A new listener instance is created for each load, so its fields hold state for this
        // single ad only.
        rewardVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {

            // Set when playback starts and read on close to compute the reported play duration.
            private long playStartTime = 0;

            @Override
            public void onRewardAdLoadSuccess(String s) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdLoadSuccess:" + s);

                // Record fields are copied from the slot when the load succeeds, not when the
                // request is made.
                AdRecord adRecord = new AdRecord(slot.getSlotId(), slot.getUnitId());
                adRecord.adSource = "smb";
                adRecord.adCategory = 3;
                adRecord.origin = request.origin;
                adRecord.appInfo = slot.getAppInfo();
                adRecord.webInfo = slot.getWebInfo();

                try {
                    String cpm = slot.getCpm();
                    // When wf_switch is "2", the SDK's eCPM replaces the slot's configured cpm.
                    // ecpm keeps the integer value and cpm gets that value divided by 100 with two
                    // decimals, e.g. "1234" gives ecpm 1234 and cpm "12.34". String.format uses
                    // the default locale, and the replace turns a comma decimal separator back
                    // into a dot.
                    if ("2".equals(slot.getWf_switch())) {
                        adRecord.ecpm = Integer.parseInt(wrapper.sigmobAd.getEcpm());
                        cpm = String.format("%.2f", Float.parseFloat(wrapper.sigmobAd.getEcpm()) / 100)
                                .replace(",", ".");
                    }
                    adRecord.cpm = cpm;
                } catch (Exception e) {
                    // An eCPM such as "12.5" makes Integer.parseInt throw, so the exception is
                    // logged here and adRecord.cpm is not assigned in this block, even though the
                    // slot had a configured cpm.
                    BLogger.e("UAD_LOG", "Sigmob onRewardAdPreLoadSuccess cpm:" + e.getMessage());
                }

                adRecord.ecpmScore = slot.getWf_switch();
                adRecord.wfSort = slot.getWf_sort();
                adRecord.validTime = slot.getValid_time();
                // Load latency in milliseconds, measured from the slot's fetch start.
                adRecord.loadTime = System.currentTimeMillis() - slot.getStartFetchTime();
                adRecord.priorityLevel = slot.getReq_count();
                adRecord.errorCode = slot.getRty_cn();
                adRecord.visible = slot.isIs_force();
                wrapper.setAdInfo(adRecord);

                AdEventReporter.reportLoaded(adRecord);
                // The latency goes only into the loaded report; it is cleared afterwards, so later
                // reports that reuse this record carry 0.
                adRecord.loadTime = 0;
                // The cache report is skipped for buffer loads, matching the other report guards
                // in this method.
                if (!request.isBuff) {
                    AdEventReporter.reportCache(adRecord);
                }

                BLogger.d("UAD_LOG", "Sigmob请求激励视频广告成功", !request.isBuff);

                // A buffer request that has a callback gets onAdCached. Any other case, including
                // a buffer request with no callback, goes to rewardListener if one is present.
                if (request.callback != null && request.isBuff) {
                    request.callback.onAdCached(wrapper);
                } else if (request.rewardListener != null) {
                    request.rewardListener.onLoad(wrapper);
                }
            }

            @Override
            public void onRewardAdPreLoadSuccess(String s) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPreLoadSuccess:" + s);
            }

            @Override
            public void onRewardAdLoadError(WindAdError windAdError, String s) {
                // The callback takes priority: handleError runs first, and onLoadFailed follows
                // only if it returns false. rewardListener is used only when there is no callback.
                // Any exception is swallowed, which also skips the steps after the one that threw.
                try {
                    String errorMsg = windAdError.getErrorCode() + ":" + windAdError.getMessage();
                    if (!request.isBuff) {
                        AdEventReporter.reportFailure(slot, "smb", errorMsg);
                    }

                    if (request.callback != null) {
                        if (!request.callback.handleError(
                                windAdError.getErrorCode(), windAdError.getMessage())) {
                            request.callback.onLoadFailed("smb");
                        }
                    } else if (request.rewardListener != null) {
                        request.rewardListener.onError(
                                windAdError.getErrorCode(), windAdError.getMessage());
                    }

                    BLogger.e("UAD_LOG",
                            "Sigmob请求激励视频广告失败placementId:" + s
                                    + " error:" + windAdError.getErrorCode()
                                    + " :" + windAdError.getMessage());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onRewardAdPreLoadFail(String s) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPreLoadFail:" + s);
            }

            @Override
            public void onRewardAdPlayStart(String s) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPlayStart:" + s);
                // Uses the AdRecord that was stored on the wrapper at load success.
                AdEventReporter.reportVideoStart(wrapper.getAdInfo());
                playStartTime = System.currentTimeMillis();
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onRewardAdPlayEnd(String s) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdPlayEnd:" + s);
                AdEventReporter.reportVideoComplete(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onRewardAdPlayError(WindAdError windAdError, String s) {
                try {
                    // Play errors are reported with the fixed code 60009 and an
                    // "errorCode:message" detail, whatever the value of isBuff.
                    AdEventReporter.reportError(slot.getSlotId(), "smb", 60009,
                            windAdError.getErrorCode() + ":" + windAdError.getMessage());
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onVideoError();
                    }
                    BLogger.e("UAD_LOG",
                            "Sigmob播放激励视频广告失败placementId:" + s
                                    + " error:" + windAdError.getErrorCode()
                                    + " :" + windAdError.getMessage());
                } catch (Exception ignored) {
                }
            }

            // Despite its name, this only guards the download-click handling in onRewardAdClicked,
            // so it runs at most once per loaded ad. onRewardAdRewarded never reads or sets it.
            public boolean rewardGiven;

            @Override
            public void onRewardAdClicked(String s) {
                BLogger.d("UAD_LOG", "Sigmob onRewardAdClicked:" + s);
                AdEventReporter.reportClick(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                // Applies only to app ads. The first click reports a download click and registers
                // an install listener for the package; later clicks report only the plain click.
                if (wrapper.getAdInfo() != null && wrapper.getAdInfo().isApp && !rewardGiven) {
                    AdEventReporter.reportDownloadClick(wrapper.getAdInfo());
                    BannerSdkLoader.addInstallListener(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                    rewardGiven = true;
                }
            }

            @Override
            public void onRewardAdClosed(String s) {
                try {
                    BLogger.d("UAD_LOG", "Sigmob onRewardAdClosed:" + s);
                    AdEventReporter.reportClose(wrapper.getAdInfo());
                    // Duration is the time since onRewardAdPlayStart set playStartTime.
                    AdEventReporter.reportPlayDuration(
                            wrapper.getAdInfo(),
                            System.currentTimeMillis() - playStartTime);
                    // Runs after the close and duration reports. It is followed by handing the
                    // record to AdSlotRouter.preloadFullVideoAd and stopping the keyboard status
                    // check; an exception at any step skips the steps after it.
                    FeedDialogUtils.showAgainDialog(
                            wrapper.getAdInteractionListener(),
                            wrapper.getAdInfo());
                    BLogger.d("UAD_LOG", "Sigmob preloadUnionVideoAd slotId:" + slot.getSlotId());
                    AdSlotRouter.preloadFullVideoAd(wrapper.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
                try {
                    // onRewardVerify is called only when the SDK says the reward is granted; a
                    // false result is only logged.
                    if (windRewardInfo.isReward()) {
                        AdEventReporter.reportReward(wrapper.getAdInfo());
                        if (wrapper.getAdInteractionListener() != null) {
                            // The second argument to onRewardVerify is 2 when AdConfig.isSecondary
                            // is set and 1 otherwise.
                            boolean isServerVerify = AdConfig.isSecondary;
                            wrapper.getAdInteractionListener().onRewardVerify(
                                    true, isServerVerify ? 2 : 1, 0, "");
                        }
                    }
                    BLogger.d("UAD_LOG",
                            "Sigmob onRewardAdRewarded:" + s
                                    + " reward:" + windRewardInfo.isReward());
                } catch (Exception ignored) {
                }
            }
        });

        wrapper.sigmobAd = rewardVideoAd;
        rewardVideoAd.loadAd();
    }

    /**
     * 加载 Sigmob 全屏插屏视频广告。
     *
     * @param slot     广告位配置
     * @param request  Union 内部请求对象
     */
    public static void loadInterstitialVideo(UnionAdSlot slot, AdRequest request) {
        if (request == null) return;

        // Unlike the reward path, request.callback is not consulted here; only fullScreenListener
        // receives the 60006 error. The reported code follows the same 60001/60006 rule.
        if (slot == null || !initialized) {
            if (request.fullScreenListener != null) {
                request.fullScreenListener.onError(60006, "请求Sigmob全屏新插屏视频广告错误");
            }
            if (!request.isBuff) {
                AdEventReporter.reportError(
                        slot != null ? slot.getSlotId() : 0, "smb",
                        initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "Sigmob请求全屏新插屏视频广告错误60006unitId:"
                    + (slot != null ? slot.getUnitId() : null) + " isBuff:" + request.isBuff, true);
            return;
        }

        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "Sigmob请求全屏新插屏视频广告unitId:" + slot.getUnitId()
                + " isBuff:" + request.isBuff);

        // Unlike the reward path, there is no check here for a cached ad in buffer mode before the
        // request goes out.
        AdEventReporter.reportRequest(slot, "smb", request.isBuff);

        final FullScreenAdWrapper wrapper = new FullScreenAdWrapper(null, "smb");
        WindNewInterstitialAdRequest interstitialRequest =
                new WindNewInterstitialAdRequest(slot.getUnitId(), null, null);
        WindNewInterstitialAd interstitialAd = new WindNewInterstitialAd(interstitialRequest);

        interstitialAd.setWindNewInterstitialAdListener(new WindNewInterstitialAdListener() {

            // showStartTime is set on show and used on close for both the duration report and the
            // reward check. clickHandled limits download-click handling to once per loaded ad.
            private long showStartTime = 0;
            private boolean clickHandled;

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdLoadSuccess:" + s);

                AdRecord adRecord = new AdRecord(slot.getSlotId(), slot.getUnitId());
                adRecord.adSource = "smb";
                adRecord.adCategory = 3;
                adRecord.origin = request.origin;
                adRecord.appInfo = slot.getAppInfo();
                adRecord.webInfo = slot.getWebInfo();

                try {
                    String cpm = slot.getCpm();
                    // Same eCPM rule as the reward path: with wf_switch "2", ecpm is the SDK's
                    // integer value and cpm is that value divided by 100 to two decimals.
                    if ("2".equals(slot.getWf_switch())) {
                        adRecord.ecpm = Integer.parseInt(wrapper.sigmobAd.getEcpm());
                        cpm = String.format("%.2f", Float.parseFloat(wrapper.sigmobAd.getEcpm()) / 100)
                                .replace(",", ".");
                    }
                    adRecord.cpm = cpm;
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "Sigmob全屏插屏cpm:" + e.getMessage());
                }

                adRecord.validTime = slot.getValid_time();
                adRecord.ecpmScore = slot.getWf_switch();
                adRecord.wfSort = slot.getWf_sort();
                // ecpmAdjust and extra are set only on interstitial records, not on the
                // reward-video record.
                adRecord.ecpmAdjust = "1";
                adRecord.extra = slot.getAd_online_staus();
                adRecord.loadTime = System.currentTimeMillis() - slot.getStartFetchTime();
                adRecord.priorityLevel = slot.getReq_count();
                adRecord.errorCode = slot.getRty_cn();
                adRecord.visible = slot.isIs_force();
                wrapper.setAdInfo(adRecord);

                AdEventReporter.reportLoaded(adRecord);
                adRecord.loadTime = 0;
                if (!request.isBuff) {
                    AdEventReporter.reportCache(adRecord);
                }

                BLogger.d("UAD_LOG", "Sigmob请求全屏视频广告成功", !request.isBuff);

                // Same routing as the reward path: buffer requests with a callback get onAdCached,
                // otherwise fullScreenListener.onLoad is called.
                if (request.callback != null && request.isBuff) {
                    request.callback.onAdCached(wrapper);
                } else if (request.fullScreenListener != null) {
                    request.fullScreenListener.onLoad(wrapper);
                }
            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdPreLoadSuccess:" + s);
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
                // Error routing matches the reward path, but it ends at fullScreenListener.
                try {
                    String errorMsg = windAdError.getErrorCode() + ":" + windAdError.getMessage();
                    if (!request.isBuff) {
                        AdEventReporter.reportFailure(slot, "smb", errorMsg);
                    }

                    if (request.callback != null) {
                        if (!request.callback.handleError(
                                windAdError.getErrorCode(), windAdError.getMessage())) {
                            request.callback.onLoadFailed("smb");
                        }
                    } else if (request.fullScreenListener != null) {
                        request.fullScreenListener.onError(
                                windAdError.getErrorCode(), windAdError.getMessage());
                    }

                    BLogger.e("UAD_LOG", "Sigmob onInterstitialAdLoadError:"
                            + s + " error:" + windAdError.getErrorCode() + ":" + windAdError.getMessage());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {
                BLogger.e("UAD_LOG", "Sigmob onInterstitialAdPreLoadFail:" + s);
            }

            @Override
            public void onInterstitialAdShowError(WindAdError windAdError, String s) {
                try {
                    // Show errors are reported with the same fixed code 60009 used for reward
                    // playback errors.
                    AdEventReporter.reportError(slot.getSlotId(), "smb", 60009,
                            windAdError.getErrorCode() + ":" + windAdError.getMessage());
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onVideoError();
                    }
                    BLogger.e("UAD_LOG", "Sigmob onInterstitialAdShowError:"
                            + s + " error:" + windAdError.getErrorCode() + ":" + windAdError.getMessage());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onInterstitialAdShow(String s) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdShow:" + s);
                showStartTime = System.currentTimeMillis();
                AdEventReporter.reportVideoStart(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onInterstitialAdClicked(String s) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdClicked:" + s);
                try {
                    AdEventReporter.reportClick(wrapper.getAdInfo());
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onAdVideoBarClick();
                    }
                    // The app check here uses wrapper.isApp(), whereas the reward path reads isApp
                    // from the ad record.
                    if (wrapper.getAdInfo() != null && wrapper.isApp() && !clickHandled) {
                        AdEventReporter.reportDownloadClick(wrapper.getAdInfo());
                        BannerSdkLoader.addInstallListener(wrapper.getAdInfo().packageName, wrapper.getAdInfo());
                        clickHandled = true;
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onInterstitialAdClosed(String s) {
                BLogger.d("UAD_LOG", "Sigmob onInterstitialAdClosed:" + s);
                try {
                    // The duration is computed once and used for both the duration report and the
                    // reward decision.
                    long playDuration = System.currentTimeMillis() - showStartTime;
                    AdEventReporter.reportClose(wrapper.getAdInfo());
                    AdEventReporter.reportPlayDuration(wrapper.getAdInfo(), playDuration);
                    AdEventReporter.reportVideoComplete(wrapper.getAdInfo());

                    // This listener has no reward callback, so the reward is decided on close by
                    // AdDuplicateChecker from the record and the play duration.
                    boolean shouldReward = AdDuplicateChecker.isRewardValid(
                            wrapper.getAdInfo(), playDuration);
                    if (shouldReward) {
                        AdEventReporter.reportReward(wrapper.getAdInfo());
                    }

                    // The listener is called in the order onVideoComplete, onRewardVerify
                    // (three-argument form), then onAdClose. The reward-video close handler calls
                    // none of these.
                    if (wrapper.getAdInteractionListener() != null) {
                        wrapper.getAdInteractionListener().onVideoComplete();
                        BLogger.d("UAD_LOG", "Sigmob isReward:" + shouldReward);
                        wrapper.getAdInteractionListener().onRewardVerify(shouldReward, 0, "");
                        wrapper.getAdInteractionListener().onAdClose();
                    }

                    AdSlotRouter.preloadFullVideoAd(wrapper.getAdInfo());
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception ignored) {
                }
            }
        });

        wrapper.sigmobAd = interstitialAd;
        interstitialAd.loadAd();
    }

    /**
     * 通知 Sigmob 竞胜。
     *
     * @param slotId 广告位 ID
     * @param winAd  竞胜的 Sigmob 广告
     * @param lostAd 竞败广告（可能为 null，为 null 时用 avgCpm 上报）
     */
    public static void sendWinNotification(long slotId, Object winAd, Object lostAd) {
        try {
            // Only reward-video and full-screen wrappers are handled; any other winAd, including
            // null, does nothing. A UnionRewardVideoAd that is not a RewardVideoAdWrapper fails
            // the cast below, and the exception is reported as a bidding error.
            if (winAd instanceof UnionRewardVideoAd) {
                if (winAd == null || ((UnionRewardVideoAd) winAd).getAdInfo() == null) return;
                BLogger.d("UAD_BIDDING_LOG",
                        "Sigmob sendWinNotification ecpm:" + ((UnionRewardVideoAd) winAd).getAdInfo().ecpm);

                double reportPrice;
                // With a usable rival, its cpm is the base price, but a cpm of "1" is replaced by
                // the lowest cpm for the rival's slot. Multiplying by 100 gives SDK units, e.g.
                // "3.5" becomes 350.0.
                if (lostAd != null && lostAd instanceof UnionRewardVideoAd
                        && ((UnionRewardVideoAd) lostAd).getAdInfo() != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager()
                            .getLowestCpm(((UnionRewardVideoAd) lostAd).getAdInfo().slotId);
                    double bidPrice = Double.parseDouble(
                            "1".equals(((UnionRewardVideoAd) lostAd).getAdInfo().cpm)
                                    ? String.valueOf(lowestCpm)
                                    : ((UnionRewardVideoAd) lostAd).getAdInfo().cpm);
                    reportPrice = bidPrice * 100;
                    BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification reportPrice:" + reportPrice);

                    BiddingReportData rankData = BiddingReporter.buildWinReportData(
                            "smb", (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) lostAd);
                    // A non-empty source from the rank data overrides the price and is written
                    // onto the losing ad's record, e.g. report cpm 5 gives reportPrice 500.0 and
                    // ecpmRank "5.0".
                    if (!TextUtils.isEmpty(rankData.getSource())) {
                        reportPrice = rankData.getReportCpm() * 100;
                        ((UnionRewardVideoAd) lostAd).getAdInfo().ecpmRank = reportPrice / 100 + "";
                        ((UnionRewardVideoAd) lostAd).getAdInfo().ecpmTier = rankData.getSource();
                        BLogger.d("UAD_BIDDING_LOG", "Sigmob sendWinNotification price:" + reportPrice, true);
                    }
                } else {
                    // With no usable rival, the slot's average cpm times 100 is used.
                    reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                }

                Map<String, Object> winNoticeParams = new HashMap<>();
                // AUCTION_PRICE is the winner's own ecpm from load time, and HIGHEST_LOSS_PRICE is
                // the rival price computed above.
                winNoticeParams.put("AUCTION_PRICE", ((UnionRewardVideoAd) winAd).getAdInfo().ecpm);
                winNoticeParams.put("HIGHEST_LOSS_PRICE", reportPrice);
                if (((RewardVideoAdWrapper) winAd).sigmobAd != null) {
                    ((RewardVideoAdWrapper) winAd).sigmobAd.sendWinNotificationWithInfo(winNoticeParams);
                }
                AdEventReporter.reportBidding("smb", slotId,
                        ((UnionRewardVideoAd) winAd).getAdInfo(), lostAd, "third_bidding_win");
            } else if (winAd instanceof UnionFullScreenVideoAd) {
                if (winAd != null && ((UnionFullScreenVideoAd) winAd).getAdInfo() != null) {
                    // Full-screen pricing starts from the default cpm. A rival's cpm replaces it
                    // directly, with no "1" substitution and no rank lookup. A result of zero or
                    // below falls back to the slot average, e.g. a default of 0 with no rival
                    // gives the average times 100.
                    double reportPrice = AdCache.getDefaultCpm() * 100;
                    if (lostAd != null && lostAd instanceof UnionFullScreenVideoAd
                            && ((UnionFullScreenVideoAd) lostAd).getAdInfo() != null) {
                        // A non-numeric rival cpm throws here, before any notice is sent, and ends
                        // in the error report below.
                        reportPrice = Double.parseDouble(
                                ((UnionFullScreenVideoAd) lostAd).getAdInfo().cpm) * 100;
                        BLogger.d("UAD_LOG", "Sigmob full sendWinNotification price:" + reportPrice);
                    }
                    if (reportPrice <= 0) {
                        reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                        BLogger.d("UAD_FULL_LOG", "Sigmob full sendWinNotification price2:" + reportPrice);
                    }
                    BLogger.d("UAD_FULL_LOG", "Sigmob full sendWinNotification ecpm:"
                            + ((UnionFullScreenVideoAd) winAd).getAdInfo().ecpm, true);

                    Map<String, Object> winNoticeFullParams = new HashMap<>();
                    winNoticeFullParams.put("AUCTION_PRICE", ((UnionFullScreenVideoAd) winAd).getAdInfo().ecpm);
                    winNoticeFullParams.put("HIGHEST_LOSS_PRICE", reportPrice);
                    if (((FullScreenAdWrapper) winAd).sigmobAd != null) {
                        ((FullScreenAdWrapper) winAd).sigmobAd.sendWinNotificationWithInfo(winNoticeFullParams);
                    }
                    AdEventReporter.reportBidding("smb", slotId,
                            ((UnionFullScreenVideoAd) winAd).getAdInfo(), lostAd, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // Parse and cast failures end here, and are reported with the third_bidding_win tag.
            BLogger.e("UAD_BIDDING_LOG", "Sigmob sendWinNotification error:" + e.getMessage());
            AdEventReporter.reportBiddingError("smb", slotId,
                    "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * 通知 Sigmob 竞败。
     *
     * @param slotId 广告位 ID
     * @param lostAd 胜出的对手广告（可能为 null，为 null 时用 avgCpm 上报）
     * @param winAd  收到竞败通知的 Sigmob 广告
     */
    public static void sendLossNotification(long slotId, Object lostAd, Object winAd) {
        try {
            // In this method lostAd is the rival that beat the Sigmob ad, and the notice goes to
            // winAd's sigmobAd. The reward branch is taken when either argument is a reward-video
            // ad.
            if (lostAd instanceof UnionRewardVideoAd || winAd instanceof UnionRewardVideoAd) {
                if (lostAd != null && ((UnionRewardVideoAd) lostAd).getAdInfo() != null) {
                    BLogger.d("UAD_BIDDING_LOG",
                            "Sigmob sendLossNotification ecpm:"
                                    + ((UnionRewardVideoAd) lostAd).getAdInfo().ecpm, true);
                    int lowestCpm = AdTool.getAdTool().getAdxManager()
                            .getLowestCpm(((UnionRewardVideoAd) lostAd).getAdInfo().slotId);
                    // Same rule as the win path: a rival cpm of "1" is replaced by the lowest cpm
                    // for the rival's slot, then multiplied by 100.
                    double bidPrice = Double.parseDouble(
                            "1".equals(((UnionRewardVideoAd) lostAd).getAdInfo().cpm)
                                    ? String.valueOf(lowestCpm)
                                    : ((UnionRewardVideoAd) lostAd).getAdInfo().cpm);
                    double reportPrice = bidPrice * 100;

                    BiddingReportData rankData = BiddingReporter.buildLossReportData(
                            "smb", (UnionRewardVideoAd) lostAd, (UnionRewardVideoAd) winAd);
                    // Here the rank result is written onto the Sigmob ad's record (winAd), which
                    // is the opposite side from sendWinNotification.
                    if (!TextUtils.isEmpty(rankData.getSource())) {
                        reportPrice = rankData.getReportCpm() * 100;
                        ((UnionRewardVideoAd) winAd).getAdInfo().ecpmRank = reportPrice / 100 + "";
                        ((UnionRewardVideoAd) winAd).getAdInfo().ecpmTier = rankData.getSource();
                    }

                    Map<String, Object> loseNoticeParams = new HashMap<>();
                    loseNoticeParams.put("AUCTION_PRICE", reportPrice);
                    // The loss reason is always the low-price code.
                    loseNoticeParams.put("LOSS_REASON",
                            WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());

                    // ADN_ID is chosen from the rival's adSource; a null or unlisted source gets
                    // "10001".
                    String adnId;
                    if ("smb".equals(((UnionRewardVideoAd) lostAd).getAdInfo().adSource)) {
                        adnId = "1";
                    } else if ("tt".equals(((UnionRewardVideoAd) lostAd).getAdInfo().adSource)) {
                        adnId = "2";
                    } else if ("ks".equals(((UnionRewardVideoAd) lostAd).getAdInfo().adSource)) {
                        adnId = "4";
                    } else if ("ssp".equals(((UnionRewardVideoAd) lostAd).getAdInfo().adSource)) {
                        adnId = "5";
                    } else {
                        adnId = "10001";
                    }
                    loseNoticeParams.put("ADN_ID", adnId);
                    if (((RewardVideoAdWrapper) winAd).sigmobAd != null) {
                        ((RewardVideoAdWrapper) winAd).sigmobAd.sendLossNotificationWithInfo(loseNoticeParams);
                    }
                    AdEventReporter.reportBidding("smb", slotId,
                            ((UnionRewardVideoAd) lostAd).getAdInfo(), winAd, "third_bidding_loss");
                } else if (lostAd == null && winAd != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "Sigmob sendLossNotification avgCpm:" + avgCpm, true);
                    double reportPrice = avgCpm * 100;

                    Map<String, Object> loseNoticeParams = new HashMap<>();
                    loseNoticeParams.put("AUCTION_PRICE", reportPrice);
                    loseNoticeParams.put("LOSS_REASON",
                            WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                    loseNoticeParams.put("ADN_ID", "10001");
                    if (((RewardVideoAdWrapper) winAd).sigmobAd != null) {
                        ((RewardVideoAdWrapper) winAd).sigmobAd.sendLossNotificationWithInfo(loseNoticeParams);
                    }
                    AdEventReporter.reportBidding("smb", slotId, null, winAd, "third_bidding_loss");
                }
            } else if (lostAd instanceof UnionFullScreenVideoAd || winAd instanceof UnionFullScreenVideoAd) {
                // Unlike the win path, the rival's cpm only raises the price above the default,
                // e.g. default 2 with rival "1.5" keeps 200, while rival "3" gives 300. A result
                // of zero or below then falls back to the slot average.
                double reportPrice = AdCache.getDefaultCpm() * 100;
                AdRecord adRecord = null;
                if (lostAd != null && ((UnionFullScreenVideoAd) lostAd).getAdInfo() != null) {
                    adRecord = ((UnionFullScreenVideoAd) lostAd).getAdInfo();
                    if (reportPrice < Double.parseDouble(adRecord.cpm) * 100) {
                        reportPrice = Double.parseDouble(adRecord.cpm) * 100;
                        BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification reportPrice:" + reportPrice);
                    }
                }
                if (reportPrice <= 0) {
                    reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification reportPrice2:" + reportPrice);
                }

                // Without a rival record, ADN_ID is an empty string here, whereas the reward
                // branch sends "10001".
                String adnId;
                if (lostAd != null && ((UnionFullScreenVideoAd) lostAd).getAdInfo() != null) {
                    if ("smb".equals(((UnionFullScreenVideoAd) lostAd).getAdInfo().adSource)) {
                        adnId = "1";
                    } else if ("tt".equals(((UnionFullScreenVideoAd) lostAd).getAdInfo().adSource)) {
                        adnId = "2";
                    } else if ("ks".equals(((UnionFullScreenVideoAd) lostAd).getAdInfo().adSource)) {
                        adnId = "4";
                    } else if ("ssp".equals(((UnionFullScreenVideoAd) lostAd).getAdInfo().adSource)) {
                        adnId = "5";
                    } else {
                        adnId = "10001";
                    }
                } else {
                    adnId = "";
                }

                Map<String, Object> loseNoticeFullParams = new HashMap<>();
                loseNoticeFullParams.put("AUCTION_PRICE", reportPrice);
                loseNoticeFullParams.put("LOSS_REASON",
                        WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                loseNoticeFullParams.put("ADN_ID", adnId);
                // winAd must be a FullScreenAdWrapper; any other type throws, and the exception is
                // reported as a loss-notice error.
                if (((FullScreenAdWrapper) winAd).sigmobAd != null) {
                    ((FullScreenAdWrapper) winAd).sigmobAd.sendLossNotificationWithInfo(loseNoticeFullParams);
                }
                // Without a rival record, a placeholder record carries the sent price back in cpm
                // units, e.g. 300.0 becomes "3.0", so the bidding report still has a price.
                if (adRecord == null) {
                    adRecord = new AdRecord();
                    adRecord.cpm = reportPrice / 100 + "";
                    BLogger.d("UAD_FULL_LOG", "Sigmob full sendLossNotification adInfo null");
                }
                AdEventReporter.reportBidding("smb", slotId, adRecord, winAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            // Parse and cast failures end here, and are reported with the third_bidding_loss tag.
            BLogger.e("UAD_BIDDING_LOG", "Sigmob sendLossNotification error:" + e.getMessage());
            AdEventReporter.reportBiddingError("smb", slotId,
                    "third_bidding_loss", e.getLocalizedMessage());
        }
    }
}
