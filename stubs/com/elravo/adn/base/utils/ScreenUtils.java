/* Stand-in for the Noah SDK's (com.elravo) screen helper. */
package com.elravo.adn.base.utils;

import android.content.Context;

public final class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
