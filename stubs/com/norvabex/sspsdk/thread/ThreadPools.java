/* Stand-in for the iqy SDK's thread pools. */
package com.norvabex.sspsdk.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(2, r -> daemon(r, "qy-network"));
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> daemon(r, "qy-worker"));

    private ThreadPools() {
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public static Executor getNetworkPool() {
        return NETWORK;
    }

    public static Executor getWorkerPool() {
        return WORKER;
    }
}
