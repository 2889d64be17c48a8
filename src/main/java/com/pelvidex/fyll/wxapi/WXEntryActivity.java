/*
 * Handles the result WeChat delivers after a login or share request: it reports it to the tracker
 * and passes on any login code, then closes. The launching intent goes to the WeChat API from
 * WxUtils, which calls onReq or onResp, and every path finishes the activity. The static
 * Constants.mWXFrom is read into the status event and reset to an empty string in onDestroy.
 */
package com.pelvidex.fyll.wxapi;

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

public class WXEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("WXTest", ">>>> WXEntryActivity = ");
        // Android only accepts window feature requests made before setContentView and throws
        // otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils wxUtils = new WxUtils(this);

        // The API decodes the result from the intent and calls the matching handler method,
        // returning false for an intent it does not recognise.
        boolean handled = wxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                WXEntryActivity.this.finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                Logger.log("WXTest", "baseResp code = " + baseResp.errCode);
                Logger.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                Logger.log("WXTest", "baseResp type = " + baseResp.getType());

                HashMap<String, String> extra = new HashMap<>();
                // Successes and failures are both reported; numbers are turned into strings by
                // concatenation, so an errCode of 0 becomes "0".
                extra.put("errCode", baseResp.errCode + "");
                extra.put("mWXFrom", Constants.mWXFrom);
                extra.put("errStr", baseResp.errStr);
                extra.put("type", baseResp.getType() + "");

                MultiProcessBoxTracker.onEvent("wx_login_status", extra);
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // type 2 is a share result, anything else is treated as a login result
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Assumes each successful response other than a share is a SendAuth.Resp,
                        // which carries the authorisation code.
                        SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                        String code = authResp.code;
                        Logger.log("WXTest", ">>>> code received");
                        // The code is delivered to "wx_login" receivers through
                        // LocalBroadcastManager, which keeps it inside this process.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                } else {
                    // Failed or cancelled responses close the page without broadcasting anything.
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
        // Resetting the shared tag keeps it from being reported with a later response.
        Constants.mWXFrom = "";
    }
}
