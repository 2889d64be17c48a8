package com.lannevel.union.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.adn.extend.view.slideunlock.SlideUnlockView;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.bidding.AdConfig;
import com.lannevel.union.sdk.bidding.BiddingAdSelector;
import com.lannevel.union.sdk.bidding.RewardEvents;
import com.lannevel.union.sdk.waterfall.AdLoadCallback;
import com.tnjingdian.blockxfk.GameApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.StandInServer;

/** 广告网络 noah：从应用启动初始化，经 Noah SDK 的替身路径（槽位配置、汇川 ADN、模板渲染、滑动解锁）加载与展示。 */
@RunWith(RobolectricTestRunner.class)
public class NoahAdapterTest {
    private Activity activity;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void activity() {
        assertTrue(((GameApplication) RuntimeEnvironment.getApplication()).started.contains("network_noah"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** 广告位：unit id 为 Noah 的 slot key，wf_switch "2" 时价格取自广告 */
    private static UnionAdSlot slot(String slotKey) {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(7101).setAdCount(1).build();
        slot.setUnitId(slotKey);
        slot.setCpm("10.00");
        slot.setWf_switch("2");
        return slot;
    }

    private static UnionRewardVideoAd loadReward(String slotKey) {
        UnionRewardVideoAd[] got = new UnionRewardVideoAd[1];
        NoahAdapter.loadRewardVideoAd(slot(slotKey), AdRequest.create(false, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            public void onError(int code, String message) { fail(message); }
            public void onLoad(UnionRewardVideoAd ad) { got[0] = ad; }
        }, null, null, "test"));
        await(() -> got[0] != null);
        return got[0];
    }

    private static List<UnionFeedAd> loadFeed(String slotKey) {
        List<UnionFeedAd> got = new CopyOnWriteArrayList<>();
        NoahAdapter.loadFeedAd(slot(slotKey), new UnionFeedAd.UnionFeedAdListener() {
            public void onError(int code, String message) { fail(message); }
            public void onLoad(List<UnionFeedAd> ads) { got.addAll(ads); }
        }, null, "test", true);
        await(() -> !got.isEmpty());
        return got;
    }

    /** 替身服务器在某路径上收到的请求（请求体或查询串） */
    private static List<String> received(String path) {
        return StandInServer.start().received(path).stream().map(r -> r.text() + "?" + r.query).collect(Collectors.toList());
    }

    private static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void theConfigRequestReachesTheStandInServerWithTheAppKey() {
        loadReward("noah_reward");
        assertTrue(received("/noah/mediation").stream()
                .anyMatch(t -> t.contains("\"slot_key\":\"noah_reward\"") && t.contains("\"app_key\":\"noah_app\"")));
    }

    @Test
    public void aRewardVideoLoadsAndShowsWithTheUnionCallbacksInOrder() {
        UnionRewardVideoAd ad = loadReward("noah_reward");
        assertEquals(1800, ad.getAdInfo().ecpm);
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setUnionRewardAdInteractionListener(RewardEvents.of(events));
        ad.showRewardVideoAd(activity);
        await(() -> events.contains("close"));
        assertEquals(List.of("show", "complete", "reward", "close"), events);
    }

    @Test
    public void feedAdsGetTheirOwnPricesAndTheirViewFromTheTemplate() {
        List<UnionFeedAd> ads = loadFeed("noah_feed");
        assertEquals(2, ads.size());
        assertEquals(1500, ads.get(0).getAdInfo().ecpm);
        assertEquals(1300, ads.get(1).getAdInfo().ecpm);
        assertEquals("13.00", ads.get(1).getAdInfo().cpm);
        View view = ads.get(1).getView();
        TextView title = view.findViewById(com.elravo.build.R.id.noah_native_title);
        assertEquals("消除达人", ads.get(1).getAdInfo().title);
        assertTrue(title.getText().toString().startsWith(ads.get(1).getAdInfo().title));
    }

    @Test
    public void theFeedAdsMediaContainerHoldsTheCoverWithItsUrlAndSize() {
        View media = loadFeed("noah_feed").get(1).getView().findViewById(com.elravo.build.R.id.noah_native_media);
        ImageView cover = (ImageView) ((ViewGroup) media).getChildAt(0);
        // 封面由 HcAdUtil 按屏宽改写宽高（640x360 的比例）
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertTrue(String.valueOf(cover.getTag()), String.valueOf(cover.getTag()).endsWith("/noah/img/102.jpg?width=" + width + "&height=" + width * 360 / 640));
        assertEquals(width, cover.getDrawable().getIntrinsicWidth());
        assertEquals(width * 360 / 640, cover.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void aFeedSlotWithNoahInItsBiddingListGetsANoahFeedAdThroughTheEngine() {
        await(() -> AdTool.getAdTool() != null && !AdTool.getAdTool().getAdxManager().getBsoList(9301).isEmpty());
        AdConfig.getInstance().preloadFeedWf(new UnionAdSlot.Builder().setSlotId(9301).setAdCount(1).build());
        await(() -> AdConfig.feedBidCache.containsKey(9301L) && AdConfig.feedBidCache.get(9301L).size() == 2);
        UnionFeedAd ad = BiddingAdSelector.getFeedAd(9301);
        assertEquals("noah", ad.getAdInfo().adSource);
        assertEquals(1500, ad.getAdInfo().ecpm);
        // 竞败的 13.00 已收到竞败通知，移出缓存
        assertNull(BiddingAdSelector.getFeedAd(9301));
    }

    @Test
    public void onlyAUsersCloseOfANativeAdSendsTheDislikeFeedback() {
        UnionRewardVideoAd reward = loadReward("noah_reward");
        reward.showRewardVideoAd(activity);
        await(() -> received("/noah/track/close").stream().anyMatch(s -> s.contains("hc-201")));
        loadFeed("noah_feed").get(1).getView().findViewById(com.elravo.build.R.id.noah_native_close).performClick();
        await(() -> received("/noah/feedback").stream().anyMatch(s -> s.contains("type=1&ad_id=hc-102")));
        assertTrue(received("/noah/feedback").stream().noneMatch(s -> s.contains("hc-201")));
    }

    @Test
    public void aSwipeOnTheSplashsSlideUnlockViewFiresItsClick() {
        UnionSplashAd[] got = new UnionSplashAd[1];
        NoahAdapter.loadSplashAd(slot("noah_splash"), new UnionSplashAd.UnionSplashAdListener() {
            public boolean isSupportZoomOut() { return false; }
            public void onError(int code, String message) { fail(message); }
            public void onLoad(UnionSplashAd ad) { got[0] = ad; }
            public void onTimeout() { fail("timeout"); }
            public void onZoomOut() { }
        }, null, "test", 3000, false);
        await(() -> got[0] != null);
        List<String> events = new CopyOnWriteArrayList<>();
        got[0].setInteractionListener(new UnionSplashAd.InteractionListener() {
            public void onAdShow(View view) { events.add("show"); }
            public void onAdClick(View view) { events.add("click"); }
            public void onAdSkip() { events.add("skip"); }
            public void onAdTimeOver() { events.add("timeover"); }
        });
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        assertTrue(got[0].render(container));
        ShadowLooper.idleMainLooper();
        SlideUnlockView slide = find(container);
        int bottom = slide.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, bottom - 100, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, bottom - 200, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, bottom - 300, 0));
        await(() -> events.contains("click"));
        assertEquals(List.of("show", "click"), events);
    }

    @Test
    public void winAndLossNoticesReachTheTrackUrlsInFen() {
        // 竞价广告位：价格为 BaseAdn 报的价（2000 × 0.8）
        UnionRewardVideoAd bid = loadReward("noah_bid");
        assertEquals(1600, bid.getAdInfo().ecpm);
        UnionRewardVideoAd reward = loadReward("noah_reward");
        NoahAdapter.sendWinNotification2(7101, bid, reward);
        // 落败于广告位 1001 的平均价 12.5 元
        await(() -> AdTool.getAdTool().getAdxManager().getAvgCpm(1001) > 0);
        NoahAdapter.sendLossNotification2(1001, null, reward);
        // 信息流：胜者收到胜出通知（对手价），败者收到胜者价
        List<UnionFeedAd> feed = loadFeed("noah_feed");
        NoahAdapter.sendWinNotification2(7101, feed.get(0), feed.get(1));
        NoahAdapter.sendLossNotification2(7101, feed.get(0), feed.get(1));
        await(() -> received("/noah/track/bid").size() >= 4);
        List<String> bids = received("/noah/track/bid").stream().map(s -> s.replaceAll(".*\\?", "")).collect(Collectors.toList());
        assertTrue(bids.toString(), bids.containsAll(List.of("ad=hc-401&bid=win&price=1600", "ad=hc-201&bid=loss&price=1250&reason=1",
                "ad=hc-101&bid=win&price=1300", "ad=hc-102&bid=loss&price=1500&reason=1")));
        assertTrue(bids.toString(), bids.stream().noneMatch(s -> s.startsWith("ad=hc-102&bid=win")));
    }

    @Test
    public void aSlotWithNoConfigGetsTheErrorCallback() {
        int[] code = new int[1];
        NoahAdapter.loadRewardVideoAd(slot("noah_none"), AdRequest.create(false, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            public void onError(int c, String message) { code[0] = c; }
            public void onLoad(UnionRewardVideoAd ad) { fail(); }
        }, null, null, "test"));
        String[] failed = new String[1];
        NoahAdapter.loadFeedAd(slot("noah_none"), null, new AdLoadCallback() {
            public void onAdCached(Object ad) { }
            public void onCacheSuccess() { }
            public void onLoadFailed(String adn) { failed[0] = adn; }
            public boolean handleError(int errorCode, String errorMsg) { return false; }
            public void onRewardVideoCached(List<String> failAdnList, UnionRewardVideoAd rewardVideoAd) { }
            public boolean isExhausted() { return false; }
            public void loadBackupAd(String backupAdCode, String failedAdCode) { }
            public void onNoAd(String msg) { }
        }, "test", false);
        await(() -> code[0] != 0 && failed[0] != null);
        assertEquals(-1, code[0]);
        assertEquals("noah", failed[0]);
    }

    @Test
    public void aPreloadWithNoSlotHandsTheWaterfallOn() {
        Object[] failed = new Object[1];
        NoahAdapter.loadRewardVideoAd(null, AdRequest.create(true, null, null, RewardNetworksTest.waterfall(failed), "test"));
        assertEquals("noah", failed[0]);
    }

    private static SlideUnlockView find(View view) {
        if (view instanceof SlideUnlockView) {
            return (SlideUnlockView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SlideUnlockView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
