/*
 * Processes the answer WeChat returns after a login or share request, reporting it to tracking and
 * broadcasting a successful login code inside the app. onCreate gets the API from WxUtils and lets
 * handleIntent dispatch the launching intent to onReq or onResp. Every path calls finish, so the
 * screen is transient. The static Constants.mWXFrom is attached to the status event and cleared in
 * onDestroy, so its value lasts only as long as this screen.
 */
package com.renmelia.cycgw.wxapi;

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
        Logger.log("WXTest", ">>>> WXEntryActivity = " );
        // Android accepts window features only before content is set, which is why this call comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils  wxUtils = new WxUtils(this);

        //IWXAPI 是第三方app和微信通信的openApi接口
        IWXAPI api = wxUtils.getApi();
        //处理意图以及获取结果
        boolean handled = api.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                // 微信向第三方发送请求时回调该接口，埋点后关闭页面。
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                WXEntryActivity.this.finish();
            }
            @Override
            public void onResp(BaseResp baseResp) {
                // 向微信发送请求后，第三方会接收到来自微信的回调该接口
                Logger.log("WXTest", "baseResp code = " + baseResp.errCode);
                Logger.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                Logger.log("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("errCode", baseResp.errCode + "");
                hashMap.put("mWXFrom", Constants.mWXFrom);
                hashMap.put("errStr", baseResp.errStr);
                hashMap.put("type", baseResp.getType() + "");
                // Recording happens before the outcome is checked, so cancels and errors are
                // tracked alongside successes.
                MultiProcessBoxTracker.onEvent("wx_login_status", hashMap);

                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        // finish marks the activity to close but leaves it usable as the toast's
                        // context, so the message still appears.
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A successful non-share reply is assumed to be a login response here, and its
                    // auth code is extracted.
                    String code = ((SendAuth.Resp) baseResp).code;
                    Logger.log("WXTest", ">>>> code received");
                    Intent  mIntent = new Intent("wx_login");
                    mIntent.putExtra("code",code);
                    // The broadcast stays within this process, and only LocalBroadcastManager
                    // receivers listening for "wx_login" receive the code.
                    LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(mIntent);
                    finish();
                } else {
                    // Any errCode other than success ends the screen without forwarding anything.
                    finish();
                }
            }
        });
        // handleIntent gives false for intents the SDK does not recognise, and closing here avoids
        // leaving a blank screen.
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
