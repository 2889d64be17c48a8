/*
 * Wraps a single splash ad from one of several ad networks behind the UnionSplashAd interface,
 * choosing the network by a platform string fixed at construction. The tt and ks ads arrive
 * through constructors, while vivo, gdt, ssp and noah ads are attached later through setters.
 * render picks the branch whose platform matches and whose ad object is present, clears the
 * container and attaches that ad, usually reporting a render through AdEventReporter. Callbacks
 * from the tt, ks and adx ads are forwarded to the shared interactionListener. adInfo supplies the
 * validity window, cpm, id and sort key, and createTime anchors both isValid and getCacheTime.
 */
package com.lannevel.union.sdk.adinfo;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.elravo.api.SplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance holds at most one usable ad: render consults only the field that matches platform,
 * so any other ad field set on the same wrapper is ignored.
 */
public final class SplashAdWrapper implements UnionSplashAd {

    private static AtomicInteger requestCount = new AtomicInteger(0);
    private static AtomicInteger renderCount = new AtomicInteger(0);

    /**
     * May be null, for example after the platform-only constructor, so every getter here guards
     * against null; the AdEventReporter calls receive it as is.
     */
    AdRecord adInfo;

    /**
     * Wall-clock milliseconds taken once at construction; both the validity check and the reported
     * cache age are measured from it.
     */
    private long createTime = 0;

    private UnifiedVivoSplashAd vivoSplashAd;
    private View vivoSplashView;
    private SplashAD splashAD;
    private com.baidu.mobads.sdk.api.SplashAd bdSplashAd;
    private CSJSplashAd ttSplashAd;
    public LiquidSplashAd adxSplashAd;
    private KsSplashScreenAd ksSplashAd;
    private SplashAd noahSplashAd;

    /**
     * Compared case-insensitively in render, so "TT" and "tt" select the same branch.
     */
    private String platform;

    private InteractionListener interactionListener;

    /**
     * Used for the networks whose ad objects are attached through setters; with adInfo still null,
     * isValid falls back to the ten-minute default until setAdInfo is called.
     */
    public SplashAdWrapper(String platform) {
        createTime = System.currentTimeMillis();
        this.adInfo = null;
        this.platform = platform;
    }

    /**
     * Fixes platform to "tt", so render takes the CSJ branch for this wrapper.
     */
    public SplashAdWrapper(CSJSplashAd ad, AdRecord info) {
        createTime = System.currentTimeMillis();
        this.platform = "tt";
        ttSplashAd = ad;
        adInfo = info;

    }

    /**
     * Fixes platform to "ks", so render takes the Kuaishou branch, which builds its view lazily at
     * render time.
     */
    public SplashAdWrapper(KsSplashScreenAd ad, AdRecord info) {
        createTime = System.currentTimeMillis();
        this.platform = "ks";
        ksSplashAd = ad;
        adInfo = info;
    }

    @Override
    public boolean isValid() {
        // default validity: 10 minutes
        long time = 10 * 60 * 1000;
        // A missing adInfo, or a validTime of zero or below, keeps the default. For example,
        // validTime 300000 gives a five-minute window, while validTime 0 gives 600000 ms.
        if (adInfo != null) {
            if(adInfo.validTime > 0) {
                time = adInfo.validTime;
            }
        }
        BLogger.d("UAD_LOG", "isValid time= " + time);
        // Strict comparison: with the default window, an ad created 599999 ms ago is valid and one
        // created exactly 600000 ms ago is not.
        return (System.currentTimeMillis() - createTime) < time;
    }

    @Override
    public boolean render(ViewGroup splashContainer) {
        // Returns false both here and at the end when no branch applies. This includes a matching
        // platform whose ad object is still null, so the caller can fall back to another ad.
        if (splashContainer == null) {
            return false;
        }

        // The adx branch is the only one that does not call AdEventReporter.reportRender here.
        if ("adx".equalsIgnoreCase(platform) && adxSplashAd != null) {
            registerTaLogicView(adxSplashAd, interactionListener);
            splashContainer.removeAllViews();
            splashContainer.addView(adxSplashAd.getView());
            return true;
        } else if ("tt".equalsIgnoreCase(platform) && ttSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            // The listener is attached before the view is added, so the show callback fired on
            // attachment already reaches the caller. The listener is captured at this point, so
            // setInteractionListener must come before render for tt and adx.
            registerTaLogicView(ttSplashAd, interactionListener);
            splashContainer.removeAllViews();
            splashContainer.addView(ttSplashAd.getSplashView());
            return true;
        } else if ("vv".equalsIgnoreCase(platform) && vivoSplashView != null) {
            AdEventReporter.reportRender(adInfo);
            splashContainer.removeAllViews();
            splashContainer.addView(vivoSplashView);
            return true;
        } else if ("gdt".equalsIgnoreCase(platform) && splashAD != null) {
            AdEventReporter.reportRender(adInfo);
            splashContainer.removeAllViews();
            BannerSdkLoader.renderGdtSplash(splashContainer, splashAD);
            return true;
        } else if ("ssp".equalsIgnoreCase(platform) && bdSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            splashContainer.removeAllViews();
            bdSplashAd.show(splashContainer);
            return true;
        } else if ("ks".equalsIgnoreCase(platform) && ksSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            splashContainer.removeAllViews();
            // The view is built against the activity UnionActivityUtils reports as current. The
            // anonymous listener reads the interactionListener field at callback time, so for ks a
            // listener set after render still receives events.
            View view = ksSplashAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdShowError(int code, String msg) {
                    // A show error is passed on as a skip, so the host can leave the splash screen
                    // the same way it does after a user skip.
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onAdClicked() {
                    AdEventReporter.reportClick(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null);
                    }
                }

                @Override
                public void onAdShowStart() {
                    AdEventReporter.reportShow(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null);
                    }
                }

                @Override
                public void onAdShowEnd() {
                    // The end of the countdown maps to onAdTimeOver, which is distinct from the
                    // skip and error paths that map to onAdSkip.
                    if (interactionListener != null) {
                        interactionListener.onAdTimeOver();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogCancel() {

                }

                @Override
                public void onSkippedAd() {
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }
            });
            // Forces the Kuaishou view to fill the container, since it is added without any other
            // layout parameters.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            splashContainer.addView(view);
            return true;
        } else if ("noah".equalsIgnoreCase(platform) && noahSplashAd != null) {
            AdEventReporter.reportRender(adInfo);
            splashContainer.removeAllViews();
            if (noahSplashAd != null) {
                BLogger.d("UAD_LOG", "noah show...");
                noahSplashAd.showSplashAd(splashContainer);
            }
            return true;
        }
        return false;
    }

    @Override
    public UnifiedVivoSplashAd getVivoSplashAd() {
        return vivoSplashAd;
    }

    @Override
    public void setVivoSplashAd(UnifiedVivoSplashAd splashAd) {
        vivoSplashAd = splashAd;
    }

    @Override
    public View getVivoSplashView() {
        return vivoSplashView;
    }

    @Override
    public void setVivoSplashAdView(View splashView) {
        vivoSplashView = splashView;
    }

    @Override
    public SplashAD getSplashAD() {
        return splashAD;
    }

    @Override
    public void setSplashAd(SplashAD ad) {
        splashAD = ad;
    }

    @Override
    public com.baidu.mobads.sdk.api.SplashAd getBdSplashAd() {
        return bdSplashAd;
    }

    @Override
    public void setBdSplashAd(com.baidu.mobads.sdk.api.SplashAd bdSplashAd) {
        this.bdSplashAd = bdSplashAd;
    }

    @Override
    public CSJSplashAd getTTSplashAd() {
        return ttSplashAd;
    }

    @Override
    public SplashAd getNoahSplashAd() {
        return noahSplashAd;
    }

    @Override
    public void setNoahSplashAd(SplashAd noahSplashAd) {
        this.noahSplashAd = noahSplashAd;
    }

    @Override
    public String source() {
        return adInfo != null ? adInfo.adSource : null;
    }

    @Override
    public AdRecord getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdRecord adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Returns an empty string only when adInfo is missing; a present adInfo passes its wfSort
     * through unchanged, even if that is null.
     */
    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public KsSplashScreenAd getKsSplashAd() {
        return ksSplashAd;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public String getCpm() {
        // Defaults to "0" without adInfo, so price comparisons still see a parseable number.
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since construction, truncated by integer division: an ad created 2500 ms
        // ago reports "2".
        long cacheTime = (System.currentTimeMillis() - createTime) / 1000;
        return "" + cacheTime;
    }

    @Override
    public String getId() {
        // An empty string, not null, stands for an unknown unit id.
        return adInfo != null ? adInfo.unitId : "";
    }

    /**
     * The parameter shadows the interactionListener field, so the value passed at render time is
     * the one used. A later setInteractionListener does not reach this ad.
     */
    private void registerTaLogicView(CSJSplashAd ttSplashAd, final UnionSplashAd.InteractionListener interactionListener) {
        if (ttSplashAd == null) {
            return;
        }

        ttSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                AdEventReporter.reportShow(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow(csjSplashAd.getSplashView());
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                AdEventReporter.reportClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick(csjSplashAd.getSplashView());
                }
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                // Every close is reported and forwarded as onAdSkip, whatever closeType says.
                AdEventReporter.reportClose(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdSkip();
                }
            }
        });

        // interaction type 4: app download ad
        if (ttSplashAd.getInteractionType() == 4) {
            // The flags below belong to this listener instance. Because onDownloadActive fires
            // repeatedly as progress changes, they ensure each download's start and finish are
            // reported only once per registration.
            ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                private boolean downloadStarted;
                private boolean downloadFinished;

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!downloadStarted) {
                        Log.d("UAD_LOG", "头条开屏广告下载开始");
                        AdEventReporter.reportDownloadStart(adInfo);
                        downloadStarted = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("UAD_LOG", "头条开屏广告下载出错");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (!downloadFinished) {
                        Log.d("UAD_LOG", "头条开屏广告下载完成");
                        AdEventReporter.reportDownloadFinish(adInfo);
                        // The install listener is keyed by adInfo.packageName and is registered
                        // only when adInfo exists; the finish report is still sent either way.
                        if (adInfo != null) {
                            String apkName = adInfo.packageName;
                            Log.d("UAD_LOG", "准备安装头条开屏广告 " + apkName);
                            ToutiaoAdLoader.addInstallListener(apkName, adInfo);
                        }
                        downloadFinished = true;
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }
    }

    /**
     * Forwards the adx ad's four callbacks unchanged to the caller's listener. Unlike the tt
     * overload, it makes no AdEventReporter calls, so show and click reporting for adx is left to
     * LiquidSplashAd itself.
     */
    private void registerTaLogicView(final LiquidSplashAd adxSplashAd, final UnionSplashAd.InteractionListener interactionListener) {
        if (adxSplashAd == null) {
            return;
        }
        adxSplashAd.setInteractionListener(new LiquidSplashAd.InteractionListener() {
            @Override
            public void onAdClick(View view) {
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
            }

            @Override
            public void onAdShow(View view) {
                if (interactionListener != null) {
                    interactionListener.onAdShow(view);
                }
            }

            @Override
            public void onAdSkip() {
                if (interactionListener != null) {
                    interactionListener.onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                if (interactionListener != null) {
                    interactionListener.onAdTimeOver();
                }
            }
        });
    }
}
