package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.adinfo.AdRecord;

/**
 * 激励视频广告
 */
public interface UnionRewardVideoAd {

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

    int getAdIndex();

    int getProType();

    UnionRewardAdInteractionListener getAdInteractionListener();

    void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    /** 加载结果 */
    interface UnionRewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(UnionRewardVideoAd ad);
    }

    /** 展示过程回调 */
    interface UnionRewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean verify, int adIndex, int amount, String name);
    }
}
