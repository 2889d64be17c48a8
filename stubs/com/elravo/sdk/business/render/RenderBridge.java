/* Stand-in for the Noah SDK's (com.elravo) bridge of the renderers to the slot config and the browser. */
package com.elravo.sdk.business.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elravo.sdk.service.SdkService;

public final class RenderBridge {
    private static final RenderBridge INSTANCE = new RenderBridge();

    public static RenderBridge getInstance() {
        return INSTANCE;
    }

    public String getSdkConfigFromBridge(String slotKey, String key, String def) {
        return SdkService.getInstance().getConfig().getConfigString(slotKey, key, def);
    }

    /** 打开网页：有 url 时交给浏览器；只有 html 时无处可开 */
    public void openWebPage(Context context, String title, String url, String html) {
        if (url != null && !url.isEmpty()) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
