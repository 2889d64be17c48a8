/* Stand-in for the Noah SDK's (com.elravo) service helper: told of each config update, which it logs. */
package com.elravo.sdk.service;

import com.elravo.logger.util.RunLog;

public final class SdkServiceHelper {
    private static final SdkServiceHelper INSTANCE = new SdkServiceHelper();

    public static SdkServiceHelper getInstance() {
        return INSTANCE;
    }

    public void onConfigUpdated() {
        RunLog.d("Noah-Core", "config updated");
    }
}
