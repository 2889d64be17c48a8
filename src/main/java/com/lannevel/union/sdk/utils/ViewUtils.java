package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 点击提示视图（tag 为 click_view_tips）的移除。
 */
public final class ViewUtils {
    private static final String CLICK_VIEW_TIPS = "click_view_tips";

    private ViewUtils() {
    }

    public static void removeClickViewTips() {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View tips = activity.getWindow().getDecorView().findViewWithTag(CLICK_VIEW_TIPS);
        if (tips != null && tips.getParent() instanceof ViewGroup) {
            ((ViewGroup) tips.getParent()).removeView(tips);
        }
    }
}
