package com.lannevel.union.sdk.init;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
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
import com.lannevel.union.sdk.adinfo.UnionFeedAdImpl;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.waterfall.AdLoadCallback;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 广点通（gdt）广告加载：初始化、各类广告请求、竞价通知与安装监听。
 */
public final class BannerSdkLoader {
    static boolean sdkReady;
    private static WeakHashMap<String, AdRecord> installListeners;

    public static void init(Context context, String appId) {
        if (TextUtils.isEmpty(appId) || sdkReady) {
            return;
        }
        GDTAdSdk.initWithoutStart(context, appId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                sdkReady = true;
                AdEventReporter.reportInit("gdt", 1, "");
                BLogger.d("UAD_LOG", "广点通SDK初始化成功", true);
            }

            @Override
            public void onStartFailed(Exception e) {
                AdEventReporter.reportInit("gdt", 0, String.valueOf(e.getMessage()));
                BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
            }
        });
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
        return record;
    }

    /** 加载结果交给缓存回调（预加载）或监听 */
    private static void loaded(AdRecord record, boolean isBuff) {
        AdEventReporter.reportLoaded(record);
        record.loadTime = 0;
        if (!isBuff) {
            AdEventReporter.reportCache(record);
        }
    }

    /** 请求失败：未穷尽时交给补余，否则回调监听 */
    private static boolean failed(UnionAdSlot slot, AdLoadCallback callback, AdError error, boolean isBuff) {
        if (!isBuff) {
            AdEventReporter.reportFailure(slot, "gdt", error.getErrorCode() + ":" + error.getErrorMsg());
        }
        BLogger.e("UAD_LOG", slot.getUnitId() + " 请求广点通广告失败 " + error.getErrorCode() + " : " + error.getErrorMsg());
        if (callback != null && !callback.isExhausted()) {
            callback.onLoadFailed("gdt");
            return true;
        }
        return false;
    }

    private static void requestFailed(UnionAdSlot slot, AdRequest request, AdError error) {
        failed(slot, null, error, request.isBuff);
        requestError(request, error.getErrorCode(), error.getErrorMsg());
    }

    private static void requestError(AdRequest request, int code, String msg) {
        if (request.callback != null) {
            if (!request.callback.handleError(code, msg)) {
                request.callback.onLoadFailed("gdt");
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
        AdEventReporter.reportError(slot == null ? 0 : slot.getSlotId(), "gdt", sdkReady ? 60001 : 60006, "");
        BLogger.e("UAD_LOG", "请求广点通广告错误 60006", true);
        requestError(request, 60006, "请求广点通广告错误");
        return true;
    }

    public static void loadRewardVideo(final UnionAdSlot adSlot, final AdRequest request) {
        if (request == null || notReady(adSlot, request)) {
            return;
        }
        AdEventReporter.reportRequest(adSlot, "gdt", request.isBuff);
        final RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(null, "gdt");
        wrapper.gdtAd = new RewardVideoAD(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId(), new RewardVideoADListener() {
            private long exposeTime;

            @Override
            public void onADLoad() {
                AdRecord record = fill(AdRecord.createFromGdtRewardVideo(adSlot.getSlotId(), adSlot.getUnitId(), wrapper.gdtAd), adSlot, request.origin, wrapper.gdtAd.getECPM());
                wrapper.setAdInfo(record);
                loaded(record, request.isBuff);
                BLogger.d("UAD_LOG", "请求广点通激励视频广告成功 cpm=" + record.cpm);
                if (request.callback != null && request.isBuff) {
                    request.callback.onAdCached(wrapper);
                } else if (request.rewardListener != null) {
                    request.rewardListener.onLoad(wrapper);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
                exposeTime = System.currentTimeMillis();
                AdEventReporter.reportExposure(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                AdEventReporter.reportReward(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onRewardVerify(true, wrapper.getAdIndex(), 0, "");
                }
            }

            @Override
            public void onADClick() {
                AdEventReporter.reportClick(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdVideoBarClick();
                }
            }

            @Override
            public void onVideoComplete() {
                AdEventReporter.reportVideoComplete(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                AdEventReporter.reportPlayDuration(wrapper.getAdInfo(), System.currentTimeMillis() - exposeTime);
                FeedDialogUtils.showAgainDialog(wrapper.getAdInteractionListener(), wrapper.getAdInfo());
                AdSlotRouter.preloadFullVideoAd(wrapper.getAdInfo());
            }

            @Override
            public void onError(AdError adError) {
                requestFailed(adSlot, request, adError);
            }
        });
        wrapper.gdtAd.loadAD();
    }

    /** 全屏视频：广点通全屏插屏 */
    public static void loadFullScreenVideo(final UnionAdSlot adSlot, final AdRequest request) {
        if (request == null || notReady(adSlot, request)) {
            return;
        }
        AdEventReporter.reportRequest(adSlot, "gdt", request.isBuff);
        final FullScreenAdWrapper wrapper = new FullScreenAdWrapper(null, "gdt");
        wrapper.gdtInterstitialAd = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new UnifiedInterstitialADListener() {
            private long exposeTime;

            @Override
            public void onADReceive() {
                AdRecord record = fill(AdRecord.createFromGdtInterstitial(adSlot.getSlotId(), adSlot.getUnitId(), wrapper.gdtInterstitialAd, true), adSlot, request.origin, wrapper.gdtInterstitialAd.getECPM());
                wrapper.setAdInfo(record);
                loaded(record, request.isBuff);
                BLogger.d("UAD_LOG", "请求广点通全屏视频广告成功 cpm=" + record.cpm);
                fullScreenLoaded(request, wrapper);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                requestFailed(adSlot, request, adError);
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                exposeTime = System.currentTimeMillis();
                AdEventReporter.reportExposure(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                AdEventReporter.reportClick(wrapper.getAdInfo());
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onAdVideoBarClick();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                AdEventReporter.reportPlayDuration(wrapper.getAdInfo(), System.currentTimeMillis() - exposeTime);
                if (wrapper.getAdInteractionListener() != null) {
                    wrapper.getAdInteractionListener().onVideoComplete();
                    wrapper.getAdInteractionListener().onAdClose();
                }
                AdSlotRouter.preloadFullVideoAd(wrapper.getAdInfo());
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
        wrapper.gdtInterstitialAd.loadFullScreenAD();
    }

    private static void fullScreenLoaded(AdRequest request, UnionFullScreenVideoAd wrapper) {
        if (request.callback != null && request.isBuff) {
            request.callback.onAdCached(wrapper);
        } else if (request.fullScreenListener != null) {
            request.fullScreenListener.onLoad(wrapper);
        }
    }

    /** 全屏信息流视频：广点通模板广告 */
    public static void loadFeedVideo(final UnionAdSlot adSlot, final AdRequest request) {
        if (request == null || notReady(adSlot, request)) {
            return;
        }
        AdEventReporter.reportRequest(adSlot, "gdt", request.isBuff);
        final FullScreenAdWrapper wrapper = new FullScreenAdWrapper(null, "gdt");
        new NativeExpressAD(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId(), new ExpressListener(adSlot) {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                wrapper.gdtExpressView = list.get(0);
                ads.put(list.get(0), wrapper);
                AdRecord record = fill(AdRecord.createFromGdtExpress(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0), true), adSlot, request.origin, list.get(0).getBoundData().getECPM());
                wrapper.setAdInfo(record);
                loaded(record, request.isBuff);
                fullScreenLoaded(request, wrapper);
            }

            @Override
            public void onNoAD(AdError adError) {
                requestFailed(adSlot, request, adError);
            }
        }).loadAD(1);
    }

    /** 模板广告回调：展示与点击上报，并告知各视图所属广告的监听 */
    private abstract static class ExpressListener implements NativeExpressADListener {
        final UnionAdSlot slot;
        final Map<NativeExpressADView, Object> ads = new HashMap<>();

        ExpressListener(UnionAdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void onRenderSuccess(NativeExpressADView view) {
        }

        @Override
        public void onRenderFail(NativeExpressADView view) {
            AdEventReporter.reportFailure(slot, "gdt", "render fail");
        }

        @Override
        public void onADExposure(NativeExpressADView view) {
            Object ad = ads.get(view);
            AdEventReporter.reportExposure(AdRecord.of(ad));
            if (ad instanceof FullScreenAdWrapper && ((FullScreenAdWrapper) ad).getAdInteractionListener() != null) {
                ((FullScreenAdWrapper) ad).getAdInteractionListener().onAdShow();
            } else if (ad instanceof UnionFeedAd && ((UnionFeedAd) ad).getInteractionListener() != null) {
                ((UnionFeedAd) ad).getInteractionListener().onADPresent();
            } else if (ad instanceof GdtDrawVideoAd && ((GdtDrawVideoAd) ad).listener != null) {
                ((GdtDrawVideoAd) ad).listener.onAdShow(view, 0);
            }
        }

        @Override
        public void onADClicked(NativeExpressADView view) {
            Object ad = ads.get(view);
            AdEventReporter.reportClick(AdRecord.of(ad));
            if (ad instanceof FullScreenAdWrapper && ((FullScreenAdWrapper) ad).getAdInteractionListener() != null) {
                ((FullScreenAdWrapper) ad).getAdInteractionListener().onAdVideoBarClick();
            } else if (ad instanceof UnionFeedAd && ((UnionFeedAd) ad).getInteractionListener() != null) {
                ((UnionFeedAd) ad).getInteractionListener().onADClick();
            } else if (ad instanceof GdtDrawVideoAd && ((GdtDrawVideoAd) ad).listener != null) {
                ((GdtDrawVideoAd) ad).listener.onAdClick(view, 0);
            }
        }

        @Override
        public void onADClosed(NativeExpressADView view) {
        }

        @Override
        public void onADLeftApplication(NativeExpressADView view) {
        }
    }

    /** 插屏：广点通插屏（非全屏） */
    public static void loadInteraction(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener listener,
                                       final AdLoadCallback callback, final String origin, final boolean isBuff) {
        AdEventReporter.reportRequest(adSlot, "gdt");
        final InteractionAdWrapper wrapper = new InteractionAdWrapper("gdt");
        wrapper.gdtInterstitialAd = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentNotAdActivity(), adSlot.getUnitId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                AdRecord record = fill(AdRecord.createFromGdtInterstitial(adSlot.getSlotId(), adSlot.getUnitId(), wrapper.gdtInterstitialAd, false), adSlot, origin, wrapper.gdtInterstitialAd.getECPM());
                wrapper.setAdInfo(record);
                loaded(record, isBuff);
                if (listener != null) {
                    List<UnionInteractionAd> list = new ArrayList<>();
                    list.add(wrapper);
                    listener.onLoad(list);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                if (!failed(adSlot, callback, adError, isBuff) && listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                AdEventReporter.reportExposure(wrapper.getAdInfo());
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onADClicked() {
                AdEventReporter.reportClick(wrapper.getAdInfo());
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdClick(null);
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdClose();
                }
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
        wrapper.gdtInterstitialAd.loadAD();
    }

    public static void loadSplash(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener, final AdLoadCallback callback,
                                  final String origin, long timeout, final boolean isBuff) {
        AdEventReporter.reportRequest(adSlot, "gdt");
        final SplashAdWrapper wrapper = new SplashAdWrapper("gdt");
        wrapper.setSplashAd(new SplashAD(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId(), new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                AdRecord record = fill(AdRecord.createFromGdtSplash(adSlot.getSlotId(), adSlot.getUnitId(), wrapper.getSplashAD()), adSlot, origin, wrapper.getSplashAD().getECPM());
                wrapper.setAdInfo(record);
                loaded(record, true);
                if (listener != null) {
                    listener.onLoad(wrapper);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (!failed(adSlot, callback, adError, isBuff) && listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADExposure() {
                AdEventReporter.reportExposure(wrapper.getAdInfo());
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onADClicked() {
                AdEventReporter.reportClick(wrapper.getAdInfo());
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdClick(null);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADDismissed() {
                if (wrapper.getInteractionListener() != null) {
                    wrapper.getInteractionListener().onAdTimeOver();
                }
            }
        }, (int) timeout));
        wrapper.getSplashAD().fetchAdOnly();
    }

    public static void renderGdtSplash(ViewGroup container, SplashAD splashAD) {
        if (splashAD != null) {
            splashAD.showAd(container);
        }
    }

    public static void loadBanner(final UnionAdSlot adSlot, final UnionBannerAd.UnionBannerAdListener listener, final AdLoadCallback callback,
                                  final String origin, final boolean isBuff) {
        AdEventReporter.reportRequest(adSlot, "gdt");
        final GdtBannerAd bannerAd = new GdtBannerAd();
        bannerAd.view = new UnifiedBannerView(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                if (!failed(adSlot, callback, adError, isBuff) && listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                bannerAd.adInfo = fill(AdRecord.createFromGdtBanner(adSlot.getSlotId(), adSlot.getUnitId(), bannerAd.view), adSlot, origin, bannerAd.view.getECPM());
                loaded(bannerAd.adInfo, isBuff);
                if (listener != null) {
                    List<UnionBannerAd> list = new ArrayList<>();
                    list.add(bannerAd);
                    listener.onLoad(list);
                }
            }

            @Override
            public void onADExposure() {
                AdEventReporter.reportExposure(bannerAd.adInfo);
                if (bannerAd.listener != null) {
                    bannerAd.listener.onAdShow(bannerAd.view);
                }
            }

            @Override
            public void onADClosed() {
                if (bannerAd.listener != null) {
                    bannerAd.listener.onAdClose();
                }
            }

            @Override
            public void onADClicked() {
                AdEventReporter.reportClick(bannerAd.adInfo);
                if (bannerAd.listener != null) {
                    bannerAd.listener.onAdClick(bannerAd.view);
                }
            }

            @Override
            public void onADLeftApplication() {
            }
        });
        bannerAd.view.loadAD();
    }

    /** 广点通 banner */
    static final class GdtBannerAd implements UnionBannerAd {
        UnifiedBannerView view;
        AdRecord adInfo;
        InteractionAdWrapper.InteractionListener listener;

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setInteractionListener(InteractionAdWrapper.InteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public AdRecord getAdInfo() {
            return adInfo;
        }

        @Override
        public String getCpm() {
            return adInfo.cpm;
        }

        @Override
        public boolean isValid() {
            return adInfo != null;
        }
    }

    /** 信息流：广点通模板信息流 */
    public static void loadFeed(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoadCallback callback, final String origin) {
        AdEventReporter.reportRequest(adSlot, "gdt");
        new NativeExpressAD(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId(), new ExpressListener(adSlot) {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                List<UnionFeedAd> feedAds = new ArrayList<>();
                for (NativeExpressADView view : list) {
                    UnionFeedAd feedAd = new UnionFeedAdImpl(view);
                    feedAd.setAdInfo(fill(AdRecord.createFromGdtExpress(adSlot.getSlotId(), adSlot.getUnitId(), view, false), adSlot, origin, view.getBoundData().getECPM()));
                    loaded(feedAd.getAdInfo(), false);
                    feedAds.add(feedAd);
                    ads.put(view, feedAd);
                }
                if (listener != null) {
                    listener.onLoad(feedAds);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (!failed(adSlot, callback, adError, false) && listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        }).loadAD(Math.max(adSlot.getAdCount(), 1));
    }

    /** 信息流：广点通自渲染 */
    public static void loadNativeFeed(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener, final AdLoadCallback callback,
                                      final String origin, final boolean isBuff) {
        AdEventReporter.reportRequest(adSlot, "gdt");
        new NativeUnifiedAD(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                List<UnionFeedAd> feedAds = new ArrayList<>();
                for (NativeUnifiedADData data : list) {
                    AdRecord record = fill(AdRecord.createFromGdtNative(adSlot.getSlotId(), adSlot.getUnitId(), data), adSlot, origin, data.getECPM());
                    loaded(record, isBuff);
                    feedAds.add(new UnionFeedAdImpl(data, record));
                }
                if (listener != null) {
                    listener.onLoad(feedAds);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (!failed(adSlot, callback, adError, isBuff) && listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        }).loadData(Math.max(adSlot.getAdCount(), 1));
    }

    /** draw 视频：广点通模板广告 */
    public static void loadDrawVideo(final UnionAdSlot adSlot, final AdLoadCallback callback,
                                     final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String origin, final boolean isBuff) {
        AdEventReporter.reportRequest(adSlot, "gdt");
        new NativeExpressAD(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId(), new ExpressListener(adSlot) {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                List<UnionDrawVideoAd> drawAds = new ArrayList<>();
                for (NativeExpressADView view : list) {
                    GdtDrawVideoAd drawVideoAd = new GdtDrawVideoAd(view);
                    AdRecord record = fill(AdRecord.createFromGdtExpress(adSlot.getSlotId(), adSlot.getUnitId(), view, false), adSlot, origin, view.getBoundData().getECPM());
                    loaded(record, isBuff);
                    drawVideoAd.setAdInfo(record);
                    drawAds.add(drawVideoAd);
                    ads.put(view, drawVideoAd);
                }
                if (listener != null) {
                    listener.onLoad(drawAds);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (!failed(adSlot, callback, adError, isBuff) && listener != null) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        }).loadAD(Math.max(adSlot.getAdCount(), 1));
    }

    /** 广点通 draw 视频广告 */
    static final class GdtDrawVideoAd implements UnionDrawVideoAd {
        final NativeExpressADView view;
        AdRecord adInfo;
        ToutiaoDrawVideoAd.DrawAdListener listener;

        GdtDrawVideoAd(NativeExpressADView view) {
            this.view = view;
        }

        @Override
        public AdRecord getAdInfo() {
            return adInfo;
        }

        @Override
        public void setAdInfo(AdRecord adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void setAdListener(ToutiaoDrawVideoAd.DrawAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void render(ViewGroup container) {
            container.addView(view);
            view.render();
        }
    }

    public static void showInterstitial(UnifiedInterstitialAD ad, Activity activity) {
        if (ad != null && ad.isValid()) {
            ad.showFullScreenAD(activity);
        }
    }

    public static void showRewardVideo(RewardVideoAD ad) {
        if (ad != null && ad.isValid()) {
            ad.showAD();
        }
    }

    public static void addInstallListener(String pkg, AdRecord record) {
        if (!TextUtils.isEmpty(pkg) && record != null) {
            if (installListeners == null) {
                installListeners = new WeakHashMap<>();
            }
            BLogger.d("UAD_LOG", "添加进广点通安装监听队列 " + pkg);
            installListeners.put(pkg, record);
        }
    }

    /** 竞价胜出：以第二高价（无则平均 cpm）通知广点通 */
    public static void sendWinNotification(long slotId, Object ownAd, Object secondAd) {
        try {
            AdRecord second = AdRecord.of(secondAd);
            double price = second != null ? Double.parseDouble(second.cpm) * 100 : AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
            BLogger.d("UAD_BIDDING_LOG", "广点通 sendWinNotification price=" + price, true);
            sendNotice(ownAd, (int) price, 0, "");
            AdEventReporter.reportBidding("gdt", slotId, AdRecord.of(ownAd), secondAd, "third_bidding_win");
        } catch (Exception e) {
            AdEventReporter.reportBiddingError("gdt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /** 竞价失败：以胜出价（无则平均 cpm，原因 2）通知广点通 */
    public static void sendLossNotification(long slotId, Object winnerAd, Object ownAd) {
        try {
            AdRecord winner = AdRecord.of(winnerAd);
            double price = winner != null ? Double.parseDouble(winner.cpm) * 100 : AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
            String adn = winner == null ? "" : "tt".equals(winner.adSource) ? "2" : "ks".equals(winner.adSource) ? "3" : "4";
            BLogger.d("UAD_BIDDING_LOG", "广点通 sendLossNotification price=" + price + " adn=" + adn, true);
            sendNotice(ownAd, (int) price, winner == null ? 2 : 1, adn);
            AdEventReporter.reportBidding("gdt", slotId, winner, ownAd, "third_bidding_loss");
        } catch (Exception e) {
            AdEventReporter.reportBiddingError("gdt", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /** reason 0 为胜出通知，否则为失败通知 */
    private static void sendNotice(Object ad, int price, int reason, String adn) {
        if (ad instanceof RewardVideoAdWrapper) {
            RewardVideoAD sdkAd = ((RewardVideoAdWrapper) ad).gdtAd;
            if (reason == 0) sdkAd.sendWinNotification(price); else sdkAd.sendLossNotification(price, reason, adn);
        } else if (ad instanceof InteractionAdWrapper || ad instanceof FullScreenAdWrapper && ((FullScreenAdWrapper) ad).gdtInterstitialAd != null) {
            UnifiedInterstitialAD sdkAd = ad instanceof InteractionAdWrapper ? ((InteractionAdWrapper) ad).gdtInterstitialAd : ((FullScreenAdWrapper) ad).gdtInterstitialAd;
            if (reason == 0) sdkAd.sendWinNotification(price); else sdkAd.sendLossNotification(price, reason, adn);
        } else if (ad instanceof UnionFeedAdImpl && ((UnionFeedAdImpl) ad).getGdtFeedAd() != null) {
            NativeUnifiedADData sdkAd = ((UnionFeedAdImpl) ad).getGdtFeedAd();
            if (reason == 0) sdkAd.sendWinNotification(price); else sdkAd.sendLossNotification(price, reason, adn);
        } else if (ad instanceof FullScreenAdWrapper || ad instanceof UnionFeedAdImpl) {
            NativeExpressADView sdkAd = ad instanceof UnionFeedAdImpl ? ((UnionFeedAdImpl) ad).getGdtExpressFeedAd() : ((FullScreenAdWrapper) ad).gdtExpressView;
            if (reason == 0) sdkAd.sendWinNotification(price); else sdkAd.sendLossNotification(price, reason, adn);
        } else if (ad instanceof SplashAdWrapper) {
            SplashAD sdkAd = ((SplashAdWrapper) ad).getSplashAD();
            if (reason == 0) sdkAd.sendWinNotification(price); else sdkAd.sendLossNotification(price, reason, adn);
        } else if (ad instanceof GdtBannerAd) {
            UnifiedBannerView sdkAd = ((GdtBannerAd) ad).view;
            if (reason == 0) sdkAd.sendWinNotification(price); else sdkAd.sendLossNotification(price, reason, adn);
        }
    }
}
