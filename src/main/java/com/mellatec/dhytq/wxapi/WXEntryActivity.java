/*
 * Receives WeChat open SDK callbacks. onCreate shows a titleless layout, tracks a page event and
 * passes its intent, with an inline handler, to the API from WxUtils. onResp tracks each result,
 * then shows a toast for a successful share or broadcasts a successful login's code within the
 * app, and each handler branch finishes the activity. onDestroy clears Constants.mWXFrom, which
 * onResp reports.
 */
package com.mellatec.dhytq.wxapi;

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
        Logger.d("WXTest", ">>>> WXEntryActivity = " );
        // Window features must be requested before setContentView adds content or Android throws,
        // so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏Activity的标题栏
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page", null);
        WxUtils weChat = new WxUtils(WXEntryActivity.this);
        IWXAPI mIWXAPI = weChat.getApi();
        // handleIntent routes the intent to onReq or onResp, and its boolean result is checked
        // below.
        boolean handled = mIWXAPI.handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req", null);
                WXEntryActivity.this.finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                Logger.d("WXTest", "baseResp code = " + baseResp.errCode);
                Logger.d("WXTest", "baseResp errStr = " + baseResp.errStr);
                Logger.d("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String, String> properties = new HashMap<>();
                properties.put("errCode", "" + baseResp.errCode);
                properties.put("mWXFrom", Constants.mWXFrom);
                properties.put("errStr", baseResp.errStr);
                properties.put("type", "" + baseResp.getType());
                MultiProcessBoxTracker.onEvent("wx_login_status", properties);
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {//ERR_OK
                    // Only the send-message type counts as a share; any other successful type goes
                    // to the login branch and is cast to SendAuth.Resp.
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        //微信分享
                        WXEntryActivity.this.finish();
                        // finish() only requests closing, so the activity still works as the
                        // toast's context.
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    } else {
                        //微信登录
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        Logger.d("WXTest", ">>>> code received");
                        // LocalBroadcastManager delivers only within this process, to receivers
                        // registered for action wx_login, which read extra code.
                        Intent intent = new Intent("wx_login");
                        intent.putExtra("code", code);
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        WXEntryActivity.this.finish();
                    }

                } else {
                    WXEntryActivity.this.finish();
                }
            }
        });
        // A false result means the intent was not handled, so the activity closes instead of
        // staying open.
        if (!handled) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Afterwards, results report an empty mWXFrom unless something sets it again.
        Constants.mWXFrom = "";
    }
}
