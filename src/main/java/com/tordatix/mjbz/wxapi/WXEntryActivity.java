/*
 * Receives the result that the WeChat SDK delivers to this activity after a share or login
 * request, reports it through MultiProcessBoxTracker, and closes itself. onCreate passes the
 * launching intent to the SDK through WxUtils, which calls back onReq or onResp on the anonymous
 * handler. If the SDK does not handle the intent, the activity finishes straight away. A
 * successful login is passed on inside the app as a local "wx_login" broadcast carrying the auth
 * code. The static Constants.mWXFrom is added to each response event and reset to empty when the
 * activity is destroyed.
 */
package com.tordatix.mjbz.wxapi;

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
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.log("WXTest", ">>>> WXEntryActivity = " );

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);

        // Logged before the intent is parsed, so it fires even when the SDK does not handle the
        // intent.
        MultiProcessBoxTracker.onEvent("wx_login_page", null);

        WxUtils wxUtils = new WxUtils(this);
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

                HashMap<String, String> map = new HashMap<>();
                map.put("errCode", baseResp.errCode + "");
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr", baseResp.errStr);
                map.put("type", baseResp.getType() + "");
                // Sent for every response, failed ones included, before any branching. This class
                // clears mWXFrom only in onDestroy, so it still holds the value set before launch.
                MultiProcessBoxTracker.onEvent("wx_login_status", map);

                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // A share result. Any other successful type is read as a login
                    // response.
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only whether a code arrived is logged, not the code itself. A null code
                        // is still broadcast.
                        String code = ((SendAuth.Resp) baseResp).code;
                        Logger.log("WXTest", ">>>> code received = " + (code != null));
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // Receivers registered for the "wx_login" action through
                        // LocalBroadcastManager get the code under the "code" extra.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                } else {
                    // Cancelled or failed responses just close the screen and show up only in the
                    // tracker event above.
                    finish();
                }
            }
        });
        // A false result means the SDK did not take the intent, and this is the path that closes
        // the screen then.
        if (!handled) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the next response event does not carry a stale value from this launch.
        Constants.mWXFrom = "";
    }
}
