package com.lannevel.union.sdk;

import com.lannevel.union.sdk.adinfo.AdRecord;

import java.util.List;

/**
 * Draw 竖版视频广告
 */
public interface UnionDrawVideoAd {

    void setAdInfo(AdRecord adRecord);

    /** 加载结果 */
    interface UnionDrawVideoAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionDrawVideoAd> ads);
    }
}
