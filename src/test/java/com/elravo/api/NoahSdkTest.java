package com.elravo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elravo.NoahTesting;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NoahSdkTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void sdk() {
        NoahTesting.initSdk();
    }

    @Test
    public void feedAdsLoadFromTheSlotConfigThroughTheHuichuanAdn() throws Exception {
        List<NativeAd> loaded = new ArrayList<>();
        int before = NoahTesting.received("/noah/mediation", "\"slot_key\":\"noah_feed\"").size(); // other tests' loads
        NativeAd.getAd(RuntimeEnvironment.getApplication(), "noah_feed", new NativeListener() {
            @Override
            public void onAdLoaded(List<NativeAd> ads) {
                loaded.addAll(ads);
            }
        });
        NoahTesting.await(() -> !loaded.isEmpty());
        assertEquals(before + 1, NoahTesting.received("/noah/mediation", "\"slot_key\":\"noah_feed\"").size());
        assertEquals(1500.0, loaded.get(0).getPrice(), 0);
        assertEquals(1300.0, loaded.get(1).getPrice(), 0);
        assertEquals("hc-102", loaded.get(1).getAdId());
    }

    @Test
    public void rewardVideoShowRelaysItsEventsInOrder() throws Exception {
        List<String> events = new ArrayList<>();
        RewardedVideoAd[] ad = new RewardedVideoAd[1];
        RewardedVideoAd.getAd(RuntimeEnvironment.getApplication(), "noah_reward", new RewardedVideoAd.AdListener() {
            public void onAdLoaded(RewardedVideoAd a) { ad[0] = a; }
            public void onAdError(AdError error) { events.add("error"); }
            public void onAdShown(RewardedVideoAd a) { events.add("shown"); }
            public void onAdClicked(RewardedVideoAd a) { events.add("clicked"); }
            public void onAdClosed(RewardedVideoAd a) { events.add("closed"); }
            public void onVideoStart(RewardedVideoAd a) { events.add("start"); }
            public void onVideoEnd(RewardedVideoAd a) { events.add("end"); }
            public void onRewarded(RewardedVideoAd a) { events.add("reward"); }
        });
        NoahTesting.await(() -> ad[0] != null);
        assertEquals(1800.0, ad[0].getPrice(), 0);
        assertEquals("方块消消乐", ad[0].getDownloadApkInfo().appName);
        ad[0].show();
        NoahTesting.await(() -> events.contains("closed"));
        assertEquals(List.of("shown", "start", "end", "reward", "closed"), events);
        NoahTesting.await(() -> !NoahTesting.received("/noah/track/show", "hc-201").isEmpty());
    }

    @Test
    public void aSlotWithoutConfigGetsTheErrorCallback() throws Exception {
        AdError[] error = new AdError[1];
        NativeAd.getAd(RuntimeEnvironment.getApplication(), "noah_none", new NativeListener() {
            @Override
            public void onAdError(AdError e) {
                error[0] = e;
            }
        });
        NoahTesting.await(() -> error[0] != null);
        assertTrue(error[0].getErrorMessage().contains("no config for slot noah_none"));
    }

    /** A listener whose callbacks do nothing unless a test overrides them. */
    public static class NativeListener implements NativeAd.AdListener {
        public void onAdLoaded(NativeAd ad) { onAdLoaded(List.of(ad)); }
        public void onAdLoaded(List<NativeAd> ads) { }
        public void onAdError(AdError error) { }
        public void onAdShown(NativeAd ad) { }
        public void onAdClicked(NativeAd ad) { }
        public void onAdClosed(NativeAd ad) { }
        public void onAdEvent(NativeAd ad, int type, Object data) { }
        public void onDownloadStatusChanged(NativeAd ad, int status) { }
    }

    /** A splash listener whose callbacks do nothing unless a test overrides them. */
    public static class SplashListener implements SplashAd.AdListener {
        public void onAdLoaded(SplashAd ad) { }
        public void onAdError(AdError error) { }
        public void onAdExtraStat(int type, String name, Map<String, String> extra) { }
        public void onAdShown(SplashAd ad) { }
        public void onAdClicked(SplashAd ad) { }
        public void onAdTimeOver(SplashAd ad) { }
        public void onAdSkip(SplashAd ad) { }
        public void onAdReward(com.elravo.replace.ISplashRewardListener listener) { }
        public void onSplashLpShow(boolean show) { }
        public void onInterceptClick(int type, Map<String, String> extra) { }
    }
}
