/*
 * Receives results that the WeChat SDK sends back to the app and tracks each one. A successful
 * share becomes a toast, and a successful login becomes an in-process broadcast. onCreate passes
 * the launching intent, with an anonymous handler, to the API from WxUtils, and each branch of
 * that handler closes the activity. The static Constants.mWXFrom is copied into the tracked status
 * event and cleared in onDestroy.
 */
package com.renvavan.mtaxc.vivo.wxapi;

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
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wx_entry_activity);
        MultiProcessBoxTracker.onEvent("wx_login_page",null);
        WxUtils wxUtils = new WxUtils(this);


        // handleIntent parses the intent and calls onReq or onResp; a false result means the API
        // could not handle the intent.
        boolean handled = wxUtils.getApi().handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                MultiProcessBoxTracker.onEvent("wx_login_on_req",null);
                WXEntryActivity.this.finish();
            }

            @Override
            public void onResp(BaseResp baseResp) {
                Logger.log("WXTest", "baseResp code = " + baseResp.errCode);
                Logger.log("WXTest", "baseResp errStr = " + baseResp.errStr);
                Logger.log("WXTest", "baseResp type = " + baseResp.getType());
                HashMap<String,String> params = new HashMap<>();
                params.put("errCode",baseResp.errCode + "");
                params.put("mWXFrom", Constants.mWXFrom);
                params.put("errStr",baseResp.errStr);
                params.put("type",baseResp.getType() + "");
                // mWXFrom is read here while it is still set, because onDestroy clears it once the
                // activity closes.
                MultiProcessBoxTracker.onEvent("wx_login_status",params);
                final int errCode = baseResp.errCode;

                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        // 分享成功
                        finish();
                        Toast.makeText(WXEntryActivity.this, "分享成功", Toast.LENGTH_SHORT).show();

                    } else {
                        // Any successful response that is not a share is treated as an auth
                        // result, so it must be a SendAuth.Resp or the cast throws.
                        String code = ((SendAuth.Resp) baseResp).code;
                        // the auth code itself is a credential and is not logged
                        Logger.log("WXTest", ">>>> code received = " + (code != null));
                        Intent mIntent = new Intent("wx_login");
                        mIntent.putExtra("code",code);
                        // Only receivers registered in this process for the wx_login action get
                        // the code, which may be null.
                        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(mIntent);
                        finish();
                    }

                } else {
                    // Errors and cancellations send no broadcast; only the wx_login_status event
                    // above records them.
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
        // Cleared so that a later callback is not tagged with the source of this one.
        Constants.mWXFrom = "";
    }

}
