/*
 * Stand-in for the iqy SDK's APK download manager: it keeps the tasks by package name and
 * downloads nothing. An update replaces the task of the same package, if there is one.
 */
package com.norvabex.sspsdk.apk.download;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApkDownloadManager {
    private static final ApkDownloadManager INSTANCE = new ApkDownloadManager();
    private final Map<String, ApkDownloadTask> tasks = new ConcurrentHashMap<>();

    public static ApkDownloadManager getInstance(Context context) {
        return INSTANCE;
    }

    public ApkDownloadTask findTask(String packageName) {
        return packageName == null ? null : tasks.get(packageName);
    }

    public void addTask(ApkDownloadTask task) {
        tasks.put(task.packageName, task);
    }

    public void updateTask(ApkDownloadTask task) {
        if (task.packageName != null && tasks.containsKey(task.packageName)) {
            tasks.put(task.packageName, task);
        }
    }
}
