package com.elravo.sdk.business.adn;

import static org.junit.Assert.assertEquals;

import com.elravo.NoahTesting;
import com.elravo.adn.huichuan.HcAdn;
import com.elravo.api.NativeAd;
import com.elravo.api.NoahSdkTest;
import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.engine.RequestContext;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BaseAdnTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /** noah_bid: price from the ad body (2000) times the ADN's price ratio (0.8). */
    @Test
    public void aBiddingSlotsAdnReportsTheDiscountedAdBodyPrice() throws Exception {
        NoahTesting.initSdk();
        List<NativeAd> loaded = new ArrayList<>();
        NativeAd.getAd(RuntimeEnvironment.getApplication(), "noah_bid", new NoahSdkTest.NativeListener() {
            public void onAdLoaded(List<NativeAd> ads) { loaded.addAll(ads); }
        });
        NoahTesting.await(() -> !loaded.isEmpty());
        assertEquals(1600.0, loaded.get(0).getPrice(), 0);
    }

    /** A demand load on an ADN that the demand path does not serve still answers its caller: no ad. */
    @Test
    public void aDemandLoadOnAnUnsupportedAdnAnswersFalse() throws Exception {
        NoahTesting.initSdk();
        AdEngine engine = AdEngine.getInstance();
        RequestContext context = new RequestContext(engine, new AdTask(engine, "noah_bid", new RequestInfo()),
                RuntimeEnvironment.getApplication());
        AdnInfo info = new AdnInfo(new JSONObject().put("slot_key", "noah_bid"), new JSONObject().put("adn_id", 99));
        List<Boolean> answers = new ArrayList<>();
        new HcAdn(info, context).loadDemandAd((c, success) -> answers.add(success), new HashMap<>());
        NoahTesting.await(() -> !answers.isEmpty());
        assertEquals(List.of(false), answers);
    }
}
