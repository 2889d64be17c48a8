package com.lannevel.union.sdk;

import android.view.ViewGroup;

import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.ToutiaoDrawVideoAd;

import java.util.List;

/**
 * Draw 竖版视频广告
 */
public interface UnionDrawVideoAd {

    AdRecord getAdInfo();

    void setAdInfo(AdRecord adRecord);

    /** 展示与点击回调 */
    void setAdListener(ToutiaoDrawVideoAd.DrawAdListener listener);

    /** 把广告视图放进容器 */
    void render(ViewGroup container);

    /** 加载结果 */
    interface UnionDrawVideoAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionDrawVideoAd> ads);
    }
}
