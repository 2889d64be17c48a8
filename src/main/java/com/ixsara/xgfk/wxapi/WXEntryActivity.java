/*
 * Handles the callback the WeChat open SDK delivers when control returns to this app, logs it to
 * MultiProcessBoxTracker, and then closes the screen. onCreate passes the launching intent to the
 * IWXAPI from WxUtils, which calls onReq or onResp. A successful response that is not a share is
 * read as a login, and its authorization code is sent on by a local "wx_login" broadcast. The
 * static Constants.mWXFrom is added to the status event and cleared in onDestroy.
 */
package com.ixsara.xgfk.wxapi;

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

        // requestWindowFeature must run before setContentView or Android throws an
        // AndroidRuntimeException, so these two calls have to stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉Activity上面的标题
        setContentView(R.layout.wx_entry_activity);

        MultiProcessBoxTracker.onEvent("wx_login_page",null);

        WxUtils wxUtils = new WxUtils(this);
        IWXAPI api = wxUtils.getApi();
        // handleIntent returns false for an intent that carries no SDK message, and that result is
        // checked below so such an intent still closes the activity.
        boolean handled = api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
                WXEntryActivity.this.finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                Logger.log("WXTest", "baseResp code = " +baseResp.errCode);
                Logger.log("WXTest", "baseResp errStr = " +baseResp.errStr);
                Logger.log("WXTest", "baseResp type = " +baseResp.getType());

                HashMap eventValue = new HashMap();
                eventValue.put("errCode",baseResp.errCode + "");
                eventValue.put("mWXFrom",Constants.mWXFrom);
                eventValue.put("errStr",baseResp.errStr);
                eventValue.put("type",baseResp.getType() + "");

                MultiProcessBoxTracker.onEvent("wx_login_status",eventValue);

                // Any other code, such as a user cancel, only closes the screen, so the status
                // event above is its only record.
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        finish();
                        Toast.makeText(WXEntryActivity.this,"分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        //获取授权码code
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        // Any successful response whose type is not a share is treated as an
                        // authorization result, so it is cast to SendAuth.Resp.
                        String code = resp.code;
                        Logger.log("WXTest", ">>>> code received");

                        // Only receivers registered in this process with LocalBroadcastManager for
                        // the "wx_login" action get the code, under the extra key "code".
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);

                        WXEntryActivity.this.finish();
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
        // This resets the shared value that onResp reported, so later status events carry only a
        // value set after this screen closed.
        Constants.mWXFrom = "";
    }
}
