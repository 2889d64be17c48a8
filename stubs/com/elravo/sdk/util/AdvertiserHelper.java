/* Stand-in for the Noah SDK's (com.elravo) advertiser switch: off in this build. */
package com.elravo.sdk.util;

public final class AdvertiserHelper {

    public static boolean isAdvertiserEnable() {
        return false;
    }
}
