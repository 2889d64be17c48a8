package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.adinfo.AdRecord;

/**
 * 全屏视频广告
 */
public interface UnionFullScreenVideoAd {

    AdRecord getAdInfo();

    void setAdInfo(AdRecord adRecord);

    String getCpm();

    String getWfSort();

    String getCacheTime();

    String getId();

    String source();

    boolean isApp();

    boolean isClose();

    boolean isValid();

    UnionFullScreenAdInteractionListener getAdInteractionListener();

    void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    /** 加载结果 */
    interface UnionFullScreenVideoAdListener {
        void onError(int code, String message);

        void onLoad(UnionFullScreenVideoAd ad);
    }

    /** 展示过程回调 */
    interface UnionFullScreenAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean verify, int amount, String name);
    }
}
