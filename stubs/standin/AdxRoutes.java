/*
 * Stand-in for the app's ADX exchange (its ad endpoint): /adx/ad answers with a reward video ad
 * made from the request (unit id; price and duration from settings adx.ecpm and adx.duration in
 * sdk.properties), or an error for an empty unit id. Its ads' events go to /adx/track, which the
 * server records like every request.
 */
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

final class AdxRoutes {
    private static final AtomicInteger COUNT = new AtomicInteger();

    static void register() {
        StandInServer.route("/adx/ad", r -> {
            String unit = param(r.query, "unit_id");
            if (unit.isEmpty()) {
                return StandInServer.Response.json("{\"code\":40001,\"msg\":\"empty unit id\"}");
            }
            String id = "adx-" + unit.replaceAll("[^\\w-]", "_") + "-" + COUNT.incrementAndGet();
            return StandInServer.Response.json("{\"code\":0,\"data\":{\"id\":\"" + id + "\",\"title\":\"" + id
                    + "\",\"ecpm\":" + SdkStandIn.ecpm("adx") + ",\"duration\":" + SdkStandIn.get("adx.duration")
                    + ",\"track_url\":\"/adx/track\"}}");
        });
    }

    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
