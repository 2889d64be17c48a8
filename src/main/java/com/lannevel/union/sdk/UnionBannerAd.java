package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.InteractionAdWrapper;

import java.util.List;

/**
 * Banner 广告
 */
public interface UnionBannerAd {

    AdRecord getAdInfo();

    String getCpm();

    boolean isValid();

    /** 放进容器展示的 banner 视图 */
    View getView();

    /** 展示、点击与关闭回调（与插屏同一形式） */
    void setInteractionListener(InteractionAdWrapper.InteractionListener listener);

    /** 加载结果 */
    interface UnionBannerAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionBannerAd> ads);
    }
}
