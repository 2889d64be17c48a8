/* Stand-in for the Noah SDK's (com.elravo) collection helper. */
package com.elravo.sdk.util;

import java.util.Collection;

public final class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
