/* Stand-in for the Noah SDK's (com.elravo) global settings of the host app. */
package com.elravo.api;

import java.util.HashMap;
import java.util.Map;

public class GlobalConfig {
    private final Map<String, String> appCommonParams = new HashMap<>();

    public Map<String, String> getAppCommonParams() {
        return appCommonParams;
    }

    public static class Builder {
        public GlobalConfig build() {
            return new GlobalConfig();
        }
    }
}
