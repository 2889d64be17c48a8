package com.lannevel.union.sdk.adinfo;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;

/**
 * 头条模版 banner 广告。
 */
public final class ToutiaoBannerAd implements UnionBannerAd {
    public final TTNativeExpressAd ttNativeExpressAd;
    private final long createTime = System.currentTimeMillis();
    private final AdRecord adInfo;

    public ToutiaoBannerAd(TTNativeExpressAd ad, AdRecord adRecord, UnionAdSlot slot) {
        this.ttNativeExpressAd = ad;
        this.adInfo = adRecord;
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
