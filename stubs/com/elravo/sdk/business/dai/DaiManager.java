/* Stand-in for the Noah SDK's (com.elravo) device facts manager. */
package com.elravo.sdk.business.dai;

public final class DaiManager {
    private static final DaiManager INSTANCE = new DaiManager();
    private final DaiDeviceInfo info = new DaiDeviceInfo();

    public static DaiManager getInstance() {
        return INSTANCE;
    }

    public DaiDeviceInfo getDeviceInfo() {
        return info;
    }
}
