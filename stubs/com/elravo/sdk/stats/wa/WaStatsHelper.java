/* Stand-in for the Noah SDK's (com.elravo) WA statistics of config fetches and Huichuan events: logged, not sent. */
package com.elravo.sdk.stats.wa;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdEngine;

public final class WaStatsHelper {

    public static void statTokenCheck(AdEngine engine) {
        RunLog.d("Noah-Wa", "token_check");
    }

    public static void statFetchConfigResult(AdEngine engine, boolean backupUrl, boolean backupGroup, boolean cached, int result, long elapsed) {
        RunLog.d("Noah-Wa", "fetch_config result %d backup %s %d ms", result, backupUrl, elapsed);
    }

    public static void statFetchConfigStart(AdEngine engine, boolean force, boolean backupGroup, boolean cached) {
        RunLog.d("Noah-Wa", "fetch_config start force %s", force);
    }

    public static void statEvent(AdEngine engine, String name, String value, String adId) {
        RunLog.d("Noah-Wa", "%s %s %s", name, value, adId);
    }

    public static void statSupported(AdEngine engine, String url, String adId) {
        RunLog.d("Noah-Wa", "supported %s %s", url, adId);
    }
}
