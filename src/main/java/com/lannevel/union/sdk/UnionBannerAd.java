package com.lannevel.union.sdk;

import com.lannevel.union.sdk.adinfo.AdRecord;

import java.util.List;

/**
 * Banner 广告
 */
public interface UnionBannerAd {

    AdRecord getAdInfo();

    String getCpm();

    boolean isValid();

    /** 加载结果 */
    interface UnionBannerAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionBannerAd> ads);
    }
}
