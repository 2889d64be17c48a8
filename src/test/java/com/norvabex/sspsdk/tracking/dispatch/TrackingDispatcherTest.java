package com.norvabex.sspsdk.tracking.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyFullScreenAd;
import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.QySdk;
import com.norvabex.sspsdk.QySdkConfig;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.tracking.api.Constants;
import com.norvabex.sspsdk.tracking.url.AdData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrackingDispatcherTest {
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @Before
    public void initSdk() {
        QySdk.init(RuntimeEnvironment.getApplication(), QySdkConfig.newAdConfig().appId("iqy-app")
                .qyCustomMade(new Ids()).build(), null);
    }

    /** Loads and shows a reward ad, clicks its card: each event's tracking reaches the server, filled and signed. */
    @Test
    public void showAndClickSendTrackingWithMacrosFilledAndSigned() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IQyRewardVideoAd[] loaded = new IQyRewardVideoAd[1];
        QySdk.getAdClient().createAdNative(activity).loadRewardVideoAd(
                QyAdSlot.newQyAwardAdSlot().codeId("unit-show").build(), new IQYNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                    }

                    @Override
                    public void onRewardVideoAdLoad(IQyRewardVideoAd ad) {
                        loaded[0] = ad;
                    }
                });
        final List<String> calls = new ArrayList<>();
        loaded[0].setRewardVideoAdInteractionListener(new Calls(calls));
        loaded[0].showRewardVideoAd(activity);

        View banner = activity.findViewById(R.id.qy_banner_view);
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 40, 0));
        banner.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[show, click, complete, reward, close]", calls.toString());
        assertFalse(loaded[0].isValid());

        String impressionId = (String) loaded[0].getAdExtra().get("impressionId");
        for (String event : new String[] {"impression", "click", "complete", "close"}) {
            Map<String, String> q = await("/iqy/track/qilin", event, impressionId);
            assertEquals("oaid-7", q.get("u"));
            assertTrue(q.get("ts").matches("\\d{13}"));
            assertEquals("1", q.get("fessv"));
            assertTrue(q.get("feckm").matches("[0-9a-f]{7}"));
            q = await("/iqy/track/cupid", event, impressionId);
            assertTrue(q.get("b").matches("\\d{10}"));
            assertTrue(q.get("s").matches("[0-9a-f]{32}"));
            q = await("/iqy/track/adx", event, impressionId);
            assertEquals("aid-7", q.get("v"));
            assertTrue(q.get("s").matches("[0-9a-f]{32}"));
            if (event.equals("click")) {
                assertEquals("30", q.get("dx"));
                assertEquals("40", q.get("dy"));
                assertEquals("1", q.get("cla"));
            }
        }
    }

    /** A full-screen ad's show sends impression, complete and close; an empty code id gets onError. */
    @Test
    public void fullScreenShowAndLoadError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> answers = new ArrayList<>();
        IQYNative.FullScreenAdListener listener = new IQYNative.FullScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                answers.add(code);
            }

            @Override
            public void onFullScreenAdLoad(IQyFullScreenAd ad) {
                answers.add(ad);
            }
        };
        IQYNative loader = QySdk.getAdClient().createAdNative(activity);
        loader.loadFullScreenAd(QyAdSlot.newQyAdSlot().codeId("").build(), listener);
        loader.loadFullScreenAd(QyAdSlot.newQyAdSlot().codeId("unit-fs").build(), listener);
        assertEquals(2001, answers.get(0));
        IQyFullScreenAd ad = (IQyFullScreenAd) answers.get(1);
        ad.showAd(activity);
        ShadowLooper.idleMainLooper();
        for (String event : new String[] {"impression", "complete", "close"}) {
            assertNotNull(await("/iqy/track/qilin", event, (String) ad.getAdExtra().get("impressionId")));
        }
    }

    /** A roll's impression also fires its earlier sub-ads'; a sub-ad without a sort key is skipped, not an NPE. */
    @Test
    public void subAdImpressionsByTheirSortKey() throws Exception {
        AdData roll = new AdData(ad("roll").put("position", "ROLL").put("sortKey", "2,b")
                .put("subAds", new JSONArray().put(ad("sub-earlier").put("sortKey", "1,a"))
                        .put(ad("sub-later").put("sortKey", "3")).put(ad("sub-unsorted"))));
        TrackingDispatcher.getInstance().trackImpressions(roll);
        await("/iqy/track/qilin", "impression", "sub-earlier");
        Thread.sleep(300);
        for (StandInServer.Request r : server.received("/iqy/track/qilin")) {
            assertFalse(r.query, r.query.contains("req=sub-later") || r.query.contains("req=sub-unsorted"));
        }
    }

    private static JSONObject ad(String id) throws Exception {
        JSONObject tracking = new JSONObject().put("url", Constants.getApiBeaconQilin())
                .put("events", new JSONArray().put("impression"))
                .put("params", new JSONObject().put("et", "impression").put("req", id));
        return new JSONObject().put("trackings", new JSONObject().put("qilinTracking", tracking));
    }

    /** Waits for the tracking of that event and impression id; fails if any macro is left unfilled. */
    private static Map<String, String> await(String path, String event, String impressionId) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (StandInServer.Request r : server.received(path)) {
                Map<String, String> q = new HashMap<>();
                for (String kv : r.query.split("&")) {
                    int i = kv.indexOf('=');
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
                if (event.equals(q.get("et")) && impressionId.equals(q.get("req") != null ? q.get("req") : q.get("r"))) {
                    assertFalse(r.query, r.query.matches(".*(\\[|%5B|__[A-Z_]+__|CUPID_).*"));
                    return q;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + event + " tracking at " + path);
    }

    private static final class Ids extends QyCustomMade {
        @Override public boolean isCanUsePhoneIMEI() { return false; }
        @Override public boolean isCanUsePhoneAndroidId() { return false; }
        @Override public boolean isCanUsePhoneMacAddress() { return false; }
        @Override public boolean isCanUsePhoneWifiSSID() { return false; }
        @Override public String getDevImei() { return null; }
        @Override public String getOaid() { return "oaid-7"; }
        @Override public String getDevAndroidId() { return "aid-7"; }
        @Override public String getDevMac() { return null; }
        @Override public boolean alist() { return false; }
    }

    private static final class Calls implements IQyRewardVideoAd.IAdInteractionListener {
        private final List<String> calls;

        Calls(List<String> calls) {
            this.calls = calls;
        }

        @Override public void onAdShow() { calls.add("show"); }
        @Override public void onAdClick() { calls.add("click"); }
        @Override public void onAdClose() { calls.add("close"); }
        @Override public void onAdNextShow() { calls.add("next"); }
        @Override public void onVideoComplete() { calls.add("complete"); }
        @Override public void onVideoError(int code, String msg) { calls.add("error"); }
        @Override public void onRewardVerify(HashMap<String, Object> info) { calls.add("reward"); }
    }
}
