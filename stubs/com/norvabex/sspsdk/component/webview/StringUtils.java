/* Stand-in for the iqy SDK's string helpers. */
package com.norvabex.sspsdk.component.webview;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norvabex.sspsdk.util.ContextHolder;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** Whether the app with this package name is installed. */
    public static boolean isValid(String packageName) {
        try {
            ContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
