package com.lannevel.union.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.AdExposureFailedReason;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.adinfo.FullScreenAdWrapper;
import com.lannevel.union.sdk.adinfo.InteractionAdWrapper;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;
import com.lannevel.union.sdk.adinfo.SplashAdWrapper;
import com.lannevel.union.sdk.adinfo.ToutiaoDrawVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 快手（ks）广告加载：初始化、各类广告请求、竞价通知与安装监听。
 */
public final class KsLoader {
    static boolean sdkReady;
    private static WeakHashMap<String, AdRecord> installListeners;

    public static void init(Context context, String appId) {
        if (TextUtils.isEmpty(appId) || sdkReady) {
            return;
        }
        KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).setInitCallback(new KsInitCallback() {
            @Override
            public void onSuccess() {
                sdkReady = true;
                AdEventReporter.reportInit("ks", 1, "");
                BLogger.d("UAD_LOG", "快手SDK初始化成功", true);
            }

            @Override
            public void onFail(int code, String msg) {
                AdEventReporter.reportInit("ks", code, msg);
                BLogger.e("UAD_LOG", "快手SDK初始化失败", true);
            }
        }).build());
    }

    /** 快手广告位 id 为数字，无法解析时为 0（SDK 回调错误） */
    private static KsScene scene(UnionAdSlot slot) {
        long posId = 0;
        try {
            posId = Long.parseLong(slot.getUnitId());
        } catch (NumberFormatException ignored) {
        }
        return new KsScene.Builder(posId).adNum(1).build();
    }

    /** 按 wf_switch 填写广告记录：bidding（"2"）取广告自身价格，否则取配置 cpm */
    private static AdRecord fill(AdRecord record, UnionAdSlot slot, String origin, int ecpm) {
        record.origin = origin;
        record.appInfo = slot.getAppInfo();
        record.webInfo = slot.getWebInfo();
        record.ecpm = ecpm;
        record.cpm = "2".equals(slot.getWf_switch()) ? String.format("%.2f", ecpm / 100f).replace(",", ".") : slot.getCpm();
        record.ecpmScore = slot.getWf_switch();
        record.wfSort = slot.getWf_sort();
        record.validTime = slot.getValid_time();
        record.loadTime = System.currentTimeMillis() - slot.getStartFetchTime();
        record.priorityLevel = slot.getReq_count();
        record.errorCode = slot.getRty_cn();
        record.visible = slot.isIs_force();
        AdEventReporter.reportLoaded(record);
        record.loadTime = 0;
        return record;
    }

    /** 请求失败：未穷尽时交给补余并返回 true */
    private static boolean failed(UnionAdSlot slot, AdLoadCallback callback, int code, String msg, boolean isBuff) {
        if (!isBuff) {
            AdEventReporter.reportFailure(slot, "ks", code + ":" + msg);
        }
        BLogger.e("UAD_LOG", slot.getUnitId() + " 请求快手广告失败 " + code + " : " + msg);
        if (callback != null && !callback.isExhausted()) {
            callback.onLoadFailed("ks");
            return true;
        }
        return false;
    }

    private static void requestError(AdRequest request, int code, String msg) {
        if (request.callback != null) {
            if (!request.callback.handleError(code, msg)) {
                request.callback.onLoadFailed("ks");
            }
        } else if (request.rewardListener != null) {
            request.rewardListener.onError(code, msg);
        } else if (request.fullScreenListener != null) {
            request.fullScreenListener.onError(code, msg);
        }
    }

    /** SDK 未初始化或无广告位：告知补余或监听 */
    private static boolean notReady(UnionAdSlot slot, AdRequest request) {
        if (slot != null && sdkReady) {
            return false;
        }
        AdEventReporter.reportError(slot == null ? 0 : slot.getSlotId(), "ks", sdkReady ? 60001 : 60006, "");
        BLogger.e("UAD_LOG", "请求快手广告错误 60006", true);
        requestError(request, 60006, "请求快手广告错误");
        return true;
    }

    /** 请求类加载（激励、全屏、全屏信息流）的失败回调 */
    private abstract static class RequestListener implements KsLoadManager.LoadError {
        final UnionAdSlot slot;
        final AdRequest request;

        RequestListener(UnionAdSlot slot, AdRequest request) {
            this.slot = slot;
            this.request = request;
        }

        @Override
        public void onError(int code, String msg) {
            failed(slot, null, code, msg, request.isBuff);
            requestError(request, code, msg);
        }

        void fullScreenLoaded(UnionFullScreenVideoAd wrapper) {
            if (request.callback != null && request.isBuff) {
                request.callback.onAdCached(wrapper);
            } else if (request.fullScreenListener != null) {
                request.fullScreenListener.onLoad(wrapper);
            }
        }
    }

    public static void loadRewardVideo(final UnionAdSlot adSlot, final AdRequest request) {
        if (request == null || notReady(adSlot, request)) {
            return;
        }
        AdEventReporter.reportRequest(adSlot, "ks", request.isBuff);
        class Listener extends RequestListener implements KsLoadManager.RewardVideoAdListener {
            Listener(UnionAdSlot slot, AdRequest req) {
                super(slot, req);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                AdRecord record = fill(AdRecord.createFromKsRewardVideo(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0)), adSlot, request.origin, list.get(0).getECPM());
                RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(list.get(0), record);
                BLogger.d("UAD_LOG", "请求快手激励视频广告成功 cpm=" + record.cpm);
                if (request.callback != null && request.isBuff) {
                    request.callback.onAdCached(wrapper);
                } else if (request.rewardListener != null) {
                    request.rewardListener.onLoad(wrapper);
                }
            }
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene(adSlot), new Listener(adSlot, request));
    }

    public static void loadFullScreenVideo(final UnionAdSlot adSlot, final AdRequest request) {
        if (request == null || notReady(adSlot, request)) {
            return;
        }
        AdEventReporter.reportRequest(adSlot, "ks", request.isBuff);
        class Listener extends RequestListener implements KsLoadManager.FullScreenVideoAdListener {
            Listener(UnionAdSlot slot, AdRequest req) {
                super(slot, req);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                AdRecord record = fill(AdRecord.createFromKsFullScreen(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0)), adSlot, request.origin, list.get(0).getECPM());
                BLogger.d("UAD_LOG", "请求快手全屏视频广告成功 cpm=" + record.cpm);
                fullScreenLoaded(new FullScreenAdWrapper(list.get(0), record));
            }
        }
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene(adSlot), new Listener(adSlot, request));
    }

    /** 全屏信息流视频：快手信息流广告 */
    public static void loadFeedVideo(final UnionAdSlot adSlot, final AdRequest request) {
        if (request == null || notReady(adSlot, request)) {
            return;
        }
        AdEventReporter.reportRequest(adSlot, "ks", request.isBuff);
        class Listener extends RequestListener implements KsLoadManager.FeedAdListener {
            Listener(UnionAdSlot slot, AdRequest req) {
                super(slot, req);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                AdRecord record = fill(AdRecord.createFromKsFeed(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0)), adSlot, request.origin, list.get(0).getECPM());
                fullScreenLoaded(new FullScreenAdWrapper(list.get(0), record));
            }
        }
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene(adSlot), new Listener(adSlot, request));
    }

    public static void loadInteraction(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener listener,
                                       final AdLoadCallback callback, final String origin, final boolean isBuff) {
        AdEventReporter.reportRequest(adSlot, "ks");
        KsAdSDK.getLoadManager().loadInterstitialAd(scene(adSlot), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!failed(adSlot, callback, code, msg, isBuff) && listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                InteractionAdWrapper wrapper = new InteractionAdWrapper(list.get(0), fill(AdRecord.createFromKsInterstitial(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0)), adSlot, origin, list.get(0).getECPM()));
                if (listener != null) {
                    List<UnionInteractionAd> ads = new ArrayList<>();
                    ads.add(wrapper);
                    listener.onLoad(ads);
                }
            }
        });
    }

    public static void loadSplash(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoadCallback callback,
                                  final String origin, final boolean isBuff) {
        AdEventReporter.reportRequest(adSlot, "ks");
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene(adSlot), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!failed(adSlot, callback, code, msg, isBuff) && listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                AdRecord record = fill(AdRecord.createFromKsSplash(adSlot.getSlotId(), adSlot.getUnitId(), ad), adSlot, origin, ad.getECPM());
                if (listener != null) {
                    listener.onLoad(new SplashAdWrapper(ad, record));
                }
            }
        });
    }

    public static void loadDrawVideo(final UnionAdSlot adSlot, final AdLoadCallback callback,
                                     final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String origin, final boolean isBuff) {
        AdEventReporter.reportRequest(adSlot, "ks");
        KsAdSDK.getLoadManager().loadDrawAd(new KsScene.Builder(scene(adSlot).getPosId()).adNum(Math.max(adSlot.getAdCount(), 1)).build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!failed(adSlot, callback, code, msg, isBuff) && listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                List<UnionDrawVideoAd> ads = new ArrayList<>();
                for (KsDrawAd ad : list) {
                    ads.add(new ToutiaoDrawVideoAd(ad, fill(AdRecord.createFromKsDraw(adSlot.getSlotId(), adSlot.getUnitId(), ad), adSlot, origin, ad.getECPM()), adSlot));
                }
                if (listener != null) {
                    listener.onLoad(ads);
                }
            }
        });
    }

    public static void addInstallListener(String pkg, AdRecord record) {
        if (!TextUtils.isEmpty(pkg) && record != null) {
            if (installListeners == null) {
                installListeners = new WeakHashMap<>();
            }
            BLogger.d("UAD_LOG", "添加进快手安装监听队列 " + pkg);
            installListeners.put(pkg, record);
        }
    }

    /** 竞价胜出：告知快手本次出价与第二高价（无则平均 cpm） */
    public static void sendWinNotification(long slotId, Object ownAd, Object secondAd) {
        try {
            AdRecord own = AdRecord.of(ownAd);
            AdRecord second = AdRecord.of(secondAd);
            double price = second != null ? Double.parseDouble(second.cpm) * 100 : AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
            BLogger.d("UAD_BIDDING_LOG", "快手 sendWinNotification ecpm=" + own.ecpm + " price=" + price, true);
            sendNotice(ownAd, own.ecpm, (long) price, null);
            AdEventReporter.reportBidding("ks", slotId, own, secondAd, "third_bidding_win");
        } catch (Exception e) {
            AdEventReporter.reportBiddingError("ks", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /** 竞价失败：告知快手胜出价与胜出方（无则平均 cpm） */
    public static void sendLossNotification(long slotId, Object winnerAd, Object ownAd) {
        try {
            AdRecord winner = AdRecord.of(winnerAd);
            AdExposureFailedReason reason = new AdExposureFailedReason();
            reason.winEcpm = (int) (winner != null ? Double.parseDouble(winner.cpm) * 100 : AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100);
            reason.adnName = winner == null ? "" : winner.adSource;
            BLogger.d("UAD_BIDDING_LOG", "快手 sendLossNotification price=" + reason.winEcpm + " adn=" + reason.adnName, true);
            sendNotice(ownAd, 0, 0, reason);
            AdEventReporter.reportBidding("ks", slotId, winner, ownAd, "third_bidding_loss");
        } catch (Exception e) {
            AdEventReporter.reportBiddingError("ks", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /** reason 为空时为胜出通知，否则为失败通知 */
    private static void sendNotice(Object ad, long ecpm, long price, AdExposureFailedReason reason) {
        if (ad instanceof RewardVideoAdWrapper) {
            KsRewardVideoAd sdkAd = ((RewardVideoAdWrapper) ad).ksAd;
            if (reason == null) sdkAd.setBidEcpm(ecpm, price); else sdkAd.reportAdExposureFailed(2, reason);
        } else if (ad instanceof FullScreenAdWrapper && ((FullScreenAdWrapper) ad).ksFullScreenAd != null) {
            KsFullScreenVideoAd sdkAd = ((FullScreenAdWrapper) ad).ksFullScreenAd;
            if (reason == null) sdkAd.setBidEcpm(ecpm, price); else sdkAd.reportAdExposureFailed(2, reason);
        } else if (ad instanceof FullScreenAdWrapper || ad instanceof UnionFeedAd) {
            KsFeedAd sdkAd = ad instanceof UnionFeedAd ? ((UnionFeedAd) ad).getKsFeedAd() : ((FullScreenAdWrapper) ad).ksFeedAd;
            if (reason == null) sdkAd.setBidEcpm(ecpm, price); else sdkAd.reportAdExposureFailed(2, reason);
        } else if (ad instanceof InteractionAdWrapper) {
            KsInterstitialAd sdkAd = ((InteractionAdWrapper) ad).ksInterstitialAd;
            if (reason == null) sdkAd.setBidEcpm(ecpm, price); else sdkAd.reportAdExposureFailed(2, reason);
        } else if (ad instanceof SplashAdWrapper) {
            KsSplashScreenAd sdkAd = ((SplashAdWrapper) ad).getKsSplashAd();
            if (reason == null) sdkAd.setBidEcpm(ecpm, price); else sdkAd.reportAdExposureFailed(2, reason);
        }
    }
}
