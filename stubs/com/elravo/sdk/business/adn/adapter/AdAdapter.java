/*
 * Stand-in for the Noah SDK's (com.elravo) ad adapter: one loaded ad of an ADN with its AdProduct.
 * The public ad asks it to show/click/close (the ADN acts), and hears the events the ADN relays.
 */
package com.elravo.sdk.business.adn.adapter;

import com.elravo.sdk.business.ad.AdProduct;
import com.elravo.sdk.business.adn.IAdn;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.RequestContext;
import com.elravo.sdk.constant.ClickInfo;

public class AdAdapter {
    public static final int SHOW = 1, CLICK = 4, CLOSE = 5, DOWNLOAD = 6, VIDEO_START = 7, VIDEO_END = 8,
            REWARD = 9, SKIP = 10, TIME_OVER = 11;
    private final IAdn adn;
    private final RequestContext requestContext;
    private final AdProduct bX;
    private Listener listener;
    private int clicks;

    public AdAdapter(IAdn adn, RequestContext requestContext, AdProduct product) {
        this.adn = adn;
        this.requestContext = requestContext;
        this.bX = product;
    }

    public static long getCacheDuration(ServerConfig config, AdnInfo adnInfo) {
        return adnInfo.getCacheExpireTime();
    }

    public IAdn getAdn() {
        return adn;
    }

    public AdProduct getAdProduct() {
        return bX;
    }

    public double getBidPrice() {
        return bX.getPrice();
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    public AdnInfo getAdnInfo() {
        return adn.getAdnInfo();
    }

    public int getVibrateConfig() {
        return requestContext.getAdContext().getConfig().getConfigInt(requestContext.getSlotKey(), "vibrate_ms", 30);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void recordClick() {
        clicks++;
    }

    public void onShow() {
        emit(SHOW, null);
    }

    public void onClick(ClickInfo info) {
        emit(CLICK, clicks);
    }

    public void onClose() {
        emit(CLOSE, null);
    }

    public void onDownloadStatusChanged(int status) {
        emit(DOWNLOAD, status);
    }

    public void onEvent(int type, Object data) {
        emit(type, data);
    }

    public void show() {
        ((Actions) adn).show(this);
    }

    public void click() {
        ((Actions) adn).click(this);
    }

    /** dislike：用户关闭原生广告（不感兴趣），ADN 发送负反馈 */
    public void close(boolean dislike) {
        ((Actions) adn).close(this, dislike);
    }

    public void event(int type) {
        ((Actions) adn).event(this, type);
    }

    private void emit(int type, Object data) {
        if (listener != null) {
            listener.on(type, data);
        }
    }

    /** What the public ad hears. */
    public interface Listener {
        void on(int type, Object data);
    }

    /** What an ADN does when its ad is shown, clicked, closed or plays. */
    public interface Actions {
        void show(AdAdapter adapter);

        void click(AdAdapter adapter);

        void close(AdAdapter adapter, boolean dislike);

        void event(AdAdapter adapter, int type);
    }
}
