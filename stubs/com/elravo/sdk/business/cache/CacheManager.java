/* Stand-in for the Noah SDK's (com.elravo) cache manager: one ad cache per slot, in memory. */
package com.elravo.sdk.business.cache;

import com.elravo.sdk.business.engine.RequestContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheManager {
    private static final Map<String, AdnCache> CACHES = new ConcurrentHashMap<>();

    public static AdnCache getCache(RequestContext context) {
        return CACHES.computeIfAbsent(context.getSlotKey(), k -> new AdnCache());
    }
}
