/*
 * Stand-in for the Noah SDK's (com.elravo) template styler: binds each template view (ids 600...,
 * found by name in the template layout) through the delegate, and sets click and default styles.
 */
package com.elravo.sdk.business.render;

import android.content.Context;
import android.view.View;

import com.elravo.api.bean.TemplateStyleBean;
import com.elravo.sdk.business.render.delegate.TemplateDelegate;

public final class TemplateStyleHelper {
    private static final int[] IDS = {600, 602, 603, 604, 609, 610};
    private static final String[] NAMES = {"noah_native_cta", "noah_native_title", "noah_native_desc",
            "noah_native_media", "noah_native_close", "noah_native_source"};

    public static void applyStyle(TemplateStyleBean style, View templateView, TemplateDelegate delegate) {
        for (int i = 0; i < IDS.length; i++) {
            View view = templateView.findViewById(ResourceUtil.getId(NAMES[i]));
            if (view != null) {
                delegate.bindView(IDS[i], view, null);
            }
        }
    }

    public static void applyClickStyle(String cssSelector, int templateId, TemplateStyleBean style, View view, int viewId) {
        view.setAlpha(0.6f);
    }

    public static void applyDefaultStyle(TemplateStyleBean style, View view) {
        view.setAlpha(1f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
