package com.lannevel.union.sdk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池：按广告位各一个，另有一个公共池。
 */
public final class ExecutorServiceFactory {
    private static final Map<Long, ExecutorService> SLOT_POOLS = new ConcurrentHashMap<>();
    private static volatile ExecutorService commonPool;

    private ExecutorServiceFactory() {
    }

    public static ExecutorService getThreadPool(long slotId, int size) {
        ExecutorService pool = SLOT_POOLS.get(slotId);
        if (pool == null) {
            pool = Executors.newFixedThreadPool(Math.max(1, size), new NamedThreadFactory("union_ad_" + slotId));
            ExecutorService old = SLOT_POOLS.putIfAbsent(slotId, pool);
            if (old != null) {
                pool.shutdown();
                pool = old;
            }
        }
        return pool;
    }

    public static synchronized ExecutorService getThreadPool(int size) {
        if (commonPool == null) {
            commonPool = Executors.newFixedThreadPool(Math.max(1, size), new NamedThreadFactory("union_ad"));
        }
        return commonPool;
    }
}
