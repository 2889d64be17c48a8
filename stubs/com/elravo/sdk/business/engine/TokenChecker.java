/* Stand-in for the Noah SDK's (com.elravo) config token check: the stand-in server sends no token, so it only logs. */
package com.elravo.sdk.business.engine;

import com.elravo.logger.util.RunLog;

import org.json.JSONObject;

public final class TokenChecker {
    private static final TokenChecker INSTANCE = new TokenChecker();

    public static TokenChecker getInstance() {
        return INSTANCE;
    }

    public void check(AdEngine engine, String token, int maxSize, JSONObject kvPairs) {
        RunLog.d("Noah-Core", "token check, size %d", maxSize);
    }
}
