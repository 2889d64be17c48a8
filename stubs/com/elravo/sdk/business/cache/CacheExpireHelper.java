/* Stand-in for the Noah SDK's (com.elravo) cache expiry per ad type: slot setting cache_expire_<type>, else none. */
package com.elravo.sdk.business.cache;

import com.elravo.sdk.service.SdkService;

public final class CacheExpireHelper {

    public static long getExpireTime(String slotKey, int adnId, int adType) {
        return SdkService.getInstance().getConfig().getConfigInt(slotKey, "cache_expire_" + adType, -1);
    }
}
