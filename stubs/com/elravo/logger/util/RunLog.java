/* Stand-in for the Noah SDK's (com.elravo) run log: formats and writes to the Android log. */
package com.elravo.logger.util;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

public final class RunLog {

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        try {
            return args.length == 0 ? format : String.format(format, args);
        } catch (IllegalFormatException e) {
            return format + " " + Arrays.toString(args);
        }
    }
}
