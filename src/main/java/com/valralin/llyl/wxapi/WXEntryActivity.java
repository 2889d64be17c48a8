/*
 * Receives the result of a WeChat SDK call that comes back into the app and records it, then shows
 * a toast or sends a local broadcast. onCreate passes the launching intent to the IWXAPI from
 * WxUtils, and the handler then gets onReq or onResp. Each handler path and the unhandled case end
 * with finish(), so the screen lives only while one result is processed. Constants.mWXFrom is
 * added to the status event and cleared in onDestroy, so it must be set before the SDK returns
 * here.
 */
package com.valralin.llyl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appbox.baseutils.Log;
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
        Log.d("WXTest", ">>>> WXEntryActivity = ");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView; Android throws when a window
        // feature is requested after content exists.
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page",null);
        IWXAPI api = new WxUtils(this).getApi();
        // handleIntent returns false for intents that are not SDK callbacks; for handled ones the
        // callbacks below close the screen.
        boolean handled = api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                // Requests sent from WeChat are not served; they are tracked and the screen
                // closes.
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
                WXEntryActivity.this.finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                Log.d("WXTest", "baseResp code = " + baseResp.errCode);
                Log.d("WXTest", "baseResp errStr = " + baseResp.errStr);
                Log.d("WXTest", "baseResp type = " + baseResp.getType());
                // errCode and type become strings because the tracker takes a String map; mWXFrom
                // marks which flow started the call.
                HashMap<String,String> params = new HashMap<>();
                params.put("errCode",""+baseResp.errCode);
                params.put("mWXFrom", Constants.mWXFrom);
                params.put("errStr", baseResp.errStr);
                params.put("type", ""+baseResp.getType());

                MultiProcessBoxTracker.onEvent("wx_login_status",params);
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    //success
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        // A successful share closes the screen and shows a toast; the context
                        // stays usable because finish() does not destroy the activity at once.
                        finish();
                        Toast.makeText(WXEntryActivity.this,"分享成功",Toast.LENGTH_SHORT).show();

                    } else {
                        // Any successful response other than a share is assumed to be an auth
                        // response; the cast holds only for SendAuth results.
                        SendAuth.Resp response = (SendAuth.Resp) baseResp;
                        String code = response.code;
                        // Only whether the code exists is logged, never its value.
                        Log.d("WXTest", ">>>> code = " + (code != null ? "***" : null));

                        // In-process receivers registered for "wx_login" get the code under the
                        // "code" extra; it may be null.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        finish();
                    }
                } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    //用户取消
                    finish();
                } else if (baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    //用户拒绝授权
                    finish();
                } else if (baseResp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                    // Send failure, unsupported and any other error code all just close the screen
                    // after the status event.
                    finish();
                } else if (baseResp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                    finish();
                } else {
                    //其他情况
                    finish();
                }
            }
        });
        // Closes the screen when the intent was not an SDK callback, so no empty activity stays
        // open.
        if (!handled) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the origin tag so the next flow does not report a stale mWXFrom.
        Constants.mWXFrom = "" ;
    }

}
