package com.norvabex.sspsdk.tracking.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.QySdk;
import com.norvabex.sspsdk.QySdkConfig;
import com.norvabex.sspsdk.constant.AdInfoKey;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.tracking.api.Constants;
import com.norvabex.sspsdk.tracking.dispatch.TrackingEvent;
import com.norvabex.sspsdk.util.ViewInfoUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrackingUrlsTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void initSdk() {
        QySdk.init(RuntimeEnvironment.getApplication(), QySdkConfig.newAdConfig().appId("iqy-app").debug(true)
                .qyCustomMade(new QyCustomMade() {
                    @Override public boolean isCanUsePhoneIMEI() { return false; }
                    @Override public boolean isCanUsePhoneAndroidId() { return false; }
                    @Override public boolean isCanUsePhoneMacAddress() { return false; }
                    @Override public boolean isCanUsePhoneWifiSSID() { return false; }
                    @Override public String getDevImei() { return null; }
                    @Override public String getOaid() { return "oaid-7"; }
                    @Override public String getDevAndroidId() { return "aid-7"; }
                    @Override public String getDevMac() { return null; }
                    @Override public boolean alist() { return false; }
                }).build(), null);
    }

    @After
    public void clearConfig() {
        System.clearProperty("app.iqy_qcm");
        System.clearProperty("app.iqy_ccm");
    }

    /** Time macros get the time in ms; only qilin urls are signed: fessv=api, feckm=digest(et q req p a g + "qilin")[8,15). */
    @Test
    public void timeMacrosAndQilinSignature() {
        String url = TrackingUrls.fillTimeMacros(Constants.getApiBeaconQilin()
                + "?et=click&q=u1&req=r1&p=&a=__TS__&t=[timestamp]&n=[randnum]&m=[M_timestamp]&x=__timeStamp__");
        Uri uri = Uri.parse(url);
        String now = uri.getQueryParameter("a");
        assertTrue(Math.abs(Long.parseLong(now) - System.currentTimeMillis()) < 60000);
        for (String key : new String[] {"t", "n", "m", "x"}) {
            assertEquals(now, uri.getQueryParameter(key));
        }
        assertEquals("1", uri.getQueryParameter("fessv"));
        assertEquals(ViewInfoUtils.digest("clicku1r1" + now + "qilin").substring(8, 15), uri.getQueryParameter("feckm"));

        String other = TrackingUrls.fillTimeMacros("http://127.0.0.1:1/other?a=__TS__");
        assertFalse(other.contains("fessv") || other.contains("__TS__"));
    }

    /** Cupid and ADX: b = unix seconds, ve = api "1", s = full digest of their keys + salt; fragment kept. */
    @Test
    public void cupidAndAdxSignatures() {
        Uri cupid = Uri.parse(TrackingUrls.appendCupidParams("http://127.0.0.1:1/c?a=1&c=3&z=9#frag"));
        String b = cupid.getQueryParameter("b");
        assertTrue(Math.abs(Long.parseLong(b) - System.currentTimeMillis() / 1000) < 60);
        assertEquals("1", cupid.getQueryParameter("ve"));
        assertEquals(ViewInfoUtils.digest("1" + b + "3" + "cupid"), cupid.getQueryParameter("s"));
        assertEquals("frag", cupid.getFragment());

        String adxUrl = TrackingUrls.appendAdxParams("http://127.0.0.1:1/x?a=1&v=2&b=old&q=5");
        Uri adx = Uri.parse(adxUrl);
        assertEquals(1, adxUrl.split("[?&]b=").length - 1);
        assertEquals(ViewInfoUtils.digest("12" + adx.getQueryParameter("b") + "5" + "qax-track"), adx.getQueryParameter("s"));
    }

    /** Config "apiVer_keys_salt" replaces the default keys and salt; an api other than "1" keeps digest[8,15). */
    @Test
    public void configuredSignatureRules() {
        System.setProperty("app.iqy_qcm", "3_req,q_pepper");
        Uri qilin = Uri.parse(TrackingUrls.fillTimeMacros(Constants.getApiBeaconQilin() + "?q=u1&req=r1&et=x"));
        assertEquals("3", qilin.getQueryParameter("fessv"));
        assertEquals(ViewInfoUtils.digest("r1u1pepper").substring(8, 15), qilin.getQueryParameter("feckm"));

        System.setProperty("app.iqy_ccm", "2_a_salt");
        Uri cupid = Uri.parse(TrackingUrls.appendCupidParams("http://127.0.0.1:1/c?a=1"));
        assertEquals("2", cupid.getQueryParameter("ve"));
        assertEquals(ViewInfoUtils.digest("1salt").substring(8, 15), cupid.getQueryParameter("s"));

        System.setProperty("app.iqy_ccm", "bad");
        assertEquals("1", Uri.parse(TrackingUrls.appendCupidParams("http://127.0.0.1:1/c?a=1")).getQueryParameter("ve"));
    }

    /** Device, click-type, offset and deeplink macros; touch macros only in click tracking. */
    @Test
    public void clickMacros() throws Exception {
        AdData ad = new AdData(new JSONObject().put("downloadType", "DEEPLINK"));
        ad.setClickType(ClickType.SHAKE);
        ad.setProgress(7400);
        ad.put(AdInfoKey.KEY_TOUCH_START_X, 5);
        ad.put(AdInfoKey.KEY_CONTAINER_WIDTH, 300);
        String url = "http://h/t?i=[QIYI_ID]&j=[QIYI%5fID]&h=[IQIYI_HCID]&c=CUPID_CLA&o=[IQIYI_OFFSET]"
                + "&n=CUPID_CCN&x=__DOWN_X__&w=__WIDTH__&s=__SLD__";
        assertEquals("http://h/t?i=oaid-7&j=oaid-7&h=aid-7&c=4&o=7&n=20001&x=5&w=300&s=2",
                TrackingUrls.fillClickMacros(TrackingEvent.TRACKING_CLICK, url, ad, () -> "10.1.1.1"));
        assertTrue(TrackingUrls.fillClickMacros(TrackingEvent.TRACKING_IMPRESSION, url, ad, null)
                .endsWith("&x=__DOWN_X__&w=__WIDTH__&s=__SLD__"));
        assertEquals("http://h/t?ip=10.1.1.1", TrackingUrls.fillClickMacros(TrackingEvent.TRACKING_CLICK,
                "http://h/t?ip=__IP__", new AdData(new JSONObject()), () -> "10.1.1.1"));
    }

    /** eti: device and ad state; app state for deeplink/download ads; view rect only on impression. */
    @Test
    public void etiParam() throws Exception {
        AdData ad = new AdData(new JSONObject().put("downloadType", "DIRECT_DOWNLOAD")
                .put("apkName", "com.example.absent").put("autoDownload", true).put("etiPrefix", "v1;"));
        ad.put(AdInfoKey.KEY_AD_VIEW_RECT, "0,0,10,10");
        ad.put(AdInfoKey.KEY_VIEW_COORDINATE, "1,2,3,4");
        String impression = TrackingUrls.appendEtiParam("http://h/t?a=__IMP_AREA_X1Y1X2Y2__",
                TrackingEvent.TRACKING_IMPRESSION, ad);
        Uri uri = Uri.parse(impression);
        assertEquals("1,2,3,4", uri.getQueryParameter("a"));
        String eti = uri.getQueryParameter("eti");
        assertTrue(eti, eti.startsWith("v1;"));
        for (String part : new String[] {"devm:1", "ais:0", "fe_atd:1", "s_rect:0,0,10,10"}) {
            assertTrue(eti, eti.contains(part));
        }
        String close = Uri.parse(TrackingUrls.appendEtiParam("http://h/t?a=1", TrackingEvent.TRACKING_CLOSE, ad))
                .getQueryParameter("eti");
        assertFalse(close, close.contains("ais") || close.contains("s_rect"));
    }

    /** A tracking position needs events and params; qilin and adx positions get their own kinds. */
    @Test
    public void parseTracking() throws Exception {
        JSONObject t = new JSONObject("{\"qilinTracking\":{\"url\":\"u\",\"events\":[\"click\"],\"params\":{\"a\":1},"
                + "\"exts\":{\"click\":{\"et\":\"c\"},\"close\":{}}},\"adxTracking\":{\"events\":[],\"params\":{}},"
                + "\"cupidTracking\":{\"events\":[\"close\"]}}");
        TrackingInfo qilin = TrackingUrls.parseTracking("qilinTracking", t);
        assertTrue(qilin instanceof QilinTrackingInfo);
        assertEquals("u", qilin.url);
        assertEquals(1, qilin.params.get("a"));
        assertEquals("[click]", qilin.events.toString());
        assertEquals("{click={et=c}}", qilin.exts.toString());
        assertTrue(TrackingUrls.parseTracking("adxTracking", t) instanceof AdxTrackingInfo);
        assertNull(TrackingUrls.parseTracking("cupidTracking", t));
        assertNull(TrackingUrls.parseTracking("other", t));
    }
}
