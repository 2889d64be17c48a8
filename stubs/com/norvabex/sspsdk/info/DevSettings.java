/* Stand-in for the iqy SDK's developer settings: dev mode is the init config's debug flag. */
package com.norvabex.sspsdk.info;

import com.norvabex.sspsdk.QySdk;

public final class DevSettings {
    private static final DevSettings INSTANCE = new DevSettings();

    public static DevSettings getInstance() {
        return INSTANCE;
    }

    public boolean isDevMode() {
        return QySdk.getConfig() != null && QySdk.getConfig().debug;
    }
}
