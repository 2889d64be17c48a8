/* Stand-in for the Noah SDK's (com.elravo) second string helper. */
package com.elravo.sdk.util;

public final class StringUtils {

    public static boolean isEmpty(String text) {
        return StringUtil.isEmpty(text);
    }
}
