/* Stand-in for Tencent GDT's ad SDK (com.qq.e), gdt: init keeps the app id; start answers success, on the main thread. */
package com.qq.e.comm.managers;

import android.content.Context;

import standin.SdkStandIn;

public class GDTAdSdk {
    public static String appId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    public static void start(OnStartListener listener) {
        SdkStandIn.post(listener::onStartSuccess);
    }
}
