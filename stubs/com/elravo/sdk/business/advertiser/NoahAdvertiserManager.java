/* Stand-in for the Noah SDK's (com.elravo) advertiser cache: none is kept in this build. */
package com.elravo.sdk.business.advertiser;

public final class NoahAdvertiserManager {
    private static final NoahAdvertiserManager INSTANCE = new NoahAdvertiserManager();

    public static NoahAdvertiserManager getInstance() {
        return INSTANCE;
    }

    public String takeCacheAdvertisersByHcSlotId(String hcSlotId) {
        return null;
    }
}
