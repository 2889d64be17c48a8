/*
 * Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), ssp: a self-rendered feed ad (see
 * BaiduStandInAd and XAdNativeResponse): title = ad place id, no images. Impressions and clicks
 * are counted.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class NativeResponse extends BaiduStandInAd {
    public int impressions;
    public int clicks;

    public interface AdDislikeListener {
        void onDislikeClick();
    }

    protected NativeResponse(String adPlaceId) {
        super(adPlaceId, "a.y", true);
    }

    public String getTitle() {
        return adPlaceId;
    }

    public String getDesc() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    public String getIconUrl() {
        return "";
    }

    public String getBaiduLogoUrl() {
        return "";
    }

    public String getAppPackage() {
        return "";
    }

    public int getAdActionType() {
        return 1;
    }

    public void recordImpression(View view) {
        impressions++;
    }

    public void handleClick(View view) {
        clicks++;
    }
}
