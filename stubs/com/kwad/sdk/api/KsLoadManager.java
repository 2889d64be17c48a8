/*
 * Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: the loader. A load answers on the main
 * thread with ads made from the request (adNum of them); a position id that is not above 0 gets
 * the listener's error with code 40003.
 */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import standin.SdkStandIn;

public class KsLoadManager {
    public static final int BAD_POS_ID = 40003;

    public interface LoadError {
        void onError(int code, String msg);
    }

    public interface RewardVideoAdListener extends LoadError {
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener extends LoadError {
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface FeedAdListener extends LoadError {
        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener extends LoadError {
        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface InterstitialAdListener extends LoadError {
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface SplashScreenAdListener extends LoadError {
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    private static <T> void load(KsScene scene, Function<KsScene, T> make, LoadError error, Consumer<List<T>> answer) {
        SdkStandIn.post(() -> {
            if (scene.getPosId() <= 0) {
                error.onError(BAD_POS_ID, "bad position id");
                return;
            }
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(make.apply(scene));
            }
            answer.accept(ads);
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        load(scene, KsRewardVideoAd::new, listener, listener::onRewardVideoAdLoad);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        load(scene, KsFullScreenVideoAd::new, listener, listener::onFullScreenVideoAdLoad);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        load(scene, KsFeedAd::new, listener, listener::onFeedAdLoad);
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        load(scene, KsDrawAd::new, listener, listener::onDrawAdLoad);
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        load(scene, KsInterstitialAd::new, listener, listener::onInterstitialAdLoad);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        load(scene, KsSplashScreenAd::new, listener, ads -> listener.onSplashScreenAdLoad(ads.get(0)));
    }
}
