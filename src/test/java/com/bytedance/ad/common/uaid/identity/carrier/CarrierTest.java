package com.bytedance.ad.common.uaid.identity.carrier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tnjingdian.blockxfk.AppSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CarrierTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private void sim(String operator, int carrierId) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator(operator);
        shadowOf(tm).setSimCarrierId(carrierId);
    }

    @Test
    public void carrierIdAndTypeComeFromTheSim() {
        sim("46000", 1436);
        assertEquals(1436, CarrierUtils.getCarrierId(context));
        assertEquals("1", CarrierUtils.getCarrierType(context));
        sim("46011", 2237);
        assertEquals(2237, CarrierUtils.getCarrierId(context));
        assertEquals("2", CarrierUtils.getCarrierType(context));
    }

    @Test
    public void postRequestDeliversItsContentsAndReturnsTheReply() {
        StandInServer server = StandInServer.start();
        StandInServer.route("/uaid/carrier", r -> StandInServer.Response.json("{\"echo\":\"" + r.text() + "\"}"));
        StandInServer.startHttps();
        String url = AppSettings.get(context, "server_https_url") + "/uaid/carrier";
        List<String> replies = new ArrayList<>();
        HttpPostUtils.postRequest(null, url, "mobile=1", new HttpPostUtils.ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                replies.add(data);
            }

            @Override
            public void onFailure() {
                replies.add("failure");
            }
        });
        assertEquals(List.of("{\"echo\":\"mobile=1\"}"), replies);
        assertEquals("mobile=1", server.received("/uaid/carrier").get(0).text());
    }
}
