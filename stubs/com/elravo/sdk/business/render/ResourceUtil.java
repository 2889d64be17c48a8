/* Stand-in for the Noah SDK's (com.elravo) lookup of its view ids by name. */
package com.elravo.sdk.business.render;

import android.content.Context;

public final class ResourceUtil {

    public static int getId(String name) {
        Context context = DynamicRenderService.getContext();
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
