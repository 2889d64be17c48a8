package com.lannevel.union.sdk.adinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.lannevel.union.sdk.bidding.AdEngineTest.await;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** 广告记录与包装：经头条适配器和其替身加载、展示、渲染。 */
@RunWith(RobolectricTestRunner.class)
public class AdWrappersTest {
    static StandInServer server;
    Activity activity;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @Before
    public void start() {
        RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        await(() -> AdTool.getAdTool() != null);
    }

    static UnionAdSlot slot(String unitId, int slotType) {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(9201).setSlotType(slotType).setAdCount(1).build();
        slot.setUnitId(unitId);
        slot.setCpm("10");
        return slot;
    }

    static UnionRewardVideoAd loadReward(String unitId) {
        UnionRewardVideoAd[] got = new UnionRewardVideoAd[1];
        ToutiaoAdLoader.loadRewardVideo(slot(unitId, 0), AdRequest.create(false, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            public void onError(int code, String message) { fail(message); }
            public void onLoad(UnionRewardVideoAd ad) { got[0] = ad; }
        }, null, null, ""));
        await(() -> got[0] != null);
        return got[0];
    }

    static boolean ordered(List<String> events, String... names) {
        int last = -1;
        for (String name : names) {
            int at = events.indexOf(name);
            if (at <= last) {
                return false;
            }
            last = at;
        }
        return true;
    }

    /** Whether an event of this name was reported, with the given text in its body. */
    boolean reported(String event, String... with) {
        try {
            String path = new URL(AdTool.getAdTool().getReportUrl()).getPath();
            for (StandInServer.Request r : server.received(path)) {
                if (r.text().contains("\"" + event + "\"") && Arrays.stream(with).allMatch(r.text()::contains)) {
                    return true;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return false;
    }

    @Test
    public void aRewardAdShowsWithItsCallbacksInOrderAndReportsTheReward() throws Exception {
        UnionRewardVideoAd ad = loadReward("tt_rw_show");
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setUnionRewardAdInteractionListener(new RewardListener(events));
        ad.showRewardVideoAd(activity);
        await(() -> events.contains("close"));
        assertTrue(events.toString(), ordered(events, "show", "complete", "reward", "close"));
        await(() -> reported("ad_reward"));
    }

    static UnionFullScreenVideoAd loadFullScreen(BiConsumer<UnionAdSlot, AdRequest> loader, String unitId) {
        UnionFullScreenVideoAd[] got = new UnionFullScreenVideoAd[1];
        loader.accept(slot(unitId, 0), AdRequest.create(false, null, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            public void onError(int code, String message) { fail(message); }
            public void onLoad(UnionFullScreenVideoAd ad) { got[0] = ad; }
        }, null, ""));
        await(() -> got[0] != null);
        return got[0];
    }

    static List<String> listen(UnionFullScreenVideoAd ad) {
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setUnionFullScreenAdInteractionListener(new UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdVideoBarClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onVideoError() { events.add("error"); }
            public void onSkippedVideo() { events.add("skip"); }
            public void onRewardVerify(boolean verify, int amount, String name) { events.add("reward:" + verify); }
        });
        return events;
    }

    @Test
    public void aFullScreenAdShowsAndAnImmediateCloseEarnsNoReward() {
        UnionFullScreenVideoAd ad = loadFullScreen(ToutiaoAdLoader::loadFullScreenVideo, "tt_fs_show");
        List<String> events = listen(ad);
        ad.showFullScreenVideoAd(activity);
        await(() -> events.contains("close"));
        assertTrue(events.toString(), ordered(events, "show", "complete", "reward:false", "close"));
        // its app's download is reported from the click
        ((FullScreenAdWrapper) ad).ttFullScreenAd.click();
        assertTrue(events.toString(), events.contains("click"));
        await(() -> reported("ad_stay_time", "tt_fs_show") && reported("ad_download_finish", "tt_fs_show"));
    }

    @Test
    public void aKsFullScreenVideoReportsItsCompletionAndAKsFeedShowsOnceRendered() {
        UnionFullScreenVideoAd video = loadFullScreen(KsLoader::loadFullScreenVideo, "8101");
        List<String> events = listen(video);
        video.showFullScreenVideoAd(activity);
        await(() -> events.contains("close"));
        assertTrue(events.toString(), ordered(events, "show", "complete", "reward:false", "close"));
        UnionFullScreenVideoAd feed = loadFullScreen(KsLoader::loadFeedVideo, "8102");
        List<String> feedEvents = listen(feed);
        feed.showFullScreenVideoAd(activity);
        await(() -> feedEvents.contains("show"));
    }

    @Test
    public void aSplashRendersIntoItsContainer() {
        UnionSplashAd[] got = new UnionSplashAd[1];
        ToutiaoAdLoader.loadSplash(slot("tt_splash_show", 0), new UnionSplashAd.UnionSplashAdListener() {
            public boolean isSupportZoomOut() { return false; }
            public void onError(int code, String message) { fail(message); }
            public void onLoad(UnionSplashAd ad) { got[0] = ad; }
            public void onTimeout() { fail("timeout"); }
            public void onZoomOut() { }
        }, null, "", 3000, false);
        await(() -> got[0] != null);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        assertTrue(got[0].render(container));
        assertTrue(container.getChildCount() > 0);
    }

    @Test
    public void aFeedAdGivesItsViewAndRenders() {
        List<UnionFeedAd> got = new CopyOnWriteArrayList<>();
        ToutiaoAdLoader.loadFeed(slot("tt_feed_show", 1), new UnionFeedAd.UnionFeedAdListener() {
            public void onError(int code, String message) { fail(message); }
            public void onLoad(List<UnionFeedAd> ads) { got.addAll(ads); }
        }, null, "", false);
        await(() -> !got.isEmpty());
        assertNotNull(got.get(0).getView());
        got.get(0).render();
        assertEquals("tt_feed_show", got.get(0).getAdInfo().title);
    }

    @Test
    public void aDrawAdRendersItsVideoCard() {
        List<UnionDrawVideoAd> got = new CopyOnWriteArrayList<>();
        ToutiaoAdLoader.loadDrawVideo(slot("tt_draw_show", 1), null, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            public void onError(int code, String message) { fail(message); }
            public void onLoad(List<UnionDrawVideoAd> ads) { got.addAll(ads); }
        }, "", false);
        await(() -> !got.isEmpty());
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ((ToutiaoDrawVideoAd) got.get(0)).render(container);
        assertEquals(1, container.getChildCount());
        assertEquals(3, ((ToutiaoDrawVideoAd) got.get(0)).getAdInfo().adCategory);
    }

    @Test
    public void aLoadedAdsRecordDescribesItInJson() throws Exception {
        JSONObject json = new JSONObject(loadReward("tt_rw_record").getAdInfo().toString());
        assertEquals("tt", json.getString("source"));
        assertEquals("tt_rw_record", json.getString("title"));
        assertEquals("com.standin.tt_rw_record", json.getString("packageName"));
        assertEquals(server.url() + "/tt/img/tt_rw_record", json.getString("img"));
    }

    @Test
    public void anAdExpiresAfterItsValidTime() throws Exception {
        AdRecord record = new AdRecord(9201, "u");
        record.validTime = 50;
        RewardVideoAdWrapper ad = new RewardVideoAdWrapper(record, "tt");
        assertTrue(ad.isValid());
        Thread.sleep(60);
        assertFalse(ad.isValid());
    }

    @Test
    public void aSourceWithNoMatchingAdShowsNothing() {
        RewardVideoAdWrapper ad = new RewardVideoAdWrapper(new AdRecord(9201, "u"), "vv");
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setUnionRewardAdInteractionListener(new RewardListener(events));
        ad.showRewardVideoAd(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(events.isEmpty());
    }

    static final class RewardListener implements UnionRewardVideoAd.UnionRewardAdInteractionListener {
        final List<String> events;

        RewardListener(List<String> events) {
            this.events = events;
        }

        public void onAdShow() { events.add("show"); }
        public void onAdVideoBarClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onVideoComplete() { events.add("complete"); }
        public void onVideoError() { events.add("error"); }
        public void onSkippedVideo() { events.add("skip"); }
        public void onRewardVerify(boolean verify, int adIndex, int amount, String name) { events.add("reward"); }
    }

    /** 展示、点击与关闭记为 "名称:show" 等 */
    static InteractionAdWrapper.InteractionListener heard(List<String> events, String name) {
        return new InteractionAdWrapper.InteractionListener() {
            public void onAdShow(View view) { events.add(name + ":show"); }
            public void onAdClick(View view) { events.add(name + ":click"); }
            public void onAdClose() { events.add(name + ":close"); }
            public void onRenderFail(View view, String msg, int code) { events.add(name + ":fail"); }
        };
    }

    static UnionInteractionAd.UnionInteractionAdListener into(Map<String, UnionInteractionAd> ads, String name) {
        return new UnionInteractionAd.UnionInteractionAdListener() {
            public void onError(int code, String message) { fail(name + " " + message); }
            public void onLoad(List<UnionInteractionAd> list) { ads.put(name, list.get(0)); }
        };
    }

    @Test
    public void interstitialsOfEachNetworkShowOnTheActivityAndTellShowAndClick() {
        Map<String, UnionInteractionAd> ads = new ConcurrentHashMap<>();
        ToutiaoAdLoader.loadInteraction(slot("tt_inter", 0), into(ads, "tt"), null, "", false);
        ToutiaoAdLoader.loadInteractionVideo(slot("tt_inter_video", 0), into(ads, "tt_full"), null, "", false);
        SspAdManager.loadInterstitial(slot("ssp_inter", 0), into(ads, "ssp"), null, "", false);
        BannerSdkLoader.loadInteraction(slot("gdt_inter", 0), into(ads, "gdt"), null, "", false);
        KsLoader.loadInteraction(slot("9301", 0), into(ads, "ks"), null, "", false);
        await(() -> ads.size() == 5);
        List<String> events = new CopyOnWriteArrayList<>();
        ads.forEach((name, ad) -> {
            ad.setInteractionListener(heard(events, name));
            ad.showInteractionAd(activity);
        });
        await(() -> events.size() == 10);
        ((InteractionAdWrapper) ads.get("tt")).ttExpressAd.click();
        ads.get("tt_full").getTTFullScreenVideoAd().click();
        ads.get("ssp").getBdExpressInterstitialAd().click();
        ((InteractionAdWrapper) ads.get("gdt")).gdtInterstitialAd.click();
        ((InteractionAdWrapper) ads.get("ks")).ksInterstitialAd.click();
        for (String name : ads.keySet()) {
            assertTrue(events.toString(), ordered(events, name + ":show", name + ":close", name + ":click"));
        }
        // 广点通插屏的竞价通知到达其 SDK 广告（第二高价为配置 cpm 10 元）
        BannerSdkLoader.sendWinNotification(9201, ads.get("gdt"), ads.get("ks"));
        assertEquals(Arrays.asList("win:1000"), ((InteractionAdWrapper) ads.get("gdt")).gdtInterstitialAd.notices);
    }

    @Test
    public void ttAndGdtBannersShowTheirViewsOnTheActivityAndTellShowAndClick() {
        Map<String, UnionBannerAd> ads = new ConcurrentHashMap<>();
        for (String name : new String[]{"tt", "gdt"}) {
            UnionBannerAd.UnionBannerAdListener listener = new UnionBannerAd.UnionBannerAdListener() {
                public void onError(int code, String message) { fail(message); }
                public void onLoad(List<UnionBannerAd> list) { ads.put(name, list.get(0)); }
            };
            if ("tt".equals(name)) {
                ToutiaoAdLoader.loadBanner(slot("tt_banner", 0), listener, null, "", false);
            } else {
                BannerSdkLoader.loadBanner(slot("gdt_banner", 0), listener, null, "", false);
            }
        }
        await(() -> ads.size() == 2);
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        List<String> events = new CopyOnWriteArrayList<>();
        ads.forEach((name, ad) -> {
            ad.setInteractionListener(heard(events, name));
            container.addView(ad.getView());
        });
        await(() -> events.containsAll(Arrays.asList("tt:show", "gdt:show")));
        ((ToutiaoBannerAd) ads.get("tt")).ttNativeExpressAd.click();
        ((UnifiedBannerView) ads.get("gdt").getView()).click();
        assertTrue(events.toString(), events.containsAll(Arrays.asList("tt:click", "gdt:click")));
    }

    @Test
    public void gdtAndKsDrawsRenderOnTheActivityAndTellShowAndClick() {
        List<UnionDrawVideoAd> got = new CopyOnWriteArrayList<>();
        UnionDrawVideoAd.UnionDrawVideoAdListener listener = new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            public void onError(int code, String message) { fail(message); }
            public void onLoad(List<UnionDrawVideoAd> ads) { got.addAll(ads); }
        };
        BannerSdkLoader.loadDrawVideo(slot("gdt_draw", 1), null, listener, "", false);
        KsLoader.loadDrawVideo(slot("9302", 1), null, listener, "", false);
        await(() -> got.size() == 2);
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        List<String> events = new CopyOnWriteArrayList<>();
        for (UnionDrawVideoAd ad : got) {
            String name = ad.getAdInfo().adSource;
            ad.setAdListener(new ToutiaoDrawVideoAd.DrawAdListener() {
                public void onAdShow(View view, int type) { events.add(name + ":show"); }
                public void onAdClick(View view, int type) { events.add(name + ":click"); }
                public void onRenderFail(View view, String msg, int code) { events.add(name + ":fail"); }
                public void onRenderSuccess(View view, float width, float height) { }
            });
            ad.render(container);
        }
        // 快手 draw 的回调经 KsDrawListener
        await(() -> events.containsAll(Arrays.asList("gdt:show", "ks:show")));
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof NativeExpressADView) {
                ((NativeExpressADView) container.getChildAt(i)).click();
            }
        }
        ((ToutiaoDrawVideoAd) (got.get(0) instanceof ToutiaoDrawVideoAd ? got.get(0) : got.get(1))).ksDrawAd.click();
        assertTrue(events.toString(), events.containsAll(Arrays.asList("gdt:click", "ks:click")));
    }

    @Test
    public void aKsDrawPausedAgainAfterAResumeReportsOnlyTheTimePlayedSinceTheResume() throws Exception {
        List<UnionDrawVideoAd> got = new CopyOnWriteArrayList<>();
        KsLoader.loadDrawVideo(slot("9303", 1), null, new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            public void onError(int code, String message) { fail(message); }
            public void onLoad(List<UnionDrawVideoAd> ads) { got.addAll(ads); }
        }, "", false);
        await(() -> !got.isEmpty());
        KsDrawListener video = new KsDrawListener((ToutiaoDrawVideoAd) got.get(0));
        video.onVideoPlayStart();
        video.onVideoPlayPause();
        video.onVideoPlayResume();
        video.onVideoPlayPause();
        String path = new URL(AdTool.getAdTool().getReportUrl()).getPath();
        List<StandInServer.Request> pauses = new CopyOnWriteArrayList<>();
        await(() -> {
            pauses.clear();
            server.received(path).stream().filter(r -> r.text().contains("\"ad_video_pause\"") && r.text().contains("9303")).forEach(pauses::add);
            return pauses.size() == 2;
        });
        for (StandInServer.Request r : pauses) {
            assertTrue(r.text(), new JSONObject(r.text()).getJSONObject("params").getLong("position") < 60000);
        }
    }

    @Test
    public void gdtTemplateFeedTellsShowAndClickAndCarriesItsPrice() {
        List<UnionFeedAd> got = new CopyOnWriteArrayList<>();
        UnionAdSlot slot = slot("gdt_feed", 1);
        slot.setWf_switch("2");
        BannerSdkLoader.loadFeed(slot, new UnionFeedAd.UnionFeedAdListener() {
            public void onError(int code, String message) { fail(message); }
            public void onLoad(List<UnionFeedAd> ads) { got.addAll(ads); }
        }, null, "");
        await(() -> !got.isEmpty());
        UnionFeedAd feed = got.get(0);
        assertEquals("19.00", feed.getCpm());
        assertEquals("gdt_feed", feed.getAdInfo().title);
        List<String> events = new CopyOnWriteArrayList<>();
        feed.setInteractionListener(new FeedEvents(events));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(feed.getView());
        feed.render();
        await(() -> events.contains("show"));
        feed.getGdtExpressFeedAd().click();
        assertEquals(Arrays.asList("show", "click"), events);
    }

    @Test
    public void gdtNativeFeedNoticesReachItsSdkAd() {
        List<UnionFeedAd> got = new CopyOnWriteArrayList<>();
        BannerSdkLoader.loadNativeFeed(slot("gdt_native", 1), new UnionFeedAd.UnionFeedAdListener() {
            public void onError(int code, String message) { fail(message); }
            public void onLoad(List<UnionFeedAd> ads) { got.addAll(ads); }
        }, null, "", false);
        await(() -> !got.isEmpty());
        BannerSdkLoader.sendWinNotification(9201, got.get(0), null);
        BannerSdkLoader.sendLossNotification(9201, loadReward("tt_native_rival"), got.get(0));
        NativeUnifiedADData sdkAd = ((UnionFeedAdImpl) got.get(0)).getGdtFeedAd();
        assertEquals(2, sdkAd.notices.size());
        assertEquals("loss:1000:1:2", sdkAd.notices.get(1));
    }

    static final class FeedEvents implements UnionFeedAd.InteractionListener {
        final List<String> events;

        FeedEvents(List<String> events) {
            this.events = events;
        }

        public void onADClick() { events.add("click"); }
        public void onADPresent() { events.add("show"); }
        public void onDownloadStart() { }
        public void onDownloading(int progress) { }
        public void onDownloadPause() { }
        public void onDownloadFailed() { }
        public void onDownloadSuccess() { }
        public void onInstalled() { }
    }
}
