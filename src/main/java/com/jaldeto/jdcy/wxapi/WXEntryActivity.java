/*
 * Receives results the WeChat Open SDK returns to the app and turns them into app events. onCreate
 * passes the launching intent to handleIntent with an inline handler, and each path through onReq,
 * onResp or an unhandled intent ends in finish. A successful login is relayed as a local
 * "wx_login" broadcast holding the auth code. Every response is tracked together with the shared
 * Constants.mWXFrom tag, which onDestroy clears.
 */
package com.jaldeto.jdcy.wxapi;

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
        // This must run before setContentView, because Android rejects a window feature request
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils wxutils = new WxUtils(this);
        // handleIntent reports whether the intent was an SDK callback; a false result closes the
        // screen below.
        boolean handled = wxutils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                // Requests arriving from the SDK are only tracked, never processed.
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                WXEntryActivity.this.finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                Logger.log("WXTest", "baseResp code = " + baseResp.errCode);
                Logger.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                Logger.log("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String, String> kv = new HashMap<String, String>();
                kv.put("errCode", baseResp.errCode + "");
                kv.put("mWXFrom", Constants.mWXFrom);
                kv.put("errStr", baseResp.errStr);
                kv.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", kv);
                // Any code other than ERR_OK, such as a cancel, closes the screen silently, so
                // login listeners receive no broadcast at all.
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // Every successful response that is not a share is treated as a login and cast
                    // to SendAuth.Resp.
                    if (baseResp.getType() != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        String code = ((SendAuth.Resp) baseResp).code;
                        Logger.log("WXTest", ">>>> code = " + (code != null ? "***" : "null"));
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    } else {
                        finish();
                        Toast.makeText(WXEntryActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
                    }
                } else {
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
        // Clears the shared source tag so a later response is not reported with a stale value.
        Constants.mWXFrom = "";
    }
}
