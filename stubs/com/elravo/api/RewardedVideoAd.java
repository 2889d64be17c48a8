/*
 * Stand-in for the Noah SDK's (com.elravo) reward video ad: loads through the SDK's engine; a show
 * runs shown, video start, video end, reward and closed, relayed by the ADN that loaded it.
 */
package com.elravo.api;

import android.content.Context;

import com.elravo.sdk.business.ad.SdkAssets;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.ThreadUtil;

import java.util.List;

public class RewardedVideoAd extends AdBase {
    private final Remote2 mRewardRemote;
    private boolean shown;

    private RewardedVideoAd(AdAdapter adapter, final AdListener listener) {
        super(adapter);
        mRewardRemote = new Remote2(new SdkAssets(adapter));
        adapter.setListener((type, data) -> {
            if (type == AdAdapter.SHOW) {
                listener.onAdShown(this);
            } else if (type == AdAdapter.CLICK) {
                listener.onAdClicked(this);
            } else if (type == AdAdapter.CLOSE) {
                listener.onAdClosed(this);
            } else if (type == AdAdapter.VIDEO_START) {
                listener.onVideoStart(this);
            } else if (type == AdAdapter.VIDEO_END) {
                listener.onVideoEnd(this);
            } else if (type == AdAdapter.REWARD) {
                listener.onRewarded(this);
            }
        });
    }

    public static void getAd(Context context, String slotKey, final AdListener listener) {
        AdEngine.load(context, null, slotKey, new AdEngine.AdReceiver() {
            @Override
            public void onAdapters(List<AdAdapter> adapters) {
                listener.onAdLoaded(new RewardedVideoAd(adapters.get(0), listener));
            }

            @Override
            public void onError(AdError error) {
                listener.onAdError(error);
            }
        });
    }

    public boolean isValid() {
        return !shown && System.currentTimeMillis() < (Long) adapter.getAdProduct().get(1077);
    }

    public void show() {
        shown = true;
        adapter.show();
        ThreadUtil.post(2, () -> {
            adapter.event(AdAdapter.VIDEO_START);
            adapter.event(AdAdapter.VIDEO_END);
            adapter.event(AdAdapter.REWARD);
            adapter.close(false);
        });
    }

    /** The SDK's remote reward ad: its assets are two classes up. */
    static class Remote {
        private final SdkAssets mSdkAssets;

        Remote(SdkAssets assets) {
            mSdkAssets = assets;
        }
    }

    static class Remote1 extends Remote {
        Remote1(SdkAssets assets) {
            super(assets);
        }
    }

    static class Remote2 extends Remote1 {
        Remote2(SdkAssets assets) {
            super(assets);
        }
    }

    public interface AdListener {
        void onAdLoaded(RewardedVideoAd ad);

        void onAdError(AdError error);

        void onAdShown(RewardedVideoAd ad);

        void onAdClicked(RewardedVideoAd ad);

        void onAdClosed(RewardedVideoAd ad);

        void onVideoStart(RewardedVideoAd ad);

        void onVideoEnd(RewardedVideoAd ad);

        void onRewarded(RewardedVideoAd ad);
    }
}
