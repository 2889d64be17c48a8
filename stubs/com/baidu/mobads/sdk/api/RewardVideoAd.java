/* Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), ssp: a reward video (see BaiduStandInAd). */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.SdkStandIn;

public class RewardVideoAd extends BaiduStandInAd {
    private Object mAdProd;
    private final RewardVideoAdListener listener;
    public RequestParameters parameters;

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdLoaded();

        void onRewardVerify(boolean rewardVerify);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(adPlaceId, "mAdProd.B.k", false);
        this.listener = listener;
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.parameters = parameters;
    }

    public void setShowDialogOnSkip(boolean show) {
    }

    public Object getAdDataForKey(String key) {
        return null;
    }

    public void load() {
        SdkStandIn.post(() -> {
            if (noAdPlaceId()) {
                listener.onAdFailed(NO_AD_PLACE_ID + ": empty ad place id");
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        SdkStandIn.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onAdClick();
    }
}
