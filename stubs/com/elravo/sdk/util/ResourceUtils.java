/* Stand-in for the Noah SDK's (com.elravo) lookup of its resources by name. */
package com.elravo.sdk.util;

import android.content.Context;

import com.elravo.sdk.business.engine.AdContext;

public final class ResourceUtils {

    private static int get(String name, String type) {
        Context context = AdContext.getAppContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return get(name, "layout");
    }

    public static int getId(String name) {
        return get(name, "id");
    }

    public static int getDrawableId(String name) {
        return get(name, "drawable");
    }
}
