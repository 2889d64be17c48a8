/*
 * Stand-in for the iqy SSP SDK's entry point (com.norvabex.sspsdk.QySdk): init with a config,
 * then an ad client that makes the ad loaders. No network.
 */
package com.norvabex.sspsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norvabex.sspsdk.util.ContextHolder;

public final class QySdk {

    public interface InitCallBack {
        void success();

        void fail(int errorCode, String errorMsg);
    }

    private static QySdk client;
    private static QySdkConfig config;

    private QySdk() {
    }

    public static void init(Context context, QySdkConfig sdkConfig, InitCallBack callBack) {
        if (context == null || sdkConfig == null || TextUtils.isEmpty(sdkConfig.appId)) {
            if (callBack != null) {
                callBack.fail(1001, "appId is empty");
            }
            return;
        }
        ContextHolder.set(context.getApplicationContext());
        config = sdkConfig;
        client = new QySdk();
        if (callBack != null) {
            callBack.success();
        }
    }

    /** The ad client, or null before a successful init. */
    public static QySdk getAdClient() {
        return client;
    }

    public static QySdkConfig getConfig() {
        return config;
    }

    public IQYNative createAdNative(Activity activity) {
        return new IQYNative();
    }
}
