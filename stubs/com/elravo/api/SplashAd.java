/*
 * Stand-in for the Noah SDK's (com.elravo) splash ad: loads through the SDK's engine; shown in a
 * container with the SlideUnlockView overlay (a swipe up or a tap is a click), a skip button, and
 * time over after the slot's splash_duration.
 */
package com.elravo.api;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elravo.adn.extend.view.slideunlock.SlideUnlockView;
import com.elravo.replace.ISplashRewardListener;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.ThreadUtil;

import java.util.List;
import java.util.Map;

public class SplashAd extends AdBase {
    private final AssetsHolder mSplashAssets;
    private final Runnable timeOver = () -> adapter.event(AdAdapter.TIME_OVER);

    private SplashAd(AdAdapter adapter, final AdListener listener) {
        super(adapter);
        mSplashAssets = new AssetsHolder(adapter);
        adapter.setListener((type, data) -> {
            if (type == AdAdapter.SHOW) {
                listener.onAdShown(this);
            } else if (type == AdAdapter.CLICK) {
                listener.onAdClicked(this);
            } else if (type == AdAdapter.SKIP) {
                listener.onAdSkip(this);
            } else if (type == AdAdapter.TIME_OVER) {
                listener.onAdTimeOver(this);
            }
        });
    }

    public static void getAd(Context context, RequestInfo info, String slotKey, final AdListener listener) {
        AdEngine.load(context, info, slotKey, new AdEngine.AdReceiver() {
            @Override
            public void onAdapters(List<AdAdapter> adapters) {
                listener.onAdLoaded(new SplashAd(adapters.get(0), listener));
            }

            @Override
            public void onError(AdError error) {
                listener.onAdError(error);
            }
        });
    }

    public Object getOriginData() {
        return adapter.getAdProduct().getSdkDetail();
    }

    public void showSplashAd(ViewGroup container) {
        Context context = container.getContext();
        FrameLayout root = new FrameLayout(context);
        TextView title = new TextView(context);
        title.setText(mSplashAssets.mAssets.getTitle());
        root.addView(title, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        SlideUnlockView.SlideParams params = new SlideUnlockView.SlideParams();
        params.context = context;
        params.isFullScreen = true;
        params.bannerText = mSplashAssets.mAssets.getCallToAction();
        params.callback = adapter::click;
        SlideUnlockView slide = new SlideUnlockView(params);
        slide.setOnClickListener(v -> adapter.click());
        root.addView(slide, new FrameLayout.LayoutParams(-1, -1));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setOnClickListener(v -> {
            ThreadUtil.removeRunnable(timeOver);
            adapter.event(AdAdapter.SKIP);
        });
        root.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.addView(root, new ViewGroup.LayoutParams(-1, -1));
        adapter.show();
        ThreadUtil.postDelayed(2, timeOver, adapter.getRequestContext().getAdContext().getConfig()
                .getConfigInt(adapter.getRequestContext().getSlotKey(), "splash_duration", 5000));
    }

    public interface AdListener {
        void onAdLoaded(SplashAd ad);

        void onAdError(AdError error);

        void onAdExtraStat(int type, String name, Map<String, String> extra);

        void onAdShown(SplashAd ad);

        void onAdClicked(SplashAd ad);

        void onAdTimeOver(SplashAd ad);

        void onAdSkip(SplashAd ad);

        void onAdReward(ISplashRewardListener listener);

        void onSplashLpShow(boolean show);

        void onInterceptClick(int type, Map<String, String> extra);
    }
}
