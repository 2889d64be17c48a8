/* Stand-in for the iqy SDK's holder of the app context, set by QySdk.init. */
package com.norvabex.sspsdk.util;

import android.content.Context;

public final class ContextHolder {
    private static volatile Context context;

    private ContextHolder() {
    }

    public static void set(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
