package com.lannevel.union.sdk.adinfo;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.AdLoadCallback;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一次激励/全屏视频请求：是否预加载、结果监听、瀑布流回调、来源与并行计数。
 */
public class AdRequest {
    /** 预加载：结果交给 callback 缓存，否则直接回调监听 */
    public boolean isBuff;
    public AdLoadCallback callback;
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;
    public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
    /** 请求来源（上一层渠道代码） */
    public String origin;
    /** 并行瀑布流的失败数与填充数 */
    public AtomicInteger errorCount = new AtomicInteger(0);
    public AtomicInteger fillCount = new AtomicInteger(0);

    public static AdRequest create(boolean isBuff, UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                   UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener,
                                   AdLoadCallback callback, String origin) {
        AdRequest request = new AdRequest();
        request.isBuff = isBuff;
        request.rewardListener = rewardListener;
        request.fullScreenListener = fullScreenListener;
        request.callback = callback;
        request.origin = origin;
        return request;
    }

    /** 并行瀑布流任务的请求 */
    public static class VideoAdBuilder {
        public AtomicInteger requestCount;
        public AtomicInteger cacheCount;
        public boolean enabled;
        public UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenListener;
        public UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener;

        public AdRequest build() {
            AdRequest request = create(enabled, rewardListener, fullScreenListener, null, null);
            if (requestCount != null) {
                request.errorCount = requestCount;
            }
            if (cacheCount != null) {
                request.fillCount = cacheCount;
            }
            return request;
        }
    }
}
