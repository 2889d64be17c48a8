/*
 * Serves as the landing screen for WeChat replies to login or share requests, closing once each
 * reply is handled. onCreate passes the launching intent to the API from WxUtils, and the handler
 * reports every response along with the static Constants.mWXFrom. A successful login hands its
 * code to a local broadcast, and a successful share shows a toast. Each handler branch finishes
 * the activity, as does an intent the SDK refuses, and onDestroy resets Constants.mWXFrom to an
 * empty string.
 */
package com.selvofen.fgdjd.wxapi;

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
        // Has to run ahead of setContentView, because Android forbids feature requests after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);

        MultiProcessBoxTracker.onEvent("wx_login_page",null);

        // handleIntent unpacks the WeChat intent and invokes onReq or onResp. It returns false
        // when the intent is not a WeChat callback it knows.
        boolean handled = new WxUtils(this).getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {//微信发送请求到第三方应用时会回调到该方法
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
                WXEntryActivity.this.finish();
            }

            @Override
            public void onResp(final BaseResp baseResp) {//第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
                Logger.log("WXTest", "baseResp code = " + baseResp.errCode);//错误码，0 代表成功
                Logger.log("WXTest", "baseResp errStr = " + baseResp.errStr);//错误信息
                Logger.log("WXTest", "baseResp type = " + baseResp.getType());

                HashMap<String, String> map = new HashMap<>();
                map.put("errCode", baseResp.errCode + "");
                // A static field shared with onDestroy and filled in outside this class.
                map.put("mWXFrom", Constants.mWXFrom);
                map.put("errStr", baseResp.errStr);
                map.put("type", baseResp.getType() + "");
                MultiProcessBoxTracker.onEvent("wx_login_status", map);

                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // A share reply with errCode zero takes the toast path. Every other successful
                    // reply takes the login path.
                    if(baseResp.getType()==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                        WXEntryActivity.this.finish();
                        // The toast can follow finish() because destruction happens after this
                        // callback returns.
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }else{
                        // The cast assumes a SendAuth.Resp, the type of a WeChat login reply.
                        String code = ((SendAuth.Resp) baseResp).code;
                        Logger.log("WXTest", ">>>> code received");
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        // A receiver for "wx_login" must be registered with LocalBroadcastManager
                        // in this process to get the code.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }
                } else {
                    // Failures and cancellations are recorded above, then the screen closes with
                    // no message.
                    WXEntryActivity.this.finish();
                }
            }
        });
        // Prevents a blank screen from staying open when the SDK does not handle the intent.
        if (!handled) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.mWXFrom="";
    }

}
