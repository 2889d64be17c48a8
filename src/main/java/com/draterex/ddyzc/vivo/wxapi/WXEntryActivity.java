/*
 * Receives the result intent the WeChat OpenSDK sends back and turns it into an in-app outcome.
 * The SDK handler reports each response to MultiProcessBoxTracker and shows a toast on a
 * successful share. Any other successful response has its login code broadcast locally. Every
 * branch finishes the activity. Constants.mWXFrom is shared static state: it is read into the
 * status event and cleared in onDestroy.
 */
package com.draterex.ddyzc.vivo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appbox.baseutils.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tnjingdian.blockxfk.R;

import java.util.HashMap;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.cocos2dx.javascript.box.utils.WxUtils;

public class WXEntryActivity extends Activity  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("WXTest", ">>>> WXEntryActivity = " );
        // Must stay before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);

        WxUtils wxutils = new WxUtils(this);
        // A false result means the SDK did not recognise the intent, so the check below closes the
        // activity itself.
        boolean handled = wxutils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                WXEntryActivity.this.finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {

                Logger.log("WXTest","baseResp code = " +  baseResp.errCode);
                Logger.log("WXTest","baseResp errStr = " +  baseResp.errStr);
                Logger.log("WXTest","baseResp type = " +  baseResp.getType());

                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("errCode", "" + baseResp.errCode);
                eventMap.put("mWXFrom", Constants.mWXFrom);
                eventMap.put("errStr", baseResp.errStr);
                eventMap.put("type", "" + baseResp.getType());

                MultiProcessBoxTracker.onEvent("wx_login_status", eventMap);

                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // Any successful response that is not a share is taken to be a login, so the
                    // cast below requires that only SendAuth responses reach this branch.
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // login (SendAuth) response: pass the auth code on
                        String token = ((SendAuth.Resp)baseResp).code;

                        Logger.log("WXTest", ">>>> code received");
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", token);
                        // Delivered only inside this app's process, so a receiver must register
                        // for action "wx_login" and read the "code" extra.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }

                } else {
                    // Failed or cancelled responses send no broadcast, so a listener waiting on
                    // "wx_login" hears nothing and only the status event records the errCode.
                    WXEntryActivity.this.finish();
                }
            }
        });
        if (!handled) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.mWXFrom = "";
    }
}
