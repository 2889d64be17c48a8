/* Stand-in for the Noah SDK's (com.elravo) config cache hook: logs each fetched config. */
package com.elravo.sdk.business.cache;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.common.net.request.Request;

public final class ConfigCacheHelper {

    public static void onConfigFetched(AdTask task, Request request) {
        RunLog.d("Noah-Core", "config fetched, slot: %s, url: %s", task.getSlotKey(), request.url);
    }
}
