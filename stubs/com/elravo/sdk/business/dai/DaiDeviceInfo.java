/* Stand-in for the Noah SDK's (com.elravo) device facts: a performance level from the core count. */
package com.elravo.sdk.business.dai;

public class DaiDeviceInfo {

    public int getPerfLevel() {
        int cores = Runtime.getRuntime().availableProcessors();
        return cores >= 8 ? 2 : cores >= 4 ? 1 : 0;
    }
}
