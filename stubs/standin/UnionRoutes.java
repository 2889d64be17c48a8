/*
 * Stand-in for the ADX config server: /adx/config answers with the ADX settings file
 * adx_config.json (slots, waterfall and bidding lists, cpm floors, bp list). The union SDK's
 * events arrive at /union/report, which the default route records and answers with success.
 */
package standin;

final class UnionRoutes {

    static void register() {
        StandInServer.route("/adx/config", r -> new StandInServer.Response(200, "application/json; charset=utf-8",
                StandInServer.resource("adx_config.json")));
    }
}
