/* Stand-in for the Noah SDK's (com.elravo) string helpers. */
package com.elravo.sdk.util;

public final class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
