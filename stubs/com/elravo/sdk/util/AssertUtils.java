/* Stand-in for the Noah SDK's (com.elravo) assertion: logs the failure. */
package com.elravo.sdk.util;

import android.util.Log;

public final class AssertUtils {

    public static void fail(String message) {
        Log.e("Noah-Assert", message);
    }
}
