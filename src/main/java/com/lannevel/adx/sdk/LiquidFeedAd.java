package com.lannevel.adx.sdk;

import android.graphics.Bitmap;
import android.view.ViewGroup;

/**
 * adx 信息流广告：素材与交互注册（方法名按调用方）
 */
public interface LiquidFeedAd {
    String getTitle();

    String getDescreption();

    /** 5 为下载类 */
    int getType();

    /** 1 大图, 5 三图 */
    int getMode();

    String getImageUrl();

    String getimageUrl2();

    String getImageUrl3();

    Bitmap getLogo();

    void registerInteraction(ViewGroup container, ViewGroup clickView, LiquidInteractionListener listener);

    void setDownloadListener(AppDownloadListener listener);
}
