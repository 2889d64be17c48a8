/* Stand-in for Huawei's ad SDK (com.huawei.hms.ads): its init. */
package com.huawei.hms.ads;

import android.content.Context;

public final class HwAds {
    public static void init(Context context) {
    }
}
