/* Stand-in for the Noah SDK's (com.elravo) common helpers. */
package com.elravo.sdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class CommonUtil {

    /** a × b，保留 scale 位小数 */
    public static double multiply(double a, double b, int scale) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean isNotEmpty(String text) {
        return StringUtil.isNotEmpty(text);
    }
}
