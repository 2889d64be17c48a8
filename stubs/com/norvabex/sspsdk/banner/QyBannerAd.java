/*
 * Stand-in for the iqy SDK's banner ad (missing from the tree): binds an AdData to AdBannerView,
 * puts it on the activity, and sends its impression, clicks, completion and close through
 * TrackingDispatcher.
 */
package com.norvabex.sspsdk.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.AdInfoKey;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.core.event.BannerEventListener;
import com.norvabex.sspsdk.tracking.dispatch.TrackingDispatcher;
import com.norvabex.sspsdk.tracking.url.AdData;
import com.norvabex.sspsdk.util.ContextHolder;

import java.util.HashMap;
import java.util.Map;

public final class QyBannerAd implements BannerEventListener {
    private final AdData adData;
    private final Runnable onClick;
    private AdBannerView view;

    public QyBannerAd(AdData adData, Runnable onClick) {
        this.adData = adData;
        this.onClick = onClick;
    }

    /** Shows the ad on the activity (none: the view is made but not attached) and tracks its impression. */
    public void show(Activity activity, QyBannerStyle style) {
        view = new AdBannerView(activity != null ? activity : ContextHolder.getContext());
        view.setListener(this);
        view.bindAd(adData, false, style);
        if (activity != null) {
            activity.addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        adData.setShowTime(System.currentTimeMillis());
        TrackingDispatcher.getInstance().trackAdEvent(adData, AdEvent.AD_EVENT_IMPRESSION, null);
    }

    public void complete() {
        adData.setProgress(adData.getVideoDuration());
        TrackingDispatcher.getInstance().trackAdEvent(adData, AdEvent.AD_EVENT_COMPLETE, null);
    }

    public void close() {
        TrackingDispatcher.getInstance().trackAdEvent(adData, AdEvent.AD_EVENT_CLOSE, null);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onAdEvent(com.norvabex.sspsdk.core.event.AdEvent event) {
        adData.setClickType(event.clickType);
        Map<AdInfoKey, Object> info = new HashMap<>();
        info.put(AdInfoKey.KEY_CONTAINER_WIDTH, view.getWidth());
        info.put(AdInfoKey.KEY_CONTAINER_HEIGHT, view.getHeight());
        info.put(AdInfoKey.KEY_TOUCH_START_X, (int) event.downX);
        info.put(AdInfoKey.KEY_TOUCH_START_Y, (int) event.downY);
        info.put(AdInfoKey.KEY_TOUCH_END_X, (int) event.upX);
        info.put(AdInfoKey.KEY_TOUCH_END_Y, (int) event.upY);
        TrackingDispatcher.getInstance().trackAdEvent(adData, AdEvent.AD_EVENT_CLICK, info);
        if (event.clickType != ClickType.NEGATIVE) {
            onClick.run();
        }
    }

    @Override
    public void onStatusChanged(Integer status) {
    }
}
