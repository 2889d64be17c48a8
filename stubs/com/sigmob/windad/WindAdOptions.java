/* Stand-in for Sigmob's ad SDK (com.sigmob.windad): start settings. */
package com.sigmob.windad;

public final class WindAdOptions {
    final String appId;
    final String appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
