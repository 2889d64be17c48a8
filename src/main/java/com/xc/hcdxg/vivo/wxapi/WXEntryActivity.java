/*
 * Takes the intent that the WeChat open SDK sends back after a login or share, reports the result
 * to MultiProcessBoxTracker, and closes itself. onCreate passes the launching intent to the IWXAPI
 * built by WxUtils, and the SDK answers through onReq or onResp. A successful auth response hands
 * its code to the rest of the app as a local broadcast. Constants.mWXFrom is shared static state:
 * it is read into the tracking data and cleared in onDestroy.
 */
package com.xc.hcdxg.vivo.wxapi;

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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tnjingdian.blockxfk.R;

import java.util.HashMap;

import org.cocos2dx.javascript.box.boxtracker.MultiProcessBoxTracker;
import org.cocos2dx.javascript.box.boxtracker.config.Constants;
import org.cocos2dx.javascript.box.utils.WxUtils;

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.log("WXTest", ">>>> WXEntryActivity = ");

        // This must run before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.wx_entry_activity);


        MultiProcessBoxTracker.onEvent("wx_login_page", null);

        WxUtils wxUtils = new WxUtils(this);
        IWXAPI api = wxUtils.getApi();
        // handled is false when the SDK cannot process the intent, and the check after this call
        // then closes the screen.
        boolean handled = api.handleIntent(getIntent(), new IWXAPIEventHandler() {

            @Override
            public void onReq(BaseReq req) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                WXEntryActivity.this.finish();
            }

            @Override
            public void onResp(BaseResp resp) {
                Logger.log("WXTest", "baseResp code = " + resp.errCode);
                Logger.log("WXTest", "baseResp errStr = " + resp.errStr);
                Logger.log("WXTest", "baseResp type = " + resp.getType());


                {
                    // The status event is sent for every response, failures and shares included.
                    // The int fields become strings through concatenation, so an errCode of 0 is
                    // sent as "0".
                    HashMap<String, String> data = new HashMap<>();
                    data.put("errCode", "" + resp.errCode);
                    data.put("mWXFrom", Constants.mWXFrom);
                    data.put("errStr", resp.errStr);
                    data.put("type", "" + resp.getType());
                    MultiProcessBoxTracker.onEvent("wx_login_status", data);
                }

                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // type 2 is a share response, anything else is treated as an auth response
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

                    } else {
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        String code = authResp.code;
                        Logger.log("WXTest", ">>>> code received");
                        // Only receivers registered with LocalBroadcastManager in this process for
                        // action "wx_login" get the code, under the extra "code".
                        Intent localIntent = new Intent("wx_login");
                        localIntent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(localIntent);
                        finish();
                    }

                } else {
                    // Any errCode other than ERR_OK closes the screen with no toast and no
                    // broadcast, and only the event above records it.
                    finish();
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
        // Clears the shared origin so a later response does not report this flow's value.
        Constants.mWXFrom = "";
    }


}
