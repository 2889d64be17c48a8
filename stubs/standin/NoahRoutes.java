/*
 * Stand-in for the Noah SDK's slot config server (primary and backup path): answers a slot's
 * config from /standin/noah_slots.json, with ${server} set to this server's URL; a slot it
 * does not have gets code 1. Tracking and feedback paths answer the default success.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

final class NoahRoutes {

    static void register() {
        StandInServer.route("/noah/mediation", r -> {
            try {
                return answer(r);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        });
    }

    private static StandInServer.Response answer(StandInServer.Request r) throws JSONException {
        String slotKey = new JSONObject(r.text()).optString("slot_key");
        String text = new String(StandInServer.resource("noah_slots.json"), StandardCharsets.UTF_8)
                .replace("${server}", "http://" + r.header("Host"));
        JSONObject all = new JSONObject(text);
        JSONArray slots = all.getJSONArray("slot_configs");
        for (int i = 0; i < slots.length(); i++) {
            if (slotKey.equals(slots.getJSONObject(i).optString("slot_key"))) {
                JSONObject data = new JSONObject().put("global_config", all.getJSONObject("global_config"))
                        .put("slot_configs", new JSONArray().put(slots.getJSONObject(i)));
                return StandInServer.Response.json(new JSONObject().put("code", 0).put("data", data).toString());
            }
        }
        return StandInServer.Response.json("{\"code\":1,\"msg\":\"no config for slot\"}");
    }
}
