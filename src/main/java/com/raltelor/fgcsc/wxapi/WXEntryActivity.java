/*
 * Receives WeChat SDK callbacks that arrive in the launching intent, records each one with
 * MultiProcessBoxTracker, and then closes itself. onCreate passes the intent to the API object
 * from WxUtils, which calls onReq or onResp on the anonymous handler. If the SDK does not handle
 * the intent, the page finishes at once. A successful login sends its code out as a local
 * "wx_login" broadcast. The static Constants.mWXFrom value is tracked with every response and
 * cleared in onDestroy.
 */
package com.raltelor.fgcsc.wxapi;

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

        Logger.log("WXTest", ">>>> WXEntryActivity = " );

        // A window feature must be requested before setContentView or Android throws, so these two
        // calls have to stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        setContentView(R.layout.wx_entry_activity);

        MultiProcessBoxTracker.onEvent("wx_login_page", null);

        WxUtils wxUtils = new WxUtils(this);


        // handleIntent returns whether the SDK could dispatch the intent to the handler below, and
        // that result is checked after the call.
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

                // Every response is tracked whatever its outcome, and int fields are turned into
                // strings by concatenation, so an errCode of 0 is stored as "0".
                HashMap<String,String> loginHashMap = new HashMap<String,String>();
                loginHashMap.put("errCode",baseResp.errCode+"");
                loginHashMap.put("mWXFrom", Constants.mWXFrom);
                loginHashMap.put("errStr",baseResp.errStr);
                loginHashMap.put("type", baseResp.getType()+"");

                MultiProcessBoxTracker.onEvent("wx_login_status", loginHashMap);

                if(baseResp.errCode == BaseResp.ErrCode.ERR_OK){
                    // A share result; any other success is treated as a login response.
                    if(baseResp.getType()==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
                        // finish only schedules destruction, so the activity is still a usable
                        // context for the toast shown next.
                        WXEntryActivity.this.finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

                    }else {
                        SendAuth.Resp resp=(SendAuth.Resp)baseResp;
                        //  微信登录成功
                        final String code = resp.code;
                        Logger.log("WXTest", ">>>> code received");

                        // Only receivers registered for the "wx_login" action through
                        // LocalBroadcastManager in this process get the broadcast, and they find
                        // the value under the extra key "code".
                        Intent mIntent = new Intent("wx_login");
                        mIntent.putExtra("code", code);

                        //发送广播
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(mIntent);

                        //释放当前界面
                        WXEntryActivity.this.finish();
                    }
                }else {
                    // Any code other than ERR_OK closes the page without a broadcast, so a
                    // "wx_login" listener hears nothing and only the tracker event records the
                    // outcome.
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
        // Clears the shared value when the page goes away, so a later tracked response does not
        // report a stale one.
        Constants.mWXFrom = "";
    }

}
