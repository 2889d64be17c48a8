package com.report.sls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.tnjingdian.blockxfk.GameApplication;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.ReportRoutes;
import standin.StandInServer;

/** The report SDK as the app's start sets it up: events to the log service, STS config, error report. */
@RunWith(RobolectricTestRunner.class)
public class AppReportEngineTest {

    @BeforeClass
    public static void server() {
        StandInServer.startHttps();
    }

    private static StandInServer stand() {
        return StandInServer.start();
    }

    /** The config the start fetched and stored, once it is there and the ad SDK's token request is answered too. */
    private static JSONObject storedConfig(Context app) throws Exception {
        for (int i = 0; i < 250; i++) {
            String s = app.getSharedPreferences("d_data", Context.MODE_PRIVATE).getString("report_sdk_sls_config", "");
            if (!s.isEmpty() && !com.lannevel.adx.sdk.sls.SlsConfigManager.configRequesting) {
                Thread.sleep(100); // the callbacks hand the tokens to the producer right after storing them
                return new JSONObject(s);
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static List<StandInServer.Request> config() {
        return reportSdk("/ali_t");
    }

    /** This SDK's requests to path; the ad SDK's go to the same paths without "rq_s". */
    private static List<StandInServer.Request> reportSdk(String path) {
        return ReportRoutes.received(path, true);
    }

    /** The log service requests that carry the event, waiting until there are count of them. */
    private static List<StandInServer.Request> logs(String event, int count) throws Exception {
        List<StandInServer.Request> list = new ArrayList<>();
        for (int i = 0; i < 250 && list.size() < count; i++) {
            Thread.sleep(20);
            list.clear();
            for (StandInServer.Request r : stand().received("/logstores/app_event/")) {
                if (event.equals(new JSONObject(r.text()).optString("event_name"))) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    @Test
    public void logEventDeliversEventWithItsValues() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        AppReportEngine.getInstance().logEvent("level_start", Collections.singletonMap("level", "3"));
        List<StandInServer.Request> sent = logs("level_start", 1);
        assertEquals(1, sent.size());
        JSONObject log = new JSONObject(sent.get(0).text());
        assertEquals("3", log.getString("level"));
        assertEquals("official", log.getString("channel_name"));
        assertEquals(app.getPackageName(), log.getString("package_name"));
        assertEquals("blockxfk-report", sent.get(0).header("x-log-project"));
    }

    @Test
    public void startFetchesDecryptsAndStoresTokenThatLogsThenCarry() throws Exception {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        JSONObject config = storedConfig(app);
        assertNotNull(config);
        assertTrue(config.getString("token").startsWith("sts-"));
        assertEquals(ReportRoutes.TOKEN_SECONDS, SlsReporter.tokenExpireTime);
        AppReportEngine.getInstance().logEvent("after_token", null);
        // the ad SDK's token goes to the same log channel, also from an earlier test's app whose request was still out
        String sent = logs("after_token", 1).get(0).header("x-acs-security-token");
        assertTrue(sent, sent.startsWith("sts-"));
    }

    @Test
    public void configRequestCarriesSignInterceptorSignature() throws Exception {
        assertNotNull(storedConfig(RuntimeEnvironment.getApplication()));
        StandInServer.Request request = config().get(config().size() - 1);
        Uri uri = Uri.parse("https://x/?" + request.query);
        String sign = uri.getQueryParameter("sign");
        assertEquals(22, sign.length());
        assertEquals("1", uri.getQueryParameter("sign_type"));
        assertEquals(sign, AesUtils.getSignature("/ali_t", uri.getQueryParameter("et"),
                uri.getQueryParameter("nonce_str"), uri.getQueryParameter("channel_name")));
        assertFalse(sign.equals(AesUtils.getSignature("/ali_t", uri.getQueryParameter("et"),
                uri.getQueryParameter("nonce_str"), "other")));
    }

    @Test
    public void sendErrorsAreReportedOnceAfterTen() throws Exception {
        assertNotNull(storedConfig(RuntimeEnvironment.getApplication()));
        StandInServer.route("/logstores/", r -> new StandInServer.Response(401, "application/json", "{}".getBytes()));
        try {
            for (int i = 0; i < 12; i++) {
                AppReportEngine.getInstance().logEvent("rejected", null);
            }
            assertEquals(12, logs("rejected", 12).size());
            for (int i = 0; i < 250 && reportSdk("/ali_t_report").isEmpty(); i++) {
                Thread.sleep(20);
            }
            JSONObject data = new JSONObject(ReportRoutes.data(reportSdk("/ali_t_report").get(0)));
            assertEquals("LOG_PRODUCER_SEND_UNAUTHORIZED", data.getString("resultCode"));
            Thread.sleep(300);
            assertEquals(1, reportSdk("/ali_t_report").size());
        } finally {
            StandInServer.route("/logstores/", r -> StandInServer.Response.json("{\"code\":0,\"msg\":\"success\"}"));
        }
    }

    @Test
    public void expiredTokenIsRefreshedOnNextEventValidOneIsNot() throws Exception {
        assertNotNull(storedConfig(RuntimeEnvironment.getApplication()));
        int before = config().size();
        AppReportEngine.getInstance().logEvent("token_valid", null);
        logs("token_valid", 1);
        Thread.sleep(300);
        assertEquals(before, config().size());

        SlsReporter.serverTime = System.currentTimeMillis() / 1000 - 2 * ReportRoutes.TOKEN_SECONDS;
        AppReportEngine.getInstance().logEvent("token_expired", null);
        for (int i = 0; i < 250 && config().size() == before; i++) {
            Thread.sleep(20);
        }
        assertEquals(before + 1, config().size());
    }

    @Test
    public void validCachedTokenIsRestoredExpiredOneIsNot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(storedConfig(app));
        long now = System.currentTimeMillis() / 1000;
        String cached = "{\"access_key_id\":\"ak-c\",\"access_key_secret\":\"sk-c\",\"token\":\"sts-cached\",\"token_expire_time\":3600,\"current_time\":";
        app.getSharedPreferences("d_data", Context.MODE_PRIVATE).edit().putString("report_sdk_sls_config", cached + now + "}").commit();
        int before = config().size();
        AppReportEngine.getInstance().loadToken();
        AppReportEngine.getInstance().logEvent("from_cache", null);
        assertEquals("sts-cached", logs("from_cache", 1).get(0).header("x-acs-security-token"));
        assertEquals(before, config().size());

        app.getSharedPreferences("d_data", Context.MODE_PRIVATE).edit().putString("report_sdk_sls_config", cached + (now - 7200) + "}").commit();
        assertTrue(AppReportEngine.getInstance().restoreCachedToken());
    }
}
