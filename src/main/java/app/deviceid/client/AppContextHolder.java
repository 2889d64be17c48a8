package app.deviceid.client;

import android.content.Context;

/**
 * 持有应用 Context，供各提供者使用；由应用启动时设置，同时装上不上报的 EmptyAnalyticsListener。
 */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private volatile Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
        AnalyticsReporter.setInstance(new EmptyAnalyticsListener());
    }

    public Context getContext() {
        return context;
    }
}
