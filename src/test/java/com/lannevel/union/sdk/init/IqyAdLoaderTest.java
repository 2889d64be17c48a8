package com.lannevel.union.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.bidding.AdSlotRouter;
import com.lannevel.union.sdk.bidding.RewardEvents;
import com.lannevel.union.sdk.waterfall.AdLoadCallback;
import com.norvabex.sspsdk.R;
import com.tnjingdian.blockxfk.GameApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/** iqy: init at the start, reward video load and show through its SDK, tracking of show and click, the load error. */
@RunWith(RobolectricTestRunner.class)
public class IqyAdLoaderTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void aRewardVideoLoadsShowsAndIsTrackedWithFilledSignedUrls() throws Exception {
        assertTrue(((GameApplication) RuntimeEnvironment.getApplication()).started.contains("network_iqy"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionRewardVideoAd ad = (UnionRewardVideoAd) load("iqy-reward", null);
        String impressionId = ad.getAdInfo().requestId;
        assertEquals("iqy-reward", ad.getAdInfo().title);
        List<String> events = new CopyOnWriteArrayList<>();
        ad.setUnionRewardAdInteractionListener(RewardEvents.of(events));
        ad.showRewardVideoAd(activity);
        // the show is posted to the main looper: run it alone, so the click lands before the video ends
        for (int i = 0; i < 50 && activity.findViewById(R.id.qy_banner_view) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        View banner = activity.findViewById(R.id.qy_banner_view);
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 40, 0));
        banner.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("show", "click", "complete", "reward", "close"), events);
        for (String event : new String[] {"impression", "click", "complete", "close"}) {
            for (String path : new String[] {"qilin", "cupid", "adx"}) {
                Map<String, String> q = tracked("/iqy/track/" + path, event, impressionId);
                assertTrue(path + " " + q, q.containsKey(path.equals("qilin") ? "feckm" : "s"));
            }
        }
    }

    @Test
    public void anEmptyUnitIdTakesTheErrorPath() {
        assertEquals(2001, load("", null));
        String[] failed = new String[1];
        load("", new AdLoadCallback() {
            public void onAdCached(Object ad) { }
            public void onCacheSuccess() { }
            public void onLoadFailed(String code) { failed[0] = code; }
            public boolean handleError(int errorCode, String errorMsg) { return false; }
            public void onRewardVideoCached(List<String> failAdnList, UnionRewardVideoAd rewardVideoAd) { }
            public boolean isExhausted() { return false; }
            public void loadBackupAd(String backupAdCode, String failedAdCode) { }
            public void onNoAd(String msg) { }
        });
        assertEquals("iqy", failed[0]);
    }

    /** Routes an iqy reward slot as the waterfall does; answers the ad or the error code given to the listener. */
    private static Object load(String unitId, AdLoadCallback callback) {
        Object[] result = new Object[1];
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(7101L).setAdCount(1).build();
        slot.setWf_switch("1");
        AdTypeInfo info = new AdTypeInfo();
        info.setSource("iqy");
        info.setUnitId(unitId);
        info.setCpm("20");
        AdSlotRouter.fillPlacementSlot(slot, AdRequest.create(callback != null, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            public void onError(int code, String message) { result[0] = code; }
            public void onLoad(UnionRewardVideoAd ad) { result[0] = ad; }
        }, null, callback, "test"), info);
        return result[0];
    }

    /** Waits for the tracking of that event and impression id at the path; fails if a macro is left unfilled. */
    private static Map<String, String> tracked(String path, String event, String impressionId) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (StandInServer.Request r : StandInServer.start().received(path)) {
                Map<String, String> q = new HashMap<>();
                for (String kv : r.query.split("&")) {
                    int i = kv.indexOf('=');
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
                if (event.equals(q.get("et")) && impressionId.equals(q.containsKey("req") ? q.get("req") : q.get("r"))) {
                    assertFalse(r.query, r.query.matches(".*(\\[|%5B|__[A-Z_]+__|CUPID_).*"));
                    return q;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + event + " tracking at " + path);
    }
}
