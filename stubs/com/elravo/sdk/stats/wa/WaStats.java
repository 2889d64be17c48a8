/* Stand-in for the Noah SDK's (com.elravo) WA statistics of ADN requests: logged, not sent. */
package com.elravo.sdk.stats.wa;

import com.elravo.api.AdError;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdProduct;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.RequestContext;
import com.elravo.sdk.stats.StatsRecorder;

import java.util.List;
import java.util.Map;

public final class WaStats {

    private static void stat(String name, RequestContext context, AdnInfo adnInfo, Object detail) {
        RunLog.d("Noah-Wa", "%s %s %s %s", name, context.getSlotKey(), adnInfo.getAdnName(), detail);
    }

    public static void statAdRequest(RequestContext context, String sessionId, AdnInfo adnInfo) {
        stat("ad_request", context, adnInfo, sessionId);
    }

    public static void statAdSend(RequestContext context, AdnInfo adnInfo, StatsRecorder recorder, Map<String, String> extra) {
        stat("ad_send", context, adnInfo, extra);
    }

    public static void statDemandSend(RequestContext context, AdnInfo adnInfo, int count, Map<String, String> extra) {
        stat("demand_send", context, adnInfo, count);
    }

    public static void statDemandReceive(RequestContext context, AdnInfo adnInfo, int sent, int received, Map<String, String> extra, List<AdProduct> products) {
        stat("demand_receive", context, adnInfo, received);
    }

    public static void statDemandError(RequestContext context, AdnInfo adnInfo, AdError error, Map<String, String> extra) {
        stat("demand_error", context, adnInfo, error);
    }

    public static void statRetrySend(RequestContext context, AdnInfo adnInfo) {
        stat("retry_send", context, adnInfo, null);
    }

    public static void statRetryReceive(RequestContext context, AdnInfo adnInfo) {
        stat("retry_receive", context, adnInfo, null);
    }

    public static String buildAssetPath(List<AdAdapter> adapters, String event) {
        StringBuilder path = new StringBuilder(event);
        for (AdAdapter adapter : adapters) {
            path.append('/').append(adapter.getAdProduct().getAssetId());
        }
        return path.toString();
    }

    public static void statAdReceive(RequestContext context, StatsRecorder recorder, AdAdapter adapter, String assetPath) {
        stat("ad_receive", context, adapter.getAdnInfo(), assetPath);
    }

    public static void statAdError(RequestContext context, AdnInfo adnInfo, int code, int subCode, String message) {
        stat("ad_error", context, adnInfo, code + ":" + message);
    }
}
