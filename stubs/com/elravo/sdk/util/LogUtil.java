/* Stand-in for the Noah SDK's (com.elravo) session and slot log: writes to the Android log. */
package com.elravo.sdk.util;

import android.util.Log;

import java.util.Arrays;

public final class LogUtil {

    public static void logSession(String tag, String sessionId, String slotKey, String module, String[] messages) {
        Log.d(tag, "[" + slotKey + "][" + sessionId + "][" + module + "] " + Arrays.toString(messages));
    }

    public static void logSlotSession(String tag, String sessionId, String slotKey, String module, String[] messages) {
        logSession(tag, sessionId, slotKey, module, messages);
    }

    public static void log(String tag, String module, String message) {
        Log.d(tag, "[" + module + "] " + message);
    }

    public static void logTrace(String tag, String slotKey, String[] messages) {
        Log.d(tag, "[" + slotKey + "] " + Arrays.toString(messages));
    }

    public static void logSlot(String tag, String slotKey, String[] messages) {
        logTrace(tag, slotKey, messages);
    }

    public static void debug(String tag, String module, String message) {
        log(tag, module, message);
    }
}
