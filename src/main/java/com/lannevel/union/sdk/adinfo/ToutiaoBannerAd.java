package com.lannevel.union.sdk.adinfo;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * 头条模版 banner 广告。
 */
public final class ToutiaoBannerAd implements UnionBannerAd {
    public final TTNativeExpressAd ttNativeExpressAd;
    private final long createTime = System.currentTimeMillis();
    private final AdRecord adInfo;
    private InteractionAdWrapper.InteractionListener interactionListener;

    public ToutiaoBannerAd(TTNativeExpressAd ad, AdRecord adRecord, UnionAdSlot slot) {
        this.ttNativeExpressAd = ad;
        this.adInfo = adRecord;
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdEventReporter.reportClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AdEventReporter.reportExposure(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow(view);
                }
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

    /** 模版渲染后的视图 */
    @Override
    public View getView() {
        ttNativeExpressAd.render();
        return ttNativeExpressAd.getExpressAdView();
    }

    @Override
    public void setInteractionListener(InteractionAdWrapper.InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public AdRecord getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCpm() {
        return adInfo == null ? "0" : adInfo.cpm;
    }

    /** 缓存未过期：默认 10 分钟，记录中有 validTime 时以其为准 */
    @Override
    public boolean isValid() {
        long maxAlive = adInfo != null && adInfo.validTime > 0 ? adInfo.validTime : 1000 * 60 * 10;
        return System.currentTimeMillis() - createTime < maxAlive;
    }
}
