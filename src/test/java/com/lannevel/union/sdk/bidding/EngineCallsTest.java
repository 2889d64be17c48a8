package com.lannevel.union.sdk.bidding;

import static com.lannevel.union.sdk.bidding.AdEngineTest.await;
import static com.lannevel.union.sdk.bidding.AdEngineTest.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.adinfo.InteractionAdWrapper;
import com.lannevel.union.sdk.cache.BannerAdCacheStore;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandInServer;

/** 引擎的公开调用：banner、draw、信息流、插屏（头条模版 bidding）的预加载与取广告。 */
@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {
    static final long BANNER_SLOT = 9201;
    static final long DRAW_SLOT = 9202;
    static final long FEED_SLOT = 9203;
    static final long CP_WIN_SLOT = 9204;
    static final long CP_LOSS_SLOT = 9205;
    static final long CP_BID_WIN_SLOT = 9206;
    static final long CP_BID_LOSS_SLOT = 9207;
    Activity activity;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /** 游戏从自己的 Activity 发起调用 */
    @Before
    public void start() {
        new AdEngineTest().start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void quiet() {
        new AdEngineTest().quiet();
    }

    @Test
    public void aBannerIsLoadedFromItsBidAndItsWaterfallBackupAndHandedToTheGame() {
        AdConfig.getInstance().preloadBannerAdWf(slot(BANNER_SLOT));
        await(() -> AdCache.hasBannerBidCache(BANNER_SLOT) && AdCache.hasBannerWfCache(BANNER_SLOT));
        // 瀑布流唯一一层（空代码位）失败后，WaterfallBannerAd 用 tt 的代码位补余
        assertEquals("tt-banner-9201", BannerAdCacheStore.wfCache.get(BANNER_SLOT).get(0).getAdInfo().unitId);
        assertEquals("gdt-banner-9201", BiddingAdSelector.getBannerAd(BANNER_SLOT).getAdInfo().unitId);
        // 交出的 bid 不再交付，下一次取瀑布流的
        assertEquals("tt-banner-9201", BiddingAdSelector.getBannerAd(BANNER_SLOT).getAdInfo().unitId);
    }

    @Test
    public void aPreloadedDrawAdIsHandedToTheGameOnce() {
        AdConfig.getInstance().preloadDrawAdWf(DRAW_SLOT);
        await(() -> !AdConfig.listOf(AdConfig.drawWfCache, DRAW_SLOT).isEmpty());
        assertNotNull(AdConfig.getInstance().getDrawVideoAd(DRAW_SLOT));
        assertNull(AdConfig.getInstance().getDrawVideoAd(DRAW_SLOT));
    }

    @Test
    public void twoFeedCallsGiveTwoAds() {
        AdConfig.getInstance().preloadFeedWf(slot(FEED_SLOT));
        AdConfig.getInstance().preloadFeedWf(slot(FEED_SLOT));
        await(() -> AdConfig.listOf(AdConfig.feedWfCache, FEED_SLOT).size() >= 2);
        UnionFeedAd first = BiddingAdSelector.getFeedAd(FEED_SLOT);
        UnionFeedAd second = BiddingAdSelector.getFeedAd(FEED_SLOT);
        assertNotNull(second);
        assertNotSame(first, second);
    }

    @Test
    public void theTtExpressBidWinsAtItsPriceGetsItsNoticesAndIsHandedOutOnce() {
        AdConfig.getInstance().preloadInteractionAdWf(slot(CP_WIN_SLOT));
        AdConfig.getInstance().preloadInteractionAdWf(slot(CP_LOSS_SLOT));
        await(() -> AdCache.hasInteractionBidCache(CP_WIN_SLOT) && AdCache.hasInteractionWfCache(CP_WIN_SLOT)
                && AdCache.hasInteractionBidCache(CP_LOSS_SLOT) && AdCache.hasInteractionWfCache(CP_LOSS_SLOT));
        // tt 出价 18 胜过 cpm 9 的 ks，竞胜通知带第二高价 9
        UnionInteractionAd win = BiddingAdSelector.getInteractionAd(CP_WIN_SLOT);
        assertEquals("18.00", win.getCpm());
        assertTrue(((InteractionAdWrapper) win).ttExpressAd.notices.contains("win:900.0"));
        win.showInteractionAd(activity);
        assertEquals("ks", BiddingAdSelector.getInteractionAd(CP_WIN_SLOT).getAdInfo().adSource);
        // cpm 30 的 ks 胜出，tt 收到竞败通知
        InteractionAdWrapper loser = (InteractionAdWrapper) AdConfig.interactionBidCache.get(CP_LOSS_SLOT).get(0);
        assertEquals("ks", BiddingAdSelector.getInteractionAd(CP_LOSS_SLOT).getAdInfo().adSource);
        assertNull(BiddingAdSelector.getInteractionAd(CP_LOSS_SLOT));
        assertEquals(Arrays.asList("loss:3000.0:102:kuai"), loser.ttExpressAd.notices);
    }

    @Test
    public void aBidOnlySlotHandsOutItsBidOnlyWhenItBeatsTheAverageCpm() {
        AdConfig.getInstance().preloadInteractionAdWf(slot(CP_BID_WIN_SLOT));
        AdConfig.getInstance().preloadInteractionAdWf(slot(CP_BID_LOSS_SLOT));
        await(() -> AdConfig.listOf(AdConfig.interactionBidCache, CP_BID_WIN_SLOT).size() == 2
                && AdCache.hasInteractionBidCache(CP_BID_LOSS_SLOT));
        // 瀑布流没有填充：最高 bid 与 avgCpm 比价。gdt 出价 19 胜过 10，tt（18）只收到一次竞败通知，不再交付
        InteractionAdWrapper tt = (InteractionAdWrapper) AdConfig.interactionBidCache.get(CP_BID_WIN_SLOT).stream()
                .filter(ad -> "tt".equals(ad.getAdInfo().adSource)).findFirst().get();
        assertEquals("gdt", BiddingAdSelector.getInteractionAd(CP_BID_WIN_SLOT).getAdInfo().adSource);
        assertNull(BiddingAdSelector.getInteractionAd(CP_BID_WIN_SLOT));
        assertEquals(Arrays.asList("loss:1900.0:102:ylh"), tt.ttExpressAd.notices);
        // tt 出价 18 输给 30：返回 null，竞败通知只有一次
        InteractionAdWrapper loser = (InteractionAdWrapper) AdConfig.interactionBidCache.get(CP_BID_LOSS_SLOT).get(0);
        assertNull(BiddingAdSelector.getInteractionAd(CP_BID_LOSS_SLOT));
        assertNull(BiddingAdSelector.getInteractionAd(CP_BID_LOSS_SLOT));
        assertEquals(1, loser.ttExpressAd.notices.size());
    }
}
