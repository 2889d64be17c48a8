package com.lannevel.adx.sdk.sls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ReportRoutes;
import standin.StandInServer;

/** The ad SDK's SLS config as the program runs it: requested at the start, refreshed before events, errors reported. */
@RunWith(RobolectricTestRunner.class)
public class SlsConfigManagerTest {
    private Context app;

    @BeforeClass
    public static void server() {
        StandInServer.startHttps();
    }

    /**
     * The config the start requested and stored, once it is there. Each test has its own app, but the
     * request flag is static: when an earlier test's request was still out, this start's request was
     * skipped and that answer went to the earlier app, so the start's call is made again.
     */
    @Before
    public void started() throws Exception {
        app = RuntimeEnvironment.getApplication();
        await(() -> !SlsConfigManager.configRequesting);
        if (stored().isEmpty()) {
            AdTool.getAdTool().refreshSLSToken(app);
        }
        await(() -> !stored().isEmpty() && !SlsConfigManager.configRequesting);
    }

    private String stored() {
        return SharedPreferencesHelper.getInstance(app).getString("report_sdk_sls_config", "");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The ad SDK's requests to path (the report SDK's carry "rq_s"). */
    private static List<StandInServer.Request> adSdk(String path) {
        return ReportRoutes.received(path, false);
    }

    @Test
    public void startRequestsTheConfigAndStoresItsToken() throws Exception {
        assertTrue(new JSONObject(stored()).getString("token").startsWith("sts-"));
        assertEquals(ReportRoutes.TOKEN_SECONDS, SlsConfigManager.tokenExpireTime);
        assertTrue(adSdk("/ali_t").size() >= 1);
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheNextEvent() throws Exception {
        int before = adSdk("/ali_t").size();
        SlsConfigManager.serverTime = System.currentTimeMillis() / 1000 - 2 * ReportRoutes.TOKEN_SECONDS;
        ReportHandler.onEvent("sls_expired", null);
        await(() -> adSdk("/ali_t").size() == before + 1);
        await(() -> !SlsConfigManager.isExpired(SlsConfigManager.tokenExpireTime + SlsConfigManager.serverTime));
    }

    @Test
    public void failedSendsAreReportedOnce() throws Exception {
        StandInServer.route("/union/report", r -> new StandInServer.Response(500, "application/json", "{}".getBytes()));
        try {
            for (int i = 0; i < 12; i++) {
                ReportHandler.onEvent("sls_failed", null);
            }
            await(() -> adSdk("/ali_t_report").size() == 1);
            Thread.sleep(300);
            assertEquals(1, adSdk("/ali_t_report").size());
            assertEquals("LOG_PRODUCER_SEND_SERVER_ERROR",
                    new JSONObject(ReportRoutes.data(adSdk("/ali_t_report").get(0))).getString("resultCode"));
        } finally {
            StandInServer.route("/union/report", r -> StandInServer.Response.json("{\"code\":0,\"msg\":\"success\"}"));
        }
    }
}
