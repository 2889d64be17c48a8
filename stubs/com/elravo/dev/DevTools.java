/* Stand-in for the Noah SDK's (com.elravo) developer tools: none are in this build. */
package com.elravo.dev;

public final class DevTools {
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init() {
        initialized = true;
    }
}
