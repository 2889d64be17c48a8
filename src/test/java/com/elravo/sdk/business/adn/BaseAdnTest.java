package com.elravo.sdk.business.adn;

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
}
