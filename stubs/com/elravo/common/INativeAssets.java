/* Stand-in for the Noah SDK's (com.elravo) assets of a native ad, as the renderers read them. */
package com.elravo.common;

public interface INativeAssets {
    int getCreateType();

    Image getCover();

    String getAssetId();

    LiveInfo getLiveInfo();

    String getSlotKey();

    void setCoverAnimStyle(int style);

    void setCtaAnimStyle(int style);

    int getAdnId();

    boolean openSdkSlideTouch();

    Image getBusinessWidget();

    Image getIcon();

    String getCallToAction();

    String getTitle();

    String getDescription();

    boolean isAppAd();

    String getAdChineseName();
}
