/* Stand-in for the Noah SDK's (com.elravo) exception reporter: logs what it is sent. */
package com.elravo.logger;

import android.util.Log;

public final class NHLogger {

    public static void sendException(Throwable error) {
        Log.e("Noah-Exception", "exception", error);
    }

    public static void sendException(String message) {
        Log.e("Noah-Exception", message);
    }
}
