/*
 * Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk), tt: init keeps the config and the
 * app's context; start answers success through the callback, on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.SdkStandIn;

public final class TTAdSdk {
    static Context context;
    public static TTAdConfig config;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context ctx, TTAdConfig cfg) {
        context = ctx.getApplicationContext();
        config = cfg;
    }

    public static void start(Callback callback) {
        SdkStandIn.post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
