package com.lannevel.union.sdk.adinfo;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;

/**
 * 插屏广告：头条模版插屏、头条新插屏（全屏视频）或百度插屏。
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
    private TTNativeExpressAd ttExpressAd;
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    private ExpressInterstitialAd bdExpressInterstitialAd;
    private InteractionListener interactionListener;

    public InteractionAdWrapper(TTNativeExpressAd ad, AdRecord adRecord, boolean isBuff, UnionAdSlot slot) {
        this.sourceName = "tt";
        this.ttExpressAd = ad;
        this.adInfo = adRecord;
    }

    public InteractionAdWrapper(TTFullScreenVideoAd ad, AdRecord adRecord, boolean isBuff, UnionAdSlot slot) {
        this.sourceName = "tt";
        this.ttFullScreenVideoAd = ad;
        this.adInfo = adRecord;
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

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }
}
