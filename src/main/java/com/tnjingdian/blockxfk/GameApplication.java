package com.tnjingdian.blockxfk;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：按配置创建并启动各 SDK。
 */
public class GameApplication extends Application {

    private static final String TAG = "GameApplication";

    /** 已启动的部分，按启动顺序 */
    public final List<String> started = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void started(String part) {
        started.add(part);
        Log.i(TAG, "started: " + part);
    }
}
