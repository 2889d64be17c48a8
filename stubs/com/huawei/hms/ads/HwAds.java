/* Stand-in for Huawei's ad SDK (com.huawei.hms.ads): its init, recorded. */
package com.huawei.hms.ads;

import android.content.Context;

import standin.SdkStandIn;

public final class HwAds {
    public static void init(Context context) {
        SdkStandIn.INITS.put("hw", context.getPackageName());
    }
}
