/* Stand-in for the Noah SDK's (com.elravo) session statistics: logged, not sent. */
package com.elravo.sdk.stats.session;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.RequestContext;

import java.util.List;

public final class SessionStats {

    public static void statSerialRequest(RequestContext context, String sessionId, int layerMode, int domainType, List<AdnInfo> adns, int adnId) {
        RunLog.d("Noah-Stats", "serial request %s %d", context.getSlotKey(), adnId);
    }

    public static void statPhase(RequestContext context, String sessionId, String phase, AdnInfo adnInfo, boolean start) {
        RunLog.d("Noah-Stats", "%s %s", phase, adnInfo.getAdnName());
    }

    public static void statPhaseResult(RequestContext context, String sessionId, String phase, AdnInfo adnInfo, int result, List<?> adapters) {
        RunLog.d("Noah-Stats", "%s %s %d", phase, adnInfo.getAdnName(), result);
    }
}
