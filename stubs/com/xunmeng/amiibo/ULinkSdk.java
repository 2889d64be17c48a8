/* Stand-in for PDD's ad SDK (com.xunmeng.amiibo): its init. */
package com.xunmeng.amiibo;

import android.app.Application;

public final class ULinkSdk {
    public static void init(Application application, String appKey, String secret, boolean debug) {
    }
}
