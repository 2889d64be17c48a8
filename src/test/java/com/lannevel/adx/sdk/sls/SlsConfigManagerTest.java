package com.lannevel.adx.sdk.sls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ReportRoutes;
import standin.StandInServer;

/** The ad SDK's SLS config, from the confme server the app's start points at. */
@RunWith(RobolectricTestRunner.class)
public class SlsConfigManagerTest {

    @BeforeClass
    public static void server() {
        StandInServer.startHttps();
    }

    @Test
    public void requestSlsConfigStoresDecryptedConfig() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final String[] token = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        SlsConfigManager.requestSlsConfig(app, (keyId, keySecret, sessionToken) -> {
            token[0] = sessionToken;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        String stored = "";
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            Thread.sleep(20);
            stored = SharedPreferencesHelper.getInstance(app).getString("report_sdk_sls_config", "");
        }
        assertTrue(token[0].startsWith("sts-"));
        assertEquals(token[0], new JSONObject(stored).getString("token"));
        assertEquals(ReportRoutes.TOKEN_SECONDS, SlsConfigManager.tokenExpireTime);
    }
}
