/* Stand-in for Sigmob's ad SDK (com.sigmob.windad): start settings. */
package com.sigmob.windad;

public final class WindAdOptions {
    public WindAdOptions(String appId, String appKey) {
    }
}
