package com.elravo.adn.huichuan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elravo.NoahTesting;
import com.elravo.adn.huichuan.data.AdData;
import com.elravo.adn.huichuan.data.NativeAd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HcAdUtilTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void trackUrlListsParseByTypeEvenWithEscapedQuotes() {
        AdData ad = new AdData();
        ad.nativeAd = new NativeAd();
        ad.nativeAd.clickTrackUrls = "[\\\"http://t/c1\\\",\\\"http://t/c2\\\"]";
        ad.nativeAd.exposeTrackUrls = "[\"http://t/s\"]";
        ad.behaviorTrackUrls = List.of("http://t/b");
        assertEquals(List.of("http://t/c1", "http://t/c2"), HcAdUtil.parseUrlList(ad, 0));
        assertEquals(List.of("http://t/s"), HcAdUtil.parseUrlList(ad, 1));
        assertNull(HcAdUtil.parseUrlList(ad, 2));
        assertEquals(List.of("http://t/b"), HcAdUtil.parseUrlList(ad, 3));
    }

    @Test
    public void aVideoStylesImageHeightIsNineSixteenthsOfItsWidth() {
        NoahTesting.initSdk();
        AdData ad = new AdData();
        ad.style = "71";
        ad.nativeAd = new NativeAd();
        ad.nativeAd.imageUrl = "https://image.uczzd.cn/a.jpg?width=1&height=1";
        HcAdUtil.resolveImageResolutions(ad, 640, 0);
        assertEquals("https://image.uczzd.cn/a.jpg?width=640&height=360", ad.nativeAd.imageUrl);
    }
}
