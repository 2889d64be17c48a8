package com.lannevel.union.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.adinfo.FullScreenAdWrapper;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tnjingdian.blockxfk.GameApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** 广告网络 tt、ssp、gdt、ks 与 mea：从应用启动初始化，经替身 SDK 加载、竞价通知与上报。 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {

    private final GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /** 激励或全屏请求的结果 */
    private static final class Result implements UnionRewardVideoAd.UnionRewardVideoAdListener,
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener, UnionInteractionAd.UnionInteractionAdListener {
        Object ad;
        int code;

        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            this.ad = ad;
        }

        @Override
        public void onLoad(UnionFullScreenVideoAd ad) {
            this.ad = ad;
        }

        @Override
        public void onLoad(List<UnionInteractionAd> ads) {
            this.ad = ads.get(0);
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** 广告位：bidding（wf_switch "2"），价格取自广告 */
    private static UnionAdSlot slot(String unitId) {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(7001).setAdCount(1).build();
        slot.setUnitId(unitId);
        slot.setCpm("15.00");
        slot.setWf_switch("2");
        return slot;
    }

    private Result load(BiConsumer<UnionAdSlot, AdRequest> loader, String unitId) throws InterruptedException {
        await(() -> ToutiaoAdLoader.sdkReady && BannerSdkLoader.sdkReady && KsLoader.sdkReady && BDAdConfig.initedAppsid != null);
        Result result = new Result();
        loader.accept(slot(unitId), AdRequest.create(false, result, result, null, "test"));
        await(() -> result.ad != null || result.code != 0);
        return result;
    }

    /** 上报地址收到的某事件（含此广告位 id） */
    private static boolean reported(String event, String unitId) {
        return StandInServer.start().received.stream().map(StandInServer.Request::text)
                .anyMatch(body -> body.contains("\"event\":\"" + event + "\"") && body.contains(unitId));
    }

    @Test
    public void networksStartFromTheApplicationWithTheirAppIds() throws Exception {
        assertTrue(app.started.contains("networks_tt_ssp_gdt_ks_mea"));
        await(() -> ToutiaoAdLoader.sdkReady && BannerSdkLoader.sdkReady && KsLoader.sdkReady && BDAdConfig.initedAppsid != null);
        AdUnionTool tool = AdUnionTool.getAdTool();
        assertEquals(tool.getAppId("tt"), TTAdSdk.config.appId);
        assertEquals(tool.getAppId("ssp"), BDAdConfig.initedAppsid);
        assertEquals(tool.getAppId("gdt"), GDTAdSdk.appId);
        assertEquals(tool.getAppId("ks"), KsAdSDK.appId);
    }

    @Test
    public void ttLoadsRewardAndFullScreenVideo() throws Exception {
        Result reward = load(ToutiaoAdLoader::loadRewardVideo, "tt-reward");
        AdRecord record = ((RewardVideoAdWrapper) reward.ad).getAdInfo();
        assertEquals("tt-reward", record.title);
        assertEquals("18.00", record.cpm);
        Result full = load(ToutiaoAdLoader::loadFullScreenVideo, "tt-full");
        assertNotNull(((FullScreenAdWrapper) full.ad).ttFullScreenAd);
        await(() -> reported("ad_request", "tt-full") && reported("ad_loaded", "tt-full") && reported("ad_loaded", "tt-reward"));
    }

    @Test
    public void sspLoadsRewardAndFullScreenVideo() throws Exception {
        Result reward = load(SspAdManager::loadRewardVideo, "ssp-reward");
        assertEquals("17.00", ((RewardVideoAdWrapper) reward.ad).getAdInfo().cpm);
        Result full = load(SspAdManager::loadFullScreenVideo, "ssp-full");
        assertNotNull(((FullScreenAdWrapper) full.ad).expressAd);
        await(() -> reported("ad_request", "ssp-full") && reported("ad_loaded", "ssp-reward"));
    }

    @Test
    public void gdtLoadsRewardAndFullScreenVideo() throws Exception {
        Result reward = load(BannerSdkLoader::loadRewardVideo, "gdt-reward");
        assertEquals("19.00", ((RewardVideoAdWrapper) reward.ad).getAdInfo().cpm);
        Result full = load(BannerSdkLoader::loadFullScreenVideo, "gdt-full");
        assertNotNull(((FullScreenAdWrapper) full.ad).gdtInterstitialAd);
        await(() -> reported("ad_request", "gdt-full") && reported("ad_loaded", "gdt-reward"));
    }

    @Test
    public void ksLoadsRewardAndFullScreenVideo() throws Exception {
        Result reward = load(KsLoader::loadRewardVideo, "8001");
        assertEquals("17.50", ((RewardVideoAdWrapper) reward.ad).getAdInfo().cpm);
        Result full = load(KsLoader::loadFullScreenVideo, "8002");
        assertNotNull(((FullScreenAdWrapper) full.ad).ksFullScreenAd);
        await(() -> reported("ad_request", "8002") && reported("ad_loaded", "8001"));
    }

    @Test
    public void anEmptyUnitIdGivesTheAdaptersErrorCode() throws Exception {
        assertEquals(TTAdNative.NO_CODE_ID, load(ToutiaoAdLoader::loadRewardVideo, "").code);
        assertEquals(60007, load(SspAdManager::loadRewardVideo, "").code);
        assertEquals(com.qq.e.comm.GdtStandInAd.NO_POS_ID, load(BannerSdkLoader::loadRewardVideo, "").code);
        assertEquals(KsLoadManager.BAD_POS_ID, load(KsLoader::loadRewardVideo, "").code);
    }

    @Test
    public void fullScreenRequestsBeforeTtIsReadyFailToTheFullScreenListener() throws Exception {
        await(() -> ToutiaoAdLoader.sdkReady);
        ToutiaoAdLoader.sdkReady = false;
        try {
            Result reward = new Result();
            Result full = new Result();
            Result feed = new Result();
            ToutiaoAdLoader.loadFullScreenVideo(slot("tt-early"), AdRequest.create(false, reward, full, null, "test"));
            ToutiaoAdLoader.loadFullScreenFeed(slot("tt-early"), AdRequest.create(false, reward, feed, null, "test"));
            assertEquals(60006, full.code);
            assertEquals(60006, feed.code);
            assertEquals(0, reward.code);
        } finally {
            ToutiaoAdLoader.sdkReady = true;
        }
    }

    @Test
    public void aRewardPreloadBeforeTtIsReadyMovesItsWaterfallOn() throws Exception {
        await(() -> ToutiaoAdLoader.sdkReady);
        ToutiaoAdLoader.sdkReady = false;
        try {
            Object[] failed = new Object[1];
            ToutiaoAdLoader.loadRewardVideo(slot("tt-early"), AdRequest.create(true, null, null, RewardNetworksTest.waterfall(failed), "test"));
            assertEquals("tt", failed[0]);
        } finally {
            ToutiaoAdLoader.sdkReady = true;
        }
    }

    @Test
    public void winAndLossNoticesReachTheSdksWithTheComputedPrices() throws Exception {
        RewardVideoAdWrapper tt = (RewardVideoAdWrapper) load(ToutiaoAdLoader::loadRewardVideo, "tt-bid").ad;
        RewardVideoAdWrapper ssp = (RewardVideoAdWrapper) load(SspAdManager::loadRewardVideo, "ssp-bid").ad;
        RewardVideoAdWrapper gdt = (RewardVideoAdWrapper) load(BannerSdkLoader::loadRewardVideo, "gdt-bid").ad;
        RewardVideoAdWrapper ks = (RewardVideoAdWrapper) load(KsLoader::loadRewardVideo, "8003").ad;
        // 胜出方以第二高价（分）通知，失败方以胜出价和胜出方通知
        ToutiaoAdLoader.sendWinNotification(7001, tt, ssp);
        ToutiaoAdLoader.sendLossNotification(7001, gdt, tt);
        assertEquals(Arrays.asList("win:1700.0", "price:1800.0", "loss:1900.0:102:ylh"), tt.ttAd.notices);
        SspAdManager.sendWinNotification(7001, ssp, ks);
        SspAdManager.sendLossNotification(7001, tt, ssp);
        assertTrue(ssp.rewardAd.notices.get(0), ssp.rewardAd.notices.get(0).matches("win:\\{ecpm=1750, adn=3, ad_time=\\d+, bid_t=3}"));
        assertTrue(ssp.rewardAd.notices.get(1), ssp.rewardAd.notices.get(1).matches("loss:\\{ecpm=1800, adn=1, ad_time=\\d+, bid_t=3, reason=203}"));
        BannerSdkLoader.sendWinNotification(7001, gdt, tt);
        BannerSdkLoader.sendLossNotification(7001, tt, gdt);
        assertEquals(Arrays.asList("win:1800", "loss:1800:1:2"), gdt.gdtAd.notices);
        KsLoader.sendWinNotification(7001, ks, ssp);
        KsLoader.sendLossNotification(7001, gdt, ks);
        assertEquals(Arrays.asList("win:1750:1700", "loss:2:1900:gdt"), ks.ksAd.notices);
    }

    @Test
    public void appLogStartsOnceAndSendsTtSdkInit() throws Exception {
        assertEquals(1, com.bytedance.applog.u53c_2.starts);
        AppLogInitializer.init(app, AdUnionTool.getAdTool().getAppId("mea"), false, app.getString(com.tnjingdian.blockxfk.R.string.channel));
        assertEquals(1, com.bytedance.applog.u53c_2.starts);
        assertEquals(AdUnionTool.getAdTool().getAppId("mea"), com.bytedance.applog.u53c_2.config.appId);
        assertTrue(com.bytedance.ads.convert.u53c_2.started);
        await(() -> StandInServer.start().received.stream().map(StandInServer.Request::text)
                .anyMatch(body -> body.contains("\"event\":\"tt_sdk_init\"") && body.contains("standin-click")));
    }
}
