package com.elravo.sdk.business.config.server;

import static org.junit.Assert.assertEquals;

import com.elravo.NoahTesting;
import com.elravo.api.NativeAd;
import com.elravo.api.NoahSdkTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FetchConfigBySlotManagerTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void aFailedFetchIsTriedOnceOnTheBackupUrl() throws Exception {
        NoahTesting.initSdk();
        System.setProperty("app.noah_config_path", "/noah/down");
        try {
            List<NativeAd> loaded = new ArrayList<>();
            NativeAd.getAd(RuntimeEnvironment.getApplication(), "noah_retry", new NoahSdkTest.NativeListener() {
                public void onAdLoaded(List<NativeAd> ads) { loaded.addAll(ads); }
            });
            NoahTesting.await(() -> !loaded.isEmpty());
            assertEquals(1, NoahTesting.received("/noah/down", "noah_retry").size());
            assertEquals(1, NoahTesting.received("/noah/mediation-backup", "noah_retry").size());
            assertEquals("hc-501", loaded.get(0).getAdId());
        } finally {
            System.clearProperty("app.noah_config_path");
        }
    }
}
