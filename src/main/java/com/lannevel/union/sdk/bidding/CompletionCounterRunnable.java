/*
 * Counts how often it is run for one slot and logs every run. It logs once more when the count
 * reaches totalTasks.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

final class CompletionCounterRunnable implements Runnable {
    int completed; // 记录完成的任务数量
    final AdConfig config;
    final UnionAdSlot slot;
    final int totalTasks;  // 任务总数

    CompletionCounterRunnable(final AdConfig config, final UnionAdSlot slot, final int totalTasks) {
        this.completed = 0;
        this.config = config;
        this.slot = slot;
        this.totalTasks = totalTasks;
    }

    @Override
    public final void run() {
        completed++;  // 增加计数器
        BLogger.e("UAD_WF_LOG", Thread.currentThread().getName() + " " + this.slot.getSlotId() + " 完成" + completed + "次任务 总任务：" + this.totalTasks);

        // Equality means the closing message appears only on the run that hits the total. With
        // totalTasks 3, only the third run logs it. With totalTasks 0 it never appears, because
        // the count is at least 1 after the increment.
        if (completed == this.totalTasks) {
            BLogger.d("UAD_WF_LOG", "整套瀑布流执行完毕");
        }
    }
}
