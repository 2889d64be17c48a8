/* Stand-in for the Noah SDK's (com.elravo) render helpers. Template ids: 11/12 TV, 13/14 live, 3 short source. */
package com.elravo.sdk.business.render;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.elravo.common.INativeAssets;

public final class SdkRenderUtil {

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static double getDeviceDpi(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int parseInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static boolean isTvTemplate(int templateId) {
        return templateId == 11 || templateId == 12;
    }

    public static boolean isLiveTemplate(int templateId) {
        return templateId == 13 || templateId == 14;
    }

    public static boolean isOnlyShowWatchOut(int templateId) {
        return templateId == 14;
    }

    public static boolean isSpanWatchOutColor(int templateId) {
        return templateId == 14;
    }

    public static boolean isShortSource(int templateId) {
        return templateId == 3;
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean enableMarquee(String slotKey) {
        return "1".equals(RenderBridge.getInstance().getSdkConfigFromBridge(slotKey, "template_title_marquee", "0"));
    }

    public static boolean enableTitleLongerThanDescription(String slotKey) {
        return "1".equals(RenderBridge.getInstance().getSdkConfigFromBridge(slotKey, "template_title_longer", "0"));
    }

    public static void setMarquee(TextView view) {
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setSelected(true);
    }

    public static boolean isTitleLonger(INativeAssets assets) {
        return String.valueOf(assets.getTitle()).length() > String.valueOf(assets.getDescription()).length();
    }
}
