/*
 * Stand-in for com.bytedance.bdinstall's background executor (obfuscated name u163f, kept as the
 * code calls it).
 */
package com.bytedance.bdinstall;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class u163f {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "bdinstall-worker");
        t.setDaemon(true);
        return t;
    });

    public static void ῄ(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
