package com.lannevel.union.sdk;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.InteractionAdWrapper;

import java.util.List;

/**
 * 插屏广告
 */
public interface UnionInteractionAd {

    AdRecord getAdInfo();

    String getCpm();

    String getWfSort();

    boolean isValid();

    TTFullScreenVideoAd getTTFullScreenVideoAd();

    ExpressInterstitialAd getBdExpressInterstitialAd();

    void setInteractionListener(InteractionAdWrapper.InteractionListener listener);

    /** 在 activity 上展示插屏 */
    void showInteractionAd(Activity activity);

    /** 加载结果 */
    interface UnionInteractionAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionInteractionAd> ads);
    }
}
