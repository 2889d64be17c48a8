package com.lannevel.union.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.bidding.BiddingRequester;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.SdkStandIn;
import standin.StandInServer;

/** The vv, op, hw, smb, pdd and adx networks: init at the start, reward video load and show, errors, bid notices. */
@RunWith(RobolectricTestRunner.class)
public class RewardNetworksTest {
    private static final long SLOT = 7001L;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    private Activity activity;

    @Before
    public void activity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theStartInitsEachNetworkWithItsAppId() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.started.contains("networks_vv_op_hw_smb_pdd_adx"));
        for (String adn : new String[]{"vv", "op", "smb", "pdd"}) {
            assertEquals(adn, AdUnionTool.getAdTool().getAppId(adn), SdkStandIn.INITS.get(adn));
        }
        assertEquals(app.getPackageName(), SdkStandIn.INITS.get("hw"));
        // that each init succeeded shows in the loads below: a network not initialised answers 60006
    }

    @Test
    public void vvRewardVideoLoadsAndShows() {
        assertEquals("vv-reward", loadAndShow("vv").title);
    }

    @Test
    public void opRewardVideoLoadsAndShows() {
        assertEquals("op-reward", loadAndShow("op").title);
    }

    @Test
    public void hwRewardVideoLoadsAndShows() {
        loadAndShow("hw");
    }

    @Test
    public void smbRewardVideoLoadsAndShows() {
        loadAndShow("smb");
    }

    @Test
    public void pddRewardVideoLoadsAndShows() {
        loadAndShow("pdd");
    }

    @Test
    public void adxRewardVideoLoadsAndShows() {
        loadAndShow("adx");
        assertTrue(events("/adx/track").toString(), events("/adx/track").containsAll(List.of("show", "complete", "close")));
    }

    @Test
    public void hwAndPddBiddingRequestsAnswer() {
        for (String adn : new String[]{"hw", "pdd"}) {
            AdSetting.Data.As.Wf.Bso bso = new AdSetting.Data.As.Wf.Bso();
            bso.id = adn;
            bso.si = adn + "-bidding";
            bso.vat = "rw";
            Object[] result = new Object[1];
            BiddingRequester.request(new UnionAdSlot.Builder().setSlotId(SLOT).setAdCount(1).build(), bso, listener(result), null);
            await(() -> result[0] != null);
            assertEquals(adn, ((UnionRewardVideoAd) result[0]).getAdInfo().adSource);
        }
    }

    @Test
    public void pddAnswersAUnitAgainAndHandsItsAdToAWaterfall() {
        assertTrue(load("pdd", "pdd-again", "1") instanceof UnionRewardVideoAd);
        assertTrue(load("pdd", "pdd-again", "1") instanceof UnionRewardVideoAd);
        Object[] cached = new Object[1];
        route("pdd", "pdd-again", "1", false, AdRequest.create(true, null, null, waterfall(cached), "test"));
        await(() -> cached[0] != null);
        assertEquals("pdd-again", ((UnionRewardVideoAd) cached[0]).getAdInfo().unitId);
    }

    @Test
    public void anEmptyUnitIdTakesTheAdaptersErrorPath() {
        for (String adn : new String[]{"vv", "op", "hw", "smb", "pdd", "adx"}) {
            Object result = load(adn, "", "1");
            assertTrue(adn + " " + result, result instanceof Integer);
            // in a preloading waterfall the failed layer is handed on under the network's own code
            assertEquals(adn, failedLayer(adn, false));
        }
        assertEquals("vv", failedLayer("vv", true));
    }

    @Test
    public void aPreloadWithNoSlotHandsTheWaterfallOn() {
        Object[] hw = new Object[1];
        Object[] pdd = new Object[1];
        Object[] smb = new Object[1];
        HuaweiAdSdk.loadRewardAd(null, null, waterfall(hw), "", true);
        PddRewardVideoHelper.loadRewardVideoAd2(null, null, waterfall(pdd), "", true);
        SigmobAdBridge.loadRewardVideo(null, AdRequest.create(true, null, null, waterfall(smb), "test"));
        assertEquals(Arrays.asList("hw", "pdd", "smb"), Arrays.asList(hw[0], pdd[0], smb[0]));
    }

    @Test
    public void pddAnswersALoadWhenItsUnitsCacheIsFull() {
        // a load that hands its ad to no one leaves it in the unit's cache
        route("pdd", "pdd-full", "1", false, AdRequest.create(false, null, null, null, "test"));
        assertTrue(load("pdd", "pdd-full", "1") instanceof Integer);
    }

    @Test
    public void bidNoticesReachTheSdksWithTheComputedPrices() {
        // a 20.00 waterfall ad against bidding ads priced by the stand-ins (vv 15.00, op 14.00, smb 16.00)
        UnionRewardVideoAd wf = (UnionRewardVideoAd) load("hw", "hw-reward", "1");
        RewardVideoAdWrapper vv = (RewardVideoAdWrapper) load("vv", "vv-bid", "2");
        RewardVideoAdWrapper op = (RewardVideoAdWrapper) load("op", "op-bid", "2");
        RewardVideoAdWrapper pdd = (RewardVideoAdWrapper) load("pdd", "pdd-bid", "2");
        RewardVideoAdWrapper smb = (RewardVideoAdWrapper) load("smb", "smb-bid", "2");
        VivoAdBridge.sendBiddingLoss(SLOT, wf, vv);
        OppoAdHelper.sendLossNotification(SLOT, wf, op);
        PddRewardVideoHelper.sendLossNotification(SLOT, wf, pdd);
        SigmobAdBridge.sendLossNotification(SLOT, wf, smb);
        assertEquals(List.of("loss:1:2000"), vv.vivoAd.notices);
        assertEquals(List.of("loss:1:other:2000"), op.oppoAd.notices);
        assertEquals(List.of("loss:1:other:2000"), pdd.pddAd.notices);
        assertEquals(2000.0, smb.sigmobAd.lossInfo.get("AUCTION_PRICE"));
        // lost to the online average of slot 1001 in the ADX config (12.50): the price goes in fen too
        await(() -> AdTool.getAdTool().getAdxManager().getAvgCpm(1001) > 0);
        VivoAdBridge.sendBiddingLoss(1001, null, vv);
        assertEquals("loss:10001:1250", vv.vivoAd.notices.get(1));

        OppoAdHelper.sendWinNotification(SLOT, op, wf);
        PddRewardVideoHelper.sendWinNotification(SLOT, pdd, wf);
        SigmobAdBridge.sendWinNotification(SLOT, smb, wf);
        assertEquals("win:2000", op.oppoAd.notices.get(1));
        assertEquals("win:2000", pdd.pddAd.notices.get(1));
        assertEquals(Map.of("AUCTION_PRICE", 1600, "HIGHEST_LOSS_PRICE", 2000.0), smb.sigmobAd.winInfo);
    }

    /** Loads a reward video through the router, shows it, and checks the union callbacks and the reports. */
    private com.lannevel.union.sdk.adinfo.AdRecord loadAndShow(String adn) {
        UnionRewardVideoAd ad = (UnionRewardVideoAd) load(adn, adn + "-reward", "1");
        List<String> events = new ArrayList<>();
        ad.setUnionRewardAdInteractionListener(RewardEvents.of(events));
        ad.showRewardVideoAd(activity);
        ShadowLooper.idleMainLooper();
        if ("adx".equals(adn)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            ShadowDialog.getLatestDialog().dismiss();
        }
        await(() -> events.contains("close"));
        assertEquals(List.of("show", "complete", "reward", "close"), events);
        await(() -> !reported("ad_request", adn).isEmpty()
                && ("adx".equals(adn) || !reported("ad_show", adn).isEmpty() || !reported("ad_video_start", adn).isEmpty()));
        return ad.getAdInfo();
    }

    /** The router's answer for a reward slot of the network: the ad, or the error code. */
    private Object load(String adn, String unitId, String wfSwitch) {
        Object[] result = new Object[1];
        route(adn, unitId, wfSwitch, false, AdRequest.create(false, listener(result), null, null, "test"));
        await(() -> result[0] != null);
        return result[0];
    }

    /** A listener that keeps the answer: the ad, or the error code. */
    private static UnionRewardVideoAd.UnionRewardVideoAdListener listener(Object[] result) {
        return new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            public void onError(int code, String message) { result[0] = code; }
            public void onLoad(UnionRewardVideoAd ad) { result[0] = ad; }
        };
    }

    /** The code the adapter hands a preloading waterfall for a layer with an empty unit id (reward or full screen). */
    private String failedLayer(String adn, boolean fullScreen) {
        Object[] failed = new Object[1];
        route(adn, "", "1", fullScreen, AdRequest.create(true, null, null, waterfall(failed), "test"));
        await(() -> failed[0] != null);
        return (String) failed[0];
    }

    /** A preloading waterfall's callback that keeps what the adapter hands it: the ad, or the failed layer's code. */
    static AdLoadCallback waterfall(Object[] got) {
        return new AdLoadCallback() {
            public void onAdCached(Object ad) { got[0] = ad; }
            public void onCacheSuccess() { }
            public void onLoadFailed(String code) { got[0] = code; }
            public boolean handleError(int errorCode, String errorMsg) { return false; }
            public void onRewardVideoCached(List<String> failAdnList, UnionRewardVideoAd rewardVideoAd) { }
            public boolean isExhausted() { return false; }
            public void loadBackupAd(String backupAdCode, String failedAdCode) { }
            public void onNoAd(String msg) { }
        };
    }

    private static void route(String adn, String unitId, String wfSwitch, boolean fullScreen, AdRequest request) {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(SLOT).setAdCount(1).build();
        slot.setWf_switch(wfSwitch);
        AdTypeInfo info = new AdTypeInfo();
        info.setSource(adn);
        info.setUnitId(unitId);
        info.setCpm("20");
        if (fullScreen) {
            AdSlotRouter.fillExtendedSlot(slot, request, info);
        } else {
            AdSlotRouter.fillPlacementSlot(slot, request, info);
        }
    }

    /** Bodies of the reported events with this name for this network. */
    private static List<String> reported(String event, String adn) {
        List<String> list = new ArrayList<>();
        for (StandInServer.Request r : StandInServer.start().received) {
            String text = r.text();
            if (text.contains("\"event\":\"" + event + "\"") && text.contains("\"adn\":\"" + adn + "\"")) {
                list.add(text);
            }
        }
        return list;
    }

    private static List<String> events(String path) {
        List<String> list = new ArrayList<>();
        for (StandInServer.Request r : StandInServer.start().received(path)) {
            list.add(r.query.replaceAll(".*event=([a-z]+).*", "$1"));
        }
        return list;
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
