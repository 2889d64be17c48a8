package com.lannevel.union.sdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lannevel.union.sdk.UnionAdSlot;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** 广告事件经上报地址到达服务端。 */
@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void eventArrivesAtReportEndpoint() throws Exception {
        RuntimeEnvironment.getApplication();
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(3003).build();
        slot.setUnitId("tt-unit-3003");
        AdEventReporter.reportFailure(slot, "tt", "40001:no fill");
        StandInServer.Request request = null;
        long end = System.currentTimeMillis() + 10000;
        while (request == null && System.currentTimeMillis() < end) {
            for (StandInServer.Request r : StandInServer.start().received("/union/report")) {
                if (r.text().contains("tt-unit-3003")) {
                    request = r;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(request);
        assertEquals("POST", request.method);
        JSONObject body = new JSONObject(request.text());
        assertEquals("ad_load_fail", body.getString("event"));
        JSONObject params = body.getJSONObject("params");
        assertEquals("3003", params.getString("slot_id"));
        assertEquals("tt", params.getString("adn"));
        assertEquals("40001:no fill", params.getString("msg"));
    }
}
