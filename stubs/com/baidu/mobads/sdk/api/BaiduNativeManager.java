/*
 * Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), ssp: loads template (express) and
 * self-rendered feed ads, one per request, on the main thread; an empty ad place id gets onNativeFail.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.SdkStandIn;

public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String msg, ExpressResponse ad);

        void onNoAd(int code, String msg, ExpressResponse ad);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String msg, NativeResponse ad);

        void onNoAd(int code, String msg, NativeResponse ad);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    private boolean noAdPlaceId() {
        return adPlaceId == null || adPlaceId.isEmpty();
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        SdkStandIn.post(() -> {
            if (noAdPlaceId()) {
                listener.onNativeFail(BaiduStandInAd.NO_AD_PLACE_ID, "empty ad place id", null);
            } else {
                listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, adPlaceId)));
            }
        });
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        SdkStandIn.post(() -> {
            if (noAdPlaceId()) {
                listener.onNativeFail(BaiduStandInAd.NO_AD_PLACE_ID, "empty ad place id", null);
            } else {
                listener.onNativeLoad(Collections.singletonList(new XAdNativeResponse(adPlaceId)));
            }
        });
    }
}
