package com.lannevel.union.sdk.bidding;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * AdConfig 缓存的对外入口：new bidding 队列、vivo 多阶缓存、关闭后的补充预加载。
 */
public final class AdCacheManager {

    /** new bidding 激励视频队列，与 AdConfig.newRewardVideoCache 为同一个 map */
    public static final Map<Long, List<UnionRewardVideoAd>> cacheBiddingVideoAdNew = AdConfig.newRewardVideoCache;
    public static final List<UnionRewardVideoAd> cacheMultiRewardAd = new CopyOnWriteArrayList<>();
    public static final List<UnionFullScreenVideoAd> cacheMultiFullAd = new CopyOnWriteArrayList<>();

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    /** 延时 delayMs 后预加载这些广告位的瀑布流视频；withBidding 时同时补充 bidding */
    public void preLoadWfVideoAd(long delayMs, final List<Long> slotIds, final boolean withBidding) {
        final AdConfig config = AdConfig.getInstance();
        config.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                config.preLoadWfVideoAd(slotIds);
                if (withBidding) {
                    config.executor.submit(new BidRequestTask(config, slotIds, true));
                }
            }
        }, delayMs);
    }
}
