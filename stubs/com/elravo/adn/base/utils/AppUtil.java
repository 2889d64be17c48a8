/* Stand-in for the Noah SDK's (com.elravo) app helper. */
package com.elravo.adn.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtil {

    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
