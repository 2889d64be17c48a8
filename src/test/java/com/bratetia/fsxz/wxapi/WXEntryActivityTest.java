package com.bratetia.fsxz.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tnjingdian.blockxfk.AppSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    /** The response intent as WeChat sends it to the app's entry activity. */
    private Intent fromWeChat(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresponse?appid=" + AppSettings.get(app, "wx_app_id");
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    private List<String> loginCodes() {
        List<String> codes = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getStringExtra("code"));
            }
        }, new IntentFilter("wx_login"));
        return codes;
    }

    private int seen;

    @Before
    public void mark() {
        seen = server.received.size();
    }

    /** The tracker's wx_login_status event as it reached the log service */
    private JSONObject trackedStatus() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            List<StandInServer.Request> all = new ArrayList<>(server.received);
            for (StandInServer.Request r : all.subList(seen, all.size())) {
                JSONObject event = r.path.startsWith("/logstores/") ? new JSONObject(r.text()) : new JSONObject();
                if ("wx_login_status".equals(event.optString("event_name"))) {
                    return event;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void authResponseBroadcastsTheLoginCode() throws Exception {
        List<String> codes = loginCodes();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-17";
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).create().get();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("auth-code-17"), codes);
        assertTrue(activity.isFinishing());
        assertEquals("0", trackedStatus().getString("errCode"));
    }

    @Test
    public void shareResponseShowsTheToast() throws Exception {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).create().get();

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("2", trackedStatus().getString("type"));
    }

    @Test
    public void errorResponseFinishesWithoutBroadcast() throws Exception {
        List<String> codes = loginCodes();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).create().get();
        ShadowLooper.idleMainLooper();

        assertTrue(codes.isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals("-2", trackedStatus().getString("errCode"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIntentNotFromWeChatClosesTheScreen() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get();

        assertTrue(activity.isFinishing());
    }
}
