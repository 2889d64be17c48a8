package sdk.report.utils;

import android.content.Context;

import com.report.sls.ContextHolder;

/**
 * 上报 SDK 的 SharedPreferences 所用 Context
 */
public class SpUtil {

    public static Context context;

    public static void ensureInit() {
        if (context == null) {
            context = ContextHolder.getContext();
        }
    }
}
