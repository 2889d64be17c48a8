/*
 * Receives the result of one waterfall splash load started by a SplashWfLoadTask. Error, load and
 * timeout each increment the task's shared completed counter. Each then reports that value with
 * the batch total, slot id and outer listener to AdConfig.onSplashProgress. A loaded ad is
 * appended to the slot's list in AdConfig.splashWfCache, which is created on first use and
 * re-sorted with ComparatorSort before progress is reported.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SplashWfListener implements UnionSplashAd.UnionSplashAdListener {

    /**
     * Supplies the shared counter, the batch total and the outer listener.
     */
    final SplashWfLoadTask task;
    /**
     * The clone used for this load; its slot id keys splashWfCache and the progress call.
     */
    final UnionAdSlot cloneSlot;

    SplashWfListener(SplashWfLoadTask task, UnionAdSlot cloneSlot) {
        this.task = task;
        this.cloneSlot = cloneSlot;
    }

    /**
     * 是否支持缩小显示到界面指定区域
     *
     * @return true：支持
     */
    @Override
    public final boolean isSupportZoomOut() {
        // Always declines zoom-out, so onZoomOut has nothing to do.
        return false;
    }

    /**
     * 拉取广告失败回调
     */
    @Override
    public final void onError(int code, String msg) {
        // Errors count as completed, so the batch total can still be reached.
        task.completedCount.incrementAndGet();
        task.adConfig.onSplashProgress(cloneSlot.getSlotId(), task.listener, task.total, task.completedCount.get());
    }

    /**
     * 广告拉取成功回调
     */
    @Override
    public final void onLoad(UnionSplashAd unionSplashAd) {
        if (!AdConfig.splashWfCache.containsKey(cloneSlot.getSlotId())) {
            List<UnionSplashAd> wfSplashList = new ArrayList<>();
            wfSplashList.add(unionSplashAd);
            AdConfig.splashWfCache.put(cloneSlot.getSlotId(), wfSplashList);
        } else {
            AdConfig.splashWfCache.get(cloneSlot.getSlotId()).add(unionSplashAd);
        }
        // Re-sorting after each append keeps the whole list in ComparatorSort order, whatever
        // order the loads finish in.
        Collections.sort(AdConfig.splashWfCache.get(cloneSlot.getSlotId()), new ComparatorSort());
        BLogger.d("UAD_LOG", "缓存开屏瀑布流广告成功 size = " + AdConfig.splashWfCache.get(cloneSlot.getSlotId()).size());
        task.completedCount.incrementAndGet();
        task.adConfig.onSplashProgress(cloneSlot.getSlotId(), task.listener, task.total, task.completedCount.get());
    }

    /**
     * 广告拉取超时回调
     */
    @Override
    public final void onTimeout() {
        // A timeout counts as completed, just like an error.
        task.completedCount.incrementAndGet();
        task.adConfig.onSplashProgress(cloneSlot.getSlotId(), task.listener, task.total, task.completedCount.get());
    }

    @Override
    public final void onZoomOut() { }
}
