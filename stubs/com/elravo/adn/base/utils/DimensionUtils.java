/* Stand-in for the Noah SDK's (com.elravo) dimension helper. */
package com.elravo.adn.base.utils;

import android.content.Context;

public final class DimensionUtils {

    public static int dp2px(Context context, int dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
