/* Stand-in for the Noah SDK's (com.elravo) native assets of one ad, read from its adapter's AdProduct. */
package com.elravo.sdk.business.ad;

import com.elravo.adn.base.utils.UrlUtil;
import com.elravo.common.INativeAssets;
import com.elravo.common.Image;
import com.elravo.common.LiveInfo;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.render.SdkRenderUtil;

public class SdkAssets implements INativeAssets {
    private final AdAdapter a;
    private int coverAnimStyle;
    private int ctaAnimStyle;

    public SdkAssets(AdAdapter adapter) {
        a = adapter;
    }

    private String text(int key) {
        return a.getAdProduct().getString(key);
    }

    /** 图片的宽高取自 url 的 width/height 参数（汇川经 HcAdUtil 按容器改写） */
    private Image image(int key) {
        String url = text(key);
        return url == null ? null : new Image(url, SdkRenderUtil.parseInt(UrlUtil.getQueryParameter(url, "width"), 0),
                SdkRenderUtil.parseInt(UrlUtil.getQueryParameter(url, "height"), 0));
    }

    @Override
    public int getCreateType() {
        return (Integer) a.getAdProduct().get(1010);
    }

    @Override
    public Image getCover() {
        return image(104);
    }

    @Override
    public String getAssetId() {
        return a.getAdProduct().getAssetId();
    }

    @Override
    public LiveInfo getLiveInfo() {
        return null;
    }

    @Override
    public String getSlotKey() {
        return a.getRequestContext().getSlotKey();
    }

    @Override
    public void setCoverAnimStyle(int style) {
        coverAnimStyle = style;
    }

    @Override
    public void setCtaAnimStyle(int style) {
        ctaAnimStyle = style;
    }

    @Override
    public int getAdnId() {
        return a.getAdnInfo().getAdnId();
    }

    @Override
    public boolean openSdkSlideTouch() {
        return Boolean.TRUE.equals(a.getAdProduct().get(1043));
    }

    @Override
    public Image getBusinessWidget() {
        return null;
    }

    @Override
    public Image getIcon() {
        return image(103);
    }

    @Override
    public String getCallToAction() {
        return text(102);
    }

    @Override
    public String getTitle() {
        return text(100);
    }

    @Override
    public String getDescription() {
        return text(101);
    }

    @Override
    public boolean isAppAd() {
        return a.getAdn().getDownloadApkInfo(a) != null;
    }

    @Override
    public String getAdChineseName() {
        return text(1044);
    }
}
