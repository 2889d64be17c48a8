package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** 广告引擎：瀑布流、bidding 比价、开屏竞速、丢弃替换、关闭后补充预加载。 */
@RunWith(RobolectricTestRunner.class)
public class AdEngineTest {
    static final long WF_SLOT = 9101;
    static final long BID_SLOT = 9102;
    static final long SPLASH_SLOT = 9103;
    static final long EMPTY_SPLASH_SLOT = 9104;
    static final long RULE_SLOT = 9105;
    static final long DROP_SLOT = 9106;
    static final long BACKUP_SLOT = 9107;
    static final long CP_BACKUP_SLOT = 9108;
    static final long HIGH_SLOT = 9110;
    static final long HIGH_BID_SLOT = 9111;
    static final long NEW_BID_SLOT = 9112;
    static final long WF_SPLASH_SLOT = 2001;
    static final long HIGH_FULL_SLOT = 9113;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void start() {
        RuntimeEnvironment.getApplication();
        await(() -> AdTool.getAdTool() != null && !AdTool.getAdTool().getAdxManager().getSlotIdBuff().isEmpty());
    }

    /** 引擎的后台请求结束后再进入下一个测试 */
    @After
    public void quiet() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) AdConfig.getInstance().executor;
        long end = System.currentTimeMillis() + 5000;
        while (executor.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static List<UnionRewardVideoAd> wf(long slotId) {
        return AdConfig.listOf(AdConfig.wfCacheMap, slotId);
    }

    @Test
    public void aFailedWaterfallLayerFallsThroughToTheNextAndCachesItsAd() {
        await(() -> !wf(WF_SLOT).isEmpty());
        AdRecord record = wf(WF_SLOT).get(0).getAdInfo();
        assertEquals("ks", record.adSource);
        assertEquals("1001", record.unitId);
    }

    static int count(UnionRewardVideoAd bid, String notice) {
        RewardVideoAdWrapper ad = (RewardVideoAdWrapper) bid;
        String notices = String.valueOf(ad.ttAd != null ? ad.ttAd.notices : ad.gdtAd.notices);
        return notices.split(notice, -1).length - 1;
    }

    @Test
    public void aHigherBidWinsWithOneWinNoticeAndEachLosingBidGetsOneLossNotice() {
        await(() -> !wf(BID_SLOT).isEmpty() && AdConfig.listOf(AdConfig.rewardVideoCache, BID_SLOT).size() >= 2);
        UnionRewardVideoAd wfAd = wf(BID_SLOT).get(0);
        List<UnionRewardVideoAd> bids = new ArrayList<>(AdConfig.rewardVideoCache.get(BID_SLOT));
        UnionRewardVideoAd win = AdConfig.getInstance().getRewardVideoAd(BID_SLOT);
        assertEquals("gdt", win.getAdInfo().adSource);
        assertEquals("2", win.getAdInfo().ecpmScore);
        assertTrue(wf(BID_SLOT).contains(wfAd));
        assertFalse(bids.contains(AdConfig.getInstance().getRewardVideoAd(BID_SLOT)));
        for (UnionRewardVideoAd bid : bids) {
            assertEquals(bid == win ? 1 : 0, count(bid, "win:"));
            assertEquals(bid == win ? 0 : 1, count(bid, "loss"));
        }
    }

    @Test
    public void aNewBidArrivingAfterTheAuctionGetsOneLossNoticeWhenTheHandedAdShowsAndIsDropped() {
        AdCacheManager.getInstance().preLoadWfVideoAd(0, List.of(NEW_BID_SLOT), false);
        await(() -> !wf(NEW_BID_SLOT).isEmpty());
        UnionRewardVideoAd shown = AdConfig.getInstance().getRewardVideoAd(NEW_BID_SLOT);
        // 重试倒计时结束时发起的 new bidding 轮次
        new NewBidRequestTask(AdConfig.getInstance(), List.of(NEW_BID_SLOT), true).run();
        await(() -> !AdConfig.listOf(AdConfig.newRewardVideoCache, NEW_BID_SLOT).isEmpty());
        UnionRewardVideoAd late = AdConfig.newRewardVideoCache.get(NEW_BID_SLOT).get(0);
        shown.showRewardVideoAd(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(1, count(late, "loss"));
        assertTrue(late != AdConfig.getInstance().getRewardVideoAd(NEW_BID_SLOT));
        assertEquals(1, count(late, "loss"));
    }

    @Test
    public void aBidsHighPriceRequestWinsOverTheWaterfallAdAndTheBid() {
        await(() -> !AdConfig.listOf(AdConfig.highRewardCache, HIGH_SLOT).isEmpty() && !wf(HIGH_BID_SLOT).isEmpty()
                && !AdConfig.listOf(AdConfig.rewardVideoCache, HIGH_BID_SLOT).isEmpty());
        UnionRewardVideoAd win = AdConfig.getInstance().getRewardVideoAd(HIGH_BID_SLOT);
        assertEquals(HIGH_SLOT, win.getAdInfo().slotId);
        assertEquals(HIGH_BID_SLOT, win.getAdInfo().fallbackSlotId);
    }

    @Test
    public void aBidsHighPriceFullScreenAdIsHandedOutOverTheWaterfallFullScreenAd() {
        await(() -> AdConfig.highFloorMap.containsKey(HIGH_FULL_SLOT) && !AdConfig.listOf(AdConfig.highFullScreenCache, HIGH_SLOT).isEmpty()
                && !AdConfig.listOf(AdConfig.fullScreenCacheMap, HIGH_FULL_SLOT).isEmpty());
        assertEquals(HIGH_SLOT, AdConfig.getInstance().getFullScreenVideoAd(HIGH_FULL_SLOT).getAdInfo().slotId);
    }

    @Test
    public void aDrawTypeWaterfallLayerIsRequestedAsAFullScreenVideo() {
        AdSetting.Data.As.Wf.So so = new AdSetting.Data.As.Wf.So();
        so.id = "ks";
        so.si = "9114";
        so.vt = 600000;
        so.cpm = "10";
        so.vat = "drw";
        List<UnionFullScreenVideoAd> got = new CopyOnWriteArrayList<>();
        AdConfig.getInstance().fetchWfRewardVideoAd(new CopyOnWriteArrayList<>(List.of(so)), AdConfig.newSlot(9114), null,
                new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                    public void onError(int code, String message) { }
                    public void onLoad(UnionFullScreenVideoAd ad) { got.add(ad); }
                });
        await(() -> !got.isEmpty());
        assertEquals("9114", got.get(0).getAdInfo().unitId);
    }

    @Test
    public void aBackupListFillsASlotWhoseWaterfallRanOut() {
        AdCacheManager.getInstance().preLoadWfVideoAd(0, List.of(BACKUP_SLOT), false);
        await(() -> !wf(BACKUP_SLOT).isEmpty());
        assertEquals("tt-backup-9107", wf(BACKUP_SLOT).get(0).getAdInfo().unitId);
        AdConfig.getInstance().preloadInteractionAdWf(slot(CP_BACKUP_SLOT));
        await(() -> !AdConfig.listOf(AdConfig.interactionWfCache, CP_BACKUP_SLOT).isEmpty());
        assertEquals("tt-cp-9108", AdConfig.interactionWfCache.get(CP_BACKUP_SLOT).get(0).getAdInfo().unitId);
    }

    @Test
    public void theStartPreloadsTheOtherSlotsMultiTargetAd() {
        await(() -> !AdCacheManager.cacheMultiRewardAd.isEmpty());
        assertEquals("vv-multi-9109", AdCacheManager.cacheMultiRewardAd.get(0).getAdInfo().unitId);
    }

    /** 新启动：各网络尚未应答初始化时 ADX 配置已到，README 的广告位仍由瀑布流填充 */
    @Test
    public void afterAFreshStartTheReadmeSlotGivesItsWaterfallAd() throws Exception {
        await(() -> !wf(WF_SLOT).isEmpty());
        quiet();
        for (String loader : List.of("ToutiaoAdLoader", "BannerSdkLoader", "KsLoader")) {
            Field ready = Class.forName("com.lannevel.union.sdk.init." + loader).getDeclaredField("sdkReady");
            ready.setAccessible(true);
            ready.setBoolean(null, false);
        }
        AdConfig.wfCacheMap.remove(WF_SLOT);
        RuntimeEnvironment.getApplication().onCreate();
        for (int i = 0; i < 1500 && AdTool.getAdTool().getAdxManager().getSlotIdBuff().isEmpty(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        await(() -> !wf(WF_SLOT).isEmpty());
        assertEquals("ks", AdConfig.getInstance().getRewardVideoAd(WF_SLOT).getAdInfo().adSource);
    }

    @Test
    public void theSplashRaceDeliversTheBestSplashBeforeItsTimeout() {
        List<String> events = new CopyOnWriteArrayList<>();
        UnionSplashAd[] got = new UnionSplashAd[1];
        AdConfig.getInstance().loadSplashAd(slot(SPLASH_SLOT), splashListener(events, got), 3000);
        await(() -> !events.isEmpty());
        assertEquals(List.of("load"), events);
        assertEquals("gdt", got[0].getAdInfo().adSource);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(List.of("load"), events);
    }

    @Test
    public void theSplashRaceTimesOutWhenNoSplashLoads() {
        List<String> events = new CopyOnWriteArrayList<>();
        AdConfig.getInstance().loadSplashAd(slot(EMPTY_SPLASH_SLOT), splashListener(events, new UnionSplashAd[1]), 3000);
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(events.isEmpty());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(List.of("timeout"), events);
    }

    @Test
    public void twoOverlappingSplashLoadsGetOneAnswerEachAndNothingAfterATimeout() {
        List<String> empty = new CopyOnWriteArrayList<>();
        List<String> loaded = new CopyOnWriteArrayList<>();
        List<String> late = new CopyOnWriteArrayList<>();
        AdConfig.getInstance().loadSplashAd(slot(EMPTY_SPLASH_SLOT), splashListener(empty, new UnionSplashAd[1]), 3000);
        AdConfig.getInstance().loadSplashAd(slot(SPLASH_SLOT), splashListener(loaded, new UnionSplashAd[1]), 3000);
        AdConfig.getInstance().loadSplashAd(slot(SPLASH_SLOT), splashListener(late, new UnionSplashAd[1]), 0);
        await(() -> !loaded.isEmpty() && !late.isEmpty());
        quiet();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(List.of("load"), loaded);
        assertEquals(List.of("timeout"), empty);
        assertEquals(late.toString(), 1, late.size());
    }

    /** 只有瀑布流的开屏位：交出的开屏广告移出缓存，下一次交付新加载的 */
    @Test
    public void aWaterfallOnlySplashIsHandedOutOnlyOnce() {
        List<String> first = new CopyOnWriteArrayList<>();
        List<String> second = new CopyOnWriteArrayList<>();
        UnionSplashAd[] a = new UnionSplashAd[1];
        UnionSplashAd[] b = new UnionSplashAd[1];
        await(AdEngineTest::ttReady);
        AdConfig.getInstance().loadSplashAd(slot(WF_SPLASH_SLOT), splashListener(first, a), 3000);
        await(() -> !first.isEmpty());
        AdConfig.getInstance().loadSplashAd(slot(WF_SPLASH_SLOT), splashListener(second, b), 3000);
        await(() -> !second.isEmpty());
        assertEquals(List.of("load"), second);
        assertNotSame(a[0], b[0]);
    }

    static boolean ttReady() {
        try {
            Field ready = Class.forName("com.lannevel.union.sdk.init.ToutiaoAdLoader").getDeclaredField("sdkReady");
            ready.setAccessible(true);
            return ready.getBoolean(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** brc 的上下界相同：固定倒计时，new bidding 轮次照常开始 */
    @Test
    public void aNewBiddingRoundRunsWhenTheRetryBoundsAreEqual() throws Exception {
        Field field = AdxManager.class.getDeclaredField("data");
        field.setAccessible(true);
        JSONObject data = (JSONObject) field.get(AdTool.getAdTool().getAdxManager());
        Object brc = data.opt("brc");
        data.put("brc", new JSONObject("{\"bbt\": 10, \"bst\": 10, \"brt\": 3, \"bmc\": 1000}"));
        NewBidRetryTimer before = BiddingRequester.getInstance().retryTimer;
        try {
            new NewBidRequestTask(AdConfig.getInstance(), List.of(), true).run();
            assertTrue(BiddingRequester.getInstance().retryTimer != before);
        } finally {
            data.put("brc", brc);
            if (BiddingRequester.getInstance().retryTimer != null) {
                BiddingRequester.getInstance().retryTimer.cancel();
            }
        }
    }

    /** 保存后的丢弃次数：展示成功清零，之后再丢弃达到 dpCnt 时替换 */
    @Test
    public void savedDropCountsAreResetByAShowAndStillCountAfterASave() {
        AdDropManager.recordDrop("tt-drop");
        AdDropManager.saveDropData();
        AdDropManager.resetDropCount("tt-drop");
        assertEquals("tt-drop", AdDropManager.resolveUnitId("tt-drop"));
        AdDropManager.recordDrop("tt-drop");
        AdDropManager.saveDropData();
        assertEquals("tt-drop-a", AdDropManager.resolveUnitId("tt-drop"));
    }

    /** 过期未展示的广告计为丢弃；达到 dpCnt 后下一次请求换用规则的下一个单元 */
    @Test
    public void aDroppedUnitIsReplacedByTheRulesNextUnit() {
        AdCacheManager.getInstance().preLoadWfVideoAd(0, List.of(DROP_SLOT), false);
        await(() -> !wf(DROP_SLOT).isEmpty());
        assertEquals("tt-drop-1", wf(DROP_SLOT).get(0).getAdInfo().unitId);
        assertNull(AdConfig.getInstance().getRewardVideoAd(DROP_SLOT));
        AdCacheManager.getInstance().preLoadWfVideoAd(0, List.of(DROP_SLOT), false);
        await(() -> !wf(DROP_SLOT).isEmpty());
        assertEquals("tt-drop-2", wf(DROP_SLOT).get(0).getAdInfo().unitId);
    }

    @Test
    public void aClosedRewardAdTriggersTheNextPreload() {
        await(() -> !wf(WF_SLOT).isEmpty());
        UnionRewardVideoAd ad = AdConfig.getInstance().getRewardVideoAd(WF_SLOT);
        assertFalse(wf(WF_SLOT).contains(ad));
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setUnionRewardAdInteractionListener(RewardEvents.of(events));
        ad.showRewardVideoAd(Robolectric.buildActivity(Activity.class).setup().get());
        await(() -> events.contains("close"));
        await(() -> !wf(WF_SLOT).isEmpty());
        assertTrue(wf(WF_SLOT).get(0) != ad);
    }

    // 比价规则：RULE_SLOT 配置 avgCpm 20、lowestCpm 15

    static RewardVideoAdWrapper ad(String source, String cpm) {
        AdRecord record = new AdRecord(RULE_SLOT, source + "_" + cpm);
        record.adSource = source;
        record.cpm = cpm;
        return new RewardVideoAdWrapper(record, source);
    }

    static Map<String, UnionRewardVideoAd> auction(UnionRewardVideoAd wfAd, UnionRewardVideoAd... bids) {
        List<UnionRewardVideoAd> list = new CopyOnWriteArrayList<>(List.of(bids));
        AdConfig.rewardVideoCache.put(RULE_SLOT, list);
        return BiddingAdSelector.getRewardVideoResult(RULE_SLOT, wfAd);
    }

    @Test
    public void aWaterfallAdWithoutAFixedPriceIsComparedAtTheLowestCpm() {
        RewardVideoAdWrapper bid = ad("hw", "12");
        assertNotSame(bid, auction(ad("hw", "1"), bid).get(BiddingAdSelector.WIN));
        RewardVideoAdWrapper high = ad("hw", "16");
        assertSame(high, auction(ad("hw", "1"), high).get(BiddingAdSelector.WIN));
    }

    @Test
    public void theSecondPriceIsTheNextBidWhenItBeatsTheWaterfallAd() {
        RewardVideoAdWrapper first = ad("hw", "30");
        RewardVideoAdWrapper second = ad("hw", "25");
        RewardVideoAdWrapper wfAd = ad("hw", "10");
        Map<String, UnionRewardVideoAd> result = auction(wfAd, first, second);
        assertSame(first, result.get(BiddingAdSelector.WIN));
        assertSame(second, result.get(BiddingAdSelector.LOSS));
        result = auction(ad("hw", "28"), ad("hw", "30"), ad("hw", "25"));
        assertEquals("28", result.get(BiddingAdSelector.LOSS).getCpm());
    }

    @Test
    public void withNoWaterfallAdABidMustBeatTheAverageCpm() {
        assertNull(auction(null, ad("hw", "18")).get(BiddingAdSelector.WIN));
        RewardVideoAdWrapper bid = ad("hw", "22");
        assertSame(bid, auction(null, bid).get(BiddingAdSelector.WIN));
    }

    static void assertNotSame(Object a, Object b) {
        org.junit.Assert.assertNotSame(a, b);
    }

    static UnionAdSlot slot(long slotId) {
        return new UnionAdSlot.Builder().setSlotId(slotId).setAdCount(1).build();
    }

    static UnionSplashAd.UnionSplashAdListener splashListener(final List<String> events, final UnionSplashAd[] got) {
        return new UnionSplashAd.UnionSplashAdListener() {
            public boolean isSupportZoomOut() { return false; }
            public void onError(int code, String message) { events.add("error"); }
            public void onLoad(UnionSplashAd ad) { got[0] = ad; events.add("load"); }
            public void onTimeout() { events.add("timeout"); }
            public void onZoomOut() { }
        };
    }
}
