/* Stand-in for the Noah SDK's (com.elravo) threads: type 2 is the main thread, other types a background pool. */
package com.elravo.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "noah-worker");
        thread.setDaemon(true);
        return thread;
    });
    private static Handler main;

    private static synchronized Handler main() {
        if (main == null || main.getLooper() != Looper.getMainLooper()) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void post(int type, Runnable task) {
        if (type == 2) {
            main().post(task);
        } else {
            execute(task);
        }
    }

    public static void postDelayed(int type, Runnable task, long delayMs) {
        main().postDelayed(type == 2 ? task : () -> execute(task), delayMs);
    }

    public static void removeRunnable(Runnable task) {
        main().removeCallbacks(task);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
