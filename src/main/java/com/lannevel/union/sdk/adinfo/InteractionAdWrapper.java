package com.lannevel.union.sdk.adinfo;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * 插屏广告：头条模版插屏、头条新插屏（全屏视频）、百度、广点通或快手插屏。
 */
public final class InteractionAdWrapper implements UnionInteractionAd {

    /** 插屏展示、点击、关闭与渲染失败回调 */
    public interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdClose();

        void onRenderFail(View view, String msg, int code);
    }

    private final long createTime = System.currentTimeMillis();
    private final String sourceName;
    private AdRecord adInfo;
    public TTNativeExpressAd ttExpressAd;
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    private ExpressInterstitialAd bdExpressInterstitialAd;
    public UnifiedInterstitialAD gdtInterstitialAd;
    public KsInterstitialAd ksInterstitialAd;
    private InteractionListener interactionListener;

    public InteractionAdWrapper(TTNativeExpressAd ad, AdRecord adRecord, boolean isBuff, UnionAdSlot slot) {
        this.sourceName = "tt";
        this.ttExpressAd = ad;
        this.adInfo = adRecord;
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                onClose();
            }

            @Override
            public void onAdClicked(View view, int type) {
                onClick(view);
            }

            @Override
            public void onAdShow(View view, int type) {
                onShow(view);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(view, msg, code);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
    }

    public InteractionAdWrapper(TTFullScreenVideoAd ad, AdRecord adRecord, boolean isBuff, UnionAdSlot slot) {
        this.sourceName = "tt";
        this.ttFullScreenVideoAd = ad;
        this.adInfo = adRecord;
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                onShow(null);
            }

            @Override
            public void onAdVideoBarClick() {
                onClick(null);
            }

            @Override
            public void onAdClose() {
                onClose();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }

    public InteractionAdWrapper(KsInterstitialAd ad, AdRecord adRecord) {
        this.sourceName = "ks";
        this.ksInterstitialAd = ad;
        this.adInfo = adRecord;
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                onShow(null);
            }

            @Override
            public void onAdClicked() {
                onClick(null);
            }

            @Override
            public void onAdClosed() {
                onClose();
            }
        });
    }

    public InteractionAdWrapper(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public AdRecord getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdRecord adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getCpm() {
        return adInfo == null ? "0" : adInfo.cpm;
    }

    @Override
    public String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    /** 缓存未过期（默认 10 分钟，记录中有 validTime 时以其为准），百度插屏还需 SDK 仍可用 */
    @Override
    public boolean isValid() {
        long maxAlive = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 1000 * 60 * 10;
        if (System.currentTimeMillis() - createTime >= maxAlive) {
            return false;
        }
        return !"ssp".equals(sourceName) || bdExpressInterstitialAd != null;
    }

    @Override
    public TTFullScreenVideoAd getTTFullScreenVideoAd() {
        return ttFullScreenVideoAd;
    }

    public ExpressInterstitialAd getBdExpressInterstitialAd() {
        return bdExpressInterstitialAd;
    }

    public void setBdExpressInterstitialAd(ExpressInterstitialAd ad) {
        this.bdExpressInterstitialAd = ad;
    }

    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    /** 按加载它的网络展示；百度与广点通的回调在其加载处 */
    @Override
    public void showInteractionAd(Activity activity) {
        if (ttExpressAd != null) {
            ttExpressAd.render();
            ttExpressAd.showInteractionExpressAd(activity);
        } else if (ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.showFullScreenVideoAd(activity);
        } else if ("ssp".equals(sourceName)) {
            SspAdManager.showInterstitial(bdExpressInterstitialAd, adInfo, activity);
        } else if (gdtInterstitialAd != null) {
            BannerSdkLoader.showInterstitial(gdtInterstitialAd, activity);
        } else if (ksInterstitialAd != null) {
            ksInterstitialAd.showInterstitialAd(activity, null);
        } else {
            AdEventReporter.reportNoShow(adInfo, sourceName);
        }
    }

    private void onShow(View view) {
        AdEventReporter.reportExposure(adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow(view);
        }
    }

    private void onClick(View view) {
        AdEventReporter.reportClick(adInfo);
        if (interactionListener != null) {
            interactionListener.onAdClick(view);
        }
    }

    private void onClose() {
        AdEventReporter.reportClose(adInfo);
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
    }
}
