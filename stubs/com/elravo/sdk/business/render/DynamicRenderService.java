/* Stand-in for the Noah SDK's (com.elravo) dynamic render service: the context templates are made with. */
package com.elravo.sdk.business.render;

import android.content.Context;

import com.elravo.sdk.business.engine.AdContext;

public final class DynamicRenderService {

    public static Context getContext() {
        return AdContext.getAppContext();
    }
}
