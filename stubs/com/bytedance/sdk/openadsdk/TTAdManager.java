/* Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk), tt: makes the loader. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
