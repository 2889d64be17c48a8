/* Stand-in for the Noah SDK's (com.elravo) second thread helper. */
package com.elravo.sdk.util;

public final class ThreadHelper {

    public static void post(int type, Runnable task) {
        ThreadUtil.post(type, task);
    }
}
