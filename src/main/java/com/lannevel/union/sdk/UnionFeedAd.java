package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elravo.api.NativeAd;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * 信息流广告
 */
public interface UnionFeedAd {

    AdRecord getAdInfo();

    void setAdInfo(AdRecord adRecord);

    String getCpm();

    String getWfSort();

    String getCacheTime();

    String getSource();

    String getTitle();

    int getType();

    boolean isValid();

    View getView();

    void render();

    void resume();

    void release();

    void setClickViews(List<View> clickViews);

    DislikeCallback getDislikeCallback();

    void setDislikeCallback(DislikeCallback callback);

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    NativeExpressADView getGdtExpressFeedAd();

    void setGdtExpressFeedAd(NativeExpressADView ad);

    KsFeedAd getKsFeedAd();

    void setKsFeedAd(KsFeedAd ad);

    NativeResponse getSspFeedAd();

    void setSspFeedAd(NativeResponse ad);

    ExpressResponse getSspExpressFeedAd();

    TTNativeExpressAd getTtNativeExpressAd();

    void setTtNativeExpressAd(TTNativeExpressAd ad);

    NativeAd getNoahFeedAd();

    /** 加载结果 */
    interface UnionFeedAdListener {
        void onError(int code, String message);

        void onLoad(List<UnionFeedAd> ads);
    }

    /** 不感兴趣 */
    interface DislikeCallback {
        void onDislike();
    }

    /** 点击、曝光与下载回调 */
    interface InteractionListener {
        void onADClick();

        void onADPresent();

        void onDownloadStart();

        void onDownloading(int progress);

        void onDownloadPause();

        void onDownloadFailed();

        void onDownloadSuccess();

        void onInstalled();
    }
}
