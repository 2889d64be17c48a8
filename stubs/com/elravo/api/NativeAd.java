/*
 * Stand-in for the Noah SDK's (com.elravo) native ad: loads through the SDK's engine (slot config,
 * then an ADN); its view is rendered by TemplateRender, with the cover as a placeholder in its media
 * container, shown when attached, clicked on its views.
 */
package com.elravo.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elravo.common.Image;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.render.TemplateContainer;
import com.elravo.sdk.business.render.template.TemplateRender;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends AdBase {
    private final AssetsHolder mNativeAssets;
    private boolean shown;

    private NativeAd(AdAdapter adapter, final AdListener listener) {
        super(adapter);
        mNativeAssets = new AssetsHolder(adapter);
        adapter.setListener((type, data) -> {
            if (type == AdAdapter.SHOW) {
                listener.onAdShown(this);
            } else if (type == AdAdapter.CLICK) {
                listener.onAdClicked(this);
            } else if (type == AdAdapter.CLOSE) {
                listener.onAdClosed(this);
            } else if (type == AdAdapter.DOWNLOAD) {
                listener.onDownloadStatusChanged(this, (Integer) data);
            } else {
                listener.onAdEvent(this, type, data);
            }
        });
    }

    public static void getAd(Context context, String slotKey, final AdListener listener) {
        AdEngine.load(context, null, slotKey, new AdEngine.AdReceiver() {
            @Override
            public void onAdapters(List<AdAdapter> adapters) {
                List<NativeAd> ads = new ArrayList<>();
                for (AdAdapter adapter : adapters) {
                    ads.add(new NativeAd(adapter, listener));
                }
                if (ads.size() == 1) {
                    listener.onAdLoaded(ads.get(0));
                } else {
                    listener.onAdLoaded(ads);
                }
            }

            @Override
            public void onError(AdError error) {
                listener.onAdError(error);
            }
        });
    }

    public void sendWinNotification(int price) {
        adapter.getAdn().sendWinNotification(adapter, price);
    }

    public void sendLossNotification(int winPrice, int reason) {
        adapter.getAdn().sendLossNotification(adapter, winPrice, reason);
    }

    /** 模板渲染的广告 View：挂到窗口即曝光，点击其中的 View 即点击，关闭按钮即关闭 */
    public View getView(Activity activity) {
        SdkRenderRequestInfo info = new SdkRenderRequestInfo();
        info.adRequestInfo = adapter.getRequestContext().getRequestInfo();
        info.assets = mNativeAssets.mAssets;
        info.slotKey = adapter.getRequestContext().getSlotKey();
        TemplateRender render = new TemplateRender(TemplateContainer.of(info.slotKey), info, getDownloadApkInfo());
        for (View view : render.clickViews) {
            view.setOnClickListener(v -> adapter.click());
        }
        if (render.closeView != null) {
            render.closeView.setOnClickListener(v -> adapter.close(true));
        }
        Image cover = mNativeAssets.mAssets.getCover();
        if (render.mediaContainer != null && cover != null) {
            // 封面不加载图片：占位图形，保留 url，大小为封面的宽高
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setColor(0xFFBBBBBB);
            placeholder.setSize(cover.getWidth(), cover.getHeight());
            ImageView image = new ImageView(render.mediaContainer.getContext());
            image.setImageDrawable(placeholder);
            image.setTag(cover.getUrl());
            render.mediaContainer.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View view = render.getView();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    adapter.show();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public interface AdListener {
        void onAdLoaded(NativeAd ad);

        void onAdLoaded(List<NativeAd> ads);

        void onAdError(AdError error);

        void onAdShown(NativeAd ad);

        void onAdClicked(NativeAd ad);

        void onAdClosed(NativeAd ad);

        void onAdEvent(NativeAd ad, int type, Object data);

        void onDownloadStatusChanged(NativeAd ad, int status);
    }
}
