package com.lannevel.union.sdk.bidding;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.cache.BannerAdCacheStore;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.init.NoahAdapter;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.lannevel.union.sdk.init.VivoAdBridge;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.FullComparatorSort;
import com.lannevel.union.sdk.utils.NamedThreadFactory;
import com.lannevel.union.sdk.waterfall.BannerBackupLoader;
import com.lannevel.union.sdk.waterfall.DrawWaterfallLoader;
import com.lannevel.union.sdk.waterfall.FeedAdBackupLoader;
import com.lannevel.union.sdk.waterfall.FullScreenBackupLoader;
import com.lannevel.union.sdk.waterfall.InteractionBackupLoader;
import com.lannevel.union.sdk.waterfall.InteractionWaterfallLoader;
import com.lannevel.union.sdk.waterfall.RewardBackupLoader;
import com.lannevel.union.sdk.waterfall.WaterfallBannerAd;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * 广告预加载与缓存管理（AdManager）。
 * <p>
 * 按配置的广告位发起瀑布流、bidding、高价、重试请求，持有各类广告缓存，
 * 取广告时交给 {@link BiddingAdSelector} 比价。
 */
public final class AdConfig {

    static final long RETRY_DELAY_MS = 5000L;

    // bid / 瀑布流缓存，按广告位 id
    public static final Map<Long, List<UnionFeedAd>> feedBidCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFeedAd>> feedWfCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interactionBidCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interactionWfCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionSplashAd>> splashBidCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionSplashAd>> splashWfCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionDrawVideoAd>> drawWfCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenBidCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenCacheMap = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> highFullScreenCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> rewardVideoCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> newRewardVideoCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> highRewardCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> wfCacheMap = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> rewardVideoBackup = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> rewardVideoPending = new ConcurrentHashMap<>();

    // 04 场景与普通重试的标记和次数
    public static final Map<Long, Boolean> bidRunning = new ConcurrentHashMap<>();
    public static final Map<Long, Integer> retryCounts = new ConcurrentHashMap<>();
    public static final Map<Long, Boolean> retryingMap = new ConcurrentHashMap<>();
    public static final Map<Long, Integer> retryCountMap = new ConcurrentHashMap<>();
    /** 高价请求的底价，按 bidding 广告位 id */
    static final Map<Long, String> highFloorMap = new ConcurrentHashMap<>();

    /** 奖励回调中的 adIndex：为 true 时传 2，否则 1 */
    public static volatile boolean isSecondary;
    /** 激励视频基础奖励已发放 */
    public static volatile boolean rewardGranted;

    private static volatile AdConfig instance;

    /** 未应答的开屏请求及其超时任务（按监听区分每次请求） */
    final Map<UnionSplashAd.UnionSplashAdListener, Runnable> splashTimeouts = new ConcurrentHashMap<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    BiddingRequester.RetryState retryState;
    final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("union_ad"));

    public static AdConfig getInstance() {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig();
                }
            }
        }
        return instance;
    }

    static <T> List<T> listOf(Map<Long, List<T>> map, long slotId) {
        List<T> list = map.get(slotId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            map.put(slotId, list);
        }
        return list;
    }

    static UnionAdSlot newSlot(long slotId) {
        return new UnionAdSlot.Builder().setSlotId(slotId)
                .setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(slotId)).setAdCount(1).build();
    }

    /** 取瀑布流列表第一层生成请求信息；列表为空时返回 null，由调用方移除该层 */
    static AdTypeInfo nextAdInfo(List list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        AdSetting.Data.As.Wf.So so = (AdSetting.Data.As.Wf.So) list.get(0);
        AdTypeInfo info = new AdTypeInfo();
        info.setSource(so.getId());
        info.setUnitId(AdDropManager.resolveUnitId(so.getSi()));
        info.setCpm(so.getCpm());
        info.setWf_sort(String.valueOf(so.getPos()));
        info.setValid_time(so.getVt());
        info.setPlacementId(so.getPi());
        info.setRpm(so.getRpm());
        info.setVideoAdType(so.getVat());
        info.setSt(so.getSt());
        return info;
    }

    /** 瀑布流激励视频缓存成功 */
    public static void cacheAd(long slotId, UnionRewardVideoAd ad) {
        List<UnionRewardVideoAd> list = listOf(wfCacheMap, slotId);
        list.add(ad);
        Collections.sort(list, new ComparatorSort());
        BLogger.d("UAD_WF_LOG", "瀑布流激励视频缓存广告位 " + slotId + " 缓存大小 " + list.size());
    }

    /** 瀑布流全屏视频缓存成功 */
    static void cacheAd(long slotId, UnionFullScreenVideoAd ad) {
        List<UnionFullScreenVideoAd> list = listOf(fullScreenCacheMap, slotId);
        list.add(ad);
        Collections.sort(list, new FullComparatorSort());
    }

    /** 预加载配置的视频广告位：瀑布流、bidding、04 场景 */
    public void preload() {
        List<Long> slotIds = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
        if (slotIds == null || slotIds.isEmpty()) {
            return;
        }
        preLoadWfVideoAd(slotIds);
        MultiTargetPreloader.fetchMultiTargetRewardVideo();
        retryState = new BiddingRequester.RetryState(this, slotIds);
        executor.submit(new BidRequestTask(this, slotIds, false));
        handler.post(new NewBidRequestTask(this, slotIds, false));
        if (AdTool.getAdTool().getAdxManager().getBiddingSlotId() > 0) {
            executor.submit(new FourBidRetryTask(this));
        }
    }

    /** 按广告位预加载瀑布流激励/全屏视频，失败后进入重试 */
    void preLoadWfVideoAd(List<Long> slotIds) {
        for (final Long slotId : slotIds) {
            final UnionAdSlot slot = newSlot(slotId);
            fetchWfRewardVideoAd(AdErrorReporter.toCopyOnWriteList(AdErrorReporter.getWfList(slotId)), slot,
                    new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            BLogger.e("UAD_WF_LOG", slotId + " 瀑布流缓存激励视频失败: " + message);
                            fillFromBackup(slot, false);
                        }

                        @Override
                        public void onLoad(UnionRewardVideoAd ad) {
                            BLogger.d("UAD_WF_LOG", slotId + " 瀑布流缓存激励视频成功 cpm=" + ad.getCpm());
                        }
                    }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            BLogger.e("UAD_FULL_LOG", slotId + " 瀑布流缓存全屏视频失败: " + message);
                            fillFromBackup(slot, true);
                        }

                        @Override
                        public void onLoad(UnionFullScreenVideoAd ad) {
                            cacheAd(slotId, ad);
                        }
                    });
        }
    }

    /** 瀑布流用完：按配置的补余列表（backupSdk rw / fullScreenBackupSdk fs）补余，补余也失败后重试 */
    void fillFromBackup(final UnionAdSlot slot, boolean full) {
        final long slotId = slot.getSlotId();
        UnionRewardVideoAd.UnionRewardVideoAdListener reward = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onRewardRetryDone(slotId, "-1");
            }

            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                cacheAd(slotId, ad);
            }
        };
        UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreen = new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onRewardRetryDone(slotId, "-1");
            }

            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                cacheAd(slotId, ad);
            }
        };
        AdRequest request = full ? AdRequest.create(false, null, fullScreen, null, "") : AdRequest.create(false, reward, null, null, "");
        request.callback = full ? new FullScreenBackupLoader(slot, request, "fs") : new RewardBackupLoader(slot, request, "rw");
        if (request.callback.isExhausted()) {
            onRewardRetryDone(slotId, "-1");
        } else {
            request.callback.onNoAd("");
        }
    }

    /** 并行执行瀑布流：req_count 个任务共用一个 CyclicBarrier，失败的层由加载器串行补下一层 */
    void fetchWfRewardVideoAd(CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList, UnionAdSlot slot,
                              UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                              UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullListener) {
        if (wfList == null || wfList.isEmpty()) {
            if (rewardListener != null) {
                rewardListener.onError(-1, slot.getSlotId() + " 无瀑布流配置");
            }
            return;
        }
        int count = Math.max(1, Math.min(slot.getReq_count(), wfList.size()));
        slot.setReq_count(count);
        CyclicBarrier barrier = new CyclicBarrier(count, new CompletionCounterRunnable(this, slot, count));
        AtomicInteger reqCount = new AtomicInteger(0);
        AtomicInteger arrIndex = new AtomicInteger(0);
        // 瀑布流请求都是预加载：结果交给加载器的回调缓存
        for (int i = 0; i < count; i++) {
            executor.submit(new WfRewardVideoTask(this, slot, wfList, reqCount, arrIndex, true,
                    fullListener, rewardListener, barrier, executor));
        }
    }

    /** 取激励视频：瀑布流首位与 bidding 缓存比价，返回胜出广告并从缓存移除 */
    public UnionRewardVideoAd getRewardVideoAd(long slotId) {
        UnionRewardVideoAd wfAd = null;
        for (UnionRewardVideoAd ad : listOf(wfCacheMap, slotId)) {
            if (ad.isValid()) {
                wfAd = ad;
                break;
            }
            wfCacheMap.get(slotId).remove(ad);
            // 过期未展示：丢弃一次
            AdDropManager.recordDrop(ad.getAdInfo() == null ? null : ad.getAdInfo().unitId);
        }
        long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
        List<UnionRewardVideoAd> high = listOf(highRewardCache, highSlotId);
        wfAd = withHigh(slotId, high, wfAd, UnionRewardVideoAd::isValid, UnionRewardVideoAd::getCpm);
        Map<String, UnionRewardVideoAd> result = BiddingAdSelector.getRewardVideoResult(slotId, wfAd);
        UnionRewardVideoAd win = result.get(BiddingAdSelector.WIN);
        AdCache.removeLosers(listOf(rewardVideoCache, slotId), win, UnionRewardVideoAd::getAdInfo);
        if (win == null) {
            return null;
        }
        if (win.getAdInfo() != null && win.getAdInfo().biddingWin) {
            AdCacheDispatcher.win(slotId, Collections.singletonList(win), result.get(BiddingAdSelector.LOSS));
        }
        if (win.getAdInfo() != null) {
            AdDropManager.resetDropCount(win.getAdInfo().unitId);
        }
        if (high.remove(win)) {
            listOf(wfCacheMap, highSlotId).remove(win);
        } else if (!listOf(wfCacheMap, slotId).remove(win) && listOf(rewardVideoCache, slotId).remove(win)) {
            executor.submit(new BidRequestTask(this, Collections.singletonList(slotId), true));
        }
        if (win.getAdInfo() != null && win.getAdInfo().fallbackSlotId <= 0) {
            win.getAdInfo().fallbackSlotId = slotId;
        }
        return win;
    }

    /** 05 场景：本广告位的 bid 请求到的高价广告比瀑布流首位贵时，代替它一起比价 */
    static <T> T withHigh(long slotId, List<T> high, T wfAd, Predicate<T> valid, Function<T, String> cpm) {
        return highFloorMap.containsKey(slotId) && !high.isEmpty() && valid.test(high.get(0))
                && (wfAd == null || AdCache.cpm(cpm.apply(high.get(0))) > AdCache.cpm(cpm.apply(wfAd))) ? high.get(0) : wfAd;
    }

    /** 取全屏视频：瀑布流首位（或更贵的高价广告）与 bidding 缓存比价 */
    public UnionFullScreenVideoAd getFullScreenVideoAd(long slotId) {
        List<UnionFullScreenVideoAd> wf = listOf(fullScreenCacheMap, slotId);
        List<UnionFullScreenVideoAd> high = listOf(highFullScreenCache, AdTool.getAdTool().getAdxManager().getHighestSlotId());
        UnionFullScreenVideoAd wfAd = withHigh(slotId, high, wf.isEmpty() ? null : wf.get(0),
                UnionFullScreenVideoAd::isValid, UnionFullScreenVideoAd::getCpm);
        UnionFullScreenVideoAd win = BiddingAdSelector.getFullScreenVideoResult(slotId, wfAd).get(BiddingAdSelector.WIN);
        AdCache.removeLosers(listOf(fullScreenBidCache, slotId), win, UnionFullScreenVideoAd::getAdInfo);
        if (win != null && !high.remove(win) && !wf.remove(win)) {
            listOf(fullScreenBidCache, slotId).remove(win);
        }
        return win;
    }

    /** 开屏：bidding 与瀑布流并行请求，全部返回或超时后交付最优广告 */
    public void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, long timeoutMs) {
        List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList(slot.getSlotId());
        List<AdSetting.Data.As.Wf.So> soList = AdErrorReporter.getWfList(slot.getSlotId());
        int bsoSize = bsoList == null ? 0 : bsoList.size();
        int total = bsoSize + (soList == null ? 0 : soList.size());
        if (total == 0) {
            listener.onError(-1, slot.getSlotId() + " 无开屏配置");
            return;
        }
        AtomicInteger completed = new AtomicInteger(0);
        Runnable timeout = new SplashTimeoutTask(this, slot, listener);
        splashTimeouts.put(listener, timeout);
        for (int i = 0; i < bsoSize; i++) {
            executor.submit(new SplashBiddingLoadTask(this, slot, bsoList, i, completed, listener, total, timeoutMs));
        }
        for (int i = 0; i < total - bsoSize; i++) {
            executor.submit(new SplashWfLoadTask(this, slot, soList, i, completed, listener, total, timeoutMs));
        }
        handler.postDelayed(timeout, timeoutMs);
    }

    static void loadBiddingSplash(UnionAdSlot slot, AdSetting.Data.As.Wf.Bso bso, UnionSplashAd.UnionSplashAdListener listener, long timeoutMs) {
        slot.setWf_switch("2");
        slot.setValid_time(bso.getVt());
        loadSplash(slot, bso.getId(), bso.getSi(), listener, timeoutMs);
    }

    static void loadWfSplash(UnionAdSlot slot, AdSetting.Data.As.Wf.So so, UnionSplashAd.UnionSplashAdListener listener, long timeoutMs) {
        slot.setWf_switch("1");
        slot.setWf_sort(so.getPos() + "");
        slot.setValid_time(so.getVt());
        slot.setCpm(so.getCpm());
        loadSplash(slot, so.getId(), so.getSi(), listener, timeoutMs);
    }

    static void loadSplash(UnionAdSlot slot, String source, String unitId, UnionSplashAd.UnionSplashAdListener listener, long timeoutMs) {
        slot.setUnitId(unitId);
        slot.setAppId(AdUnionTool.getAdTool().getAppId(source));
        if ("gdt".equals(source)) {
            BannerSdkLoader.loadSplash(slot, listener, null, "", timeoutMs, true);
        } else if ("tt".equals(source)) {
            ToutiaoAdLoader.loadSplash(slot, listener, null, "", timeoutMs, true);
        } else if ("vv".equals(source)) {
            VivoAdBridge.loadSplashAd(slot, listener, null, "", timeoutMs, true);
        } else if ("ks".equals(source)) {
            KsLoader.loadSplash(slot, listener, null, "", true);
        } else if ("noah".equals(source)) {
            NoahAdapter.loadSplashAd(slot, listener, null, "", timeoutMs, true);
        } else if ("ssp".equals(source)) {
            SspAdManager.loadSplash(slot, listener, null, "", timeoutMs, true);
        } else {
            listener.onError(-1, source + " 不支持开屏");
        }
    }

    /** 开屏请求进度：全部返回后交付 */
    void onSplashProgress(long slotId, UnionSplashAd.UnionSplashAdListener listener, int total, int done) {
        if (done >= total) {
            handler.post(new SplashDeliverTask(this, slotId, listener));
        }
    }

    /** 插屏按来源请求 */
    static void loadInteraction(UnionAdSlot slot, String source, UnionInteractionAd.UnionInteractionAdListener listener, Object unused) {
        slot.setAppId(AdUnionTool.getAdTool().getAppId(source));
        if ("gdt".equals(source)) {
            BannerSdkLoader.loadInteraction(slot, listener, null, "", true);
        } else if ("ssp".equals(source)) {
            SspAdManager.loadInterstitial(slot, listener, null, "", true);
        } else if ("tt".equals(source)) {
            if (slot.getSlotType() == 1) {
                ToutiaoAdLoader.loadInteractionVideo(slot, listener, null, "", true);
            } else {
                ToutiaoAdLoader.loadInteraction(slot, listener, null, "", true);
            }
        } else if ("ks".equals(source)) {
            KsLoader.loadInteraction(slot, listener, null, "", true);
        } else {
            listener.onError(-1, source + " 不支持插屏");
        }
    }

    /** 预加载插屏：瀑布流串行 + 各 bidding 来源 */
    public void preloadInteractionAdWf(final UnionAdSlot slot) {
        final long slotId = slot.getSlotId();
        listOf(interactionWfCache, slotId); // 瀑布流没有填充时留空列表：只有 bid 时与 avgCpm 比价
        List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList(slotId);
        for (int i = 0; bsoList != null && i < bsoList.size(); i++) {
            executor.submit(new BiddingCacheRunnable(this, slot, bsoList, i));
        }
        new InteractionWaterfallLoader(slot, AdErrorReporter.toCopyOnWriteList(AdErrorReporter.getWfList(slotId)),
                new UnionInteractionAd.UnionInteractionAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // 瀑布流用完：tt/gdt 补余一次，补余失败后重试
                        new InteractionBackupLoader(slot, new InteractionRetryListener(AdConfig.this, slot, slotId)).onLoadFailed("");
                    }

                    @Override
                    public void onLoad(List<UnionInteractionAd> list) {
                        listOf(interactionWfCache, slotId).addAll(list);
                        Collections.sort(interactionWfCache.get(slotId), new ComparatorSort());
                    }
                }).onLoadFailed("");
    }

    /** 插屏重试结果："-1" 为失败，延时后再次重试 */
    void onInteractionRetryDone(final long slotId, String wfSort) {
        if (!"-1".equals(wfSort)) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int maxRetry = AdTool.getAdTool().getAdxManager().getRetryCount(slotId);
                Integer count = retryCountMap.get(slotId);
                if (Boolean.TRUE.equals(retryingMap.get(slotId)) || (count != null && count >= maxRetry)) {
                    return;
                }
                retryingMap.put(slotId, true);
                retryCountMap.put(slotId, count == null ? 1 : count + 1);
                UnionAdSlot slot = newSlot(slotId);
                slot.setRty_cn(retryCountMap.get(slotId));
                new InteractionWaterfallLoader(slot, AdErrorReporter.mergeWfList(slotId, AdErrorReporter.getWfList(slotId)),
                        new InteractionRetryListener(AdConfig.this, slot, slotId)).onLoadFailed("");
            }
        }, RETRY_DELAY_MS);
    }

    /** 预加载信息流：瀑布流首层来源 */
    public void preloadFeedWf(final UnionAdSlot slot) {
        final long slotId = slot.getSlotId();
        listOf(feedWfCache, slotId); // 瀑布流没有填充时留空列表：只有 bid 时与 avgCpm 比价
        List<AdSetting.Data.As.Wf.So> list = AdErrorReporter.getWfList(slotId);
        String first = list == null || list.isEmpty() ? "tt" : list.get(0).getId();
        slot.setWf_switch("1");
        slot.setCpm(list == null || list.isEmpty() ? null : list.get(0).getCpm());
        // 信息流 bidding：noah 的竞价广告放入 feedBidCache，由 BiddingAdSelector.getFeedAd 比价
        for (AdSetting.Data.As.Wf.Bso bso : AdTool.getAdTool().getAdxManager().getBsoList(slotId)) {
            if ("noah".equals(bso.getId())) {
                UnionAdSlot bidSlot = newSlot(slotId);
                bidSlot.setWf_switch("2");
                bidSlot.setValid_time(bso.getVt());
                bidSlot.setUnitId(bso.getSi());
                NoahAdapter.loadFeedAd(bidSlot, feedListener(slotId, feedBidCache, " noah信息流竞价失败: "), null, "", true);
            }
        }
        new FeedAdBackupLoader(slot, feedListener(slotId, feedWfCache, " 预加载信息流失败: ")).loadBackupAd("__sdk__" + first, "");
    }

    /** 信息流加载结果按 cpm 排序放入缓存 */
    static UnionFeedAd.UnionFeedAdListener feedListener(final long slotId, final Map<Long, List<UnionFeedAd>> cache, final String failure) {
        return new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                BLogger.e("UAD_FEED_LOG", slotId + failure + message);
            }

            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                listOf(cache, slotId).addAll(ads);
                Collections.sort(cache.get(slotId), new ComparatorSort());
            }
        };
    }

    /** 预加载 draw 视频 */
    public void preloadDrawAdWf(final long slotId) {
        new DrawWaterfallLoader(newSlot(slotId), new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                BLogger.e("UAD_LOG", slotId + " 预加载draw视频失败: " + message);
            }

            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                listOf(drawWfCache, slotId).addAll(ads);
            }
        }).loadBackupAd("__sdk__tt", "");
    }

    /** 取 draw 视频：预加载缓存的第一条，取出后移除 */
    public UnionDrawVideoAd getDrawVideoAd(long slotId) {
        for (UnionDrawVideoAd ad : listOf(drawWfCache, slotId)) {
            if (drawWfCache.get(slotId).remove(ad)) {
                return ad;
            }
        }
        return null;
    }

    /** 预加载 banner：各 bidding 来源 + 瀑布流串行，瀑布流用尽后 tt/gdt 补余一次；由 BiddingAdSelector.getBannerAd 比价取出 */
    public void preloadBannerAdWf(UnionAdSlot slot) {
        long slotId = slot.getSlotId();
        listOf(BannerAdCacheStore.wfCache, slotId); // 瀑布流没有填充时留空列表：只有 bid 时与 avgCpm 比价
        for (AdSetting.Data.As.Wf.Bso bso : AdTool.getAdTool().getAdxManager().getBsoList(slotId)) {
            UnionAdSlot bidSlot = newSlot(slotId);
            bidSlot.setWf_switch("2");
            bidSlot.setValid_time(bso.getVt());
            bidSlot.setUnitId(bso.getSi());
            if ("gdt".equals(bso.getId())) {
                BannerSdkLoader.loadBanner(bidSlot, bannerListener(slotId, BannerAdCacheStore.bidCache, null), null, "", true);
            } else if ("tt".equals(bso.getId())) {
                ToutiaoAdLoader.loadBanner(bidSlot, bannerListener(slotId, BannerAdCacheStore.bidCache, null), null, "", true);
            }
        }
        new BannerBackupLoader(slot, new Vector<>(AdErrorReporter.getWfList(slotId)),
                bannerListener(slotId, BannerAdCacheStore.wfCache, slot)).onLoadFailed("");
    }

    /** banner 结果放入缓存；backupSlot 不为空时，瀑布流失败后用 WaterfallBannerAd 补余一次 */
    static UnionBannerAd.UnionBannerAdListener bannerListener(final long slotId, final Map<Long, List<UnionBannerAd>> cache, final UnionAdSlot backupSlot) {
        return new UnionBannerAd.UnionBannerAdListener() {
            final WaterfallBannerAd backup = backupSlot == null ? null : new WaterfallBannerAd(backupSlot, this);

            @Override
            public void onError(int code, String message) {
                BLogger.e("UAD_BANNER_LOG", slotId + " 预加载banner失败: " + message);
                if (backup != null && !backup.isExhausted()) {
                    backup.onLoadFailed("");
                }
            }

            @Override
            public void onLoad(List<UnionBannerAd> ads) {
                listOf(cache, slotId).addAll(ads);
                Collections.sort(cache.get(slotId), new ComparatorSort());
            }
        };
    }

    /** 04 场景结束后安排下一次 */
    void onFourBidDone() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executor.submit(new FourBidRetryTask(AdConfig.this));
            }
        }, RETRY_DELAY_MS);
    }

    /** 瀑布流重试结果："-1" 为失败，延时后再次重试（次数由 RetryCacheRunnable 控制） */
    void onRewardRetryDone(final long slotId, String wfSort) {
        if (!"-1".equals(wfSort)) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executor.submit(new RetryCacheRunnable(AdConfig.this, newSlot(slotId), slotId,
                        AdTool.getAdTool().getAdxManager().getRetryCount(slotId)));
            }
        }, RETRY_DELAY_MS);
    }

    /** 05 场景：以 bidding 价格为底价，请求高价广告位瀑布流的前几层 */
    void requestHighBid(long slotId, boolean isRetry, String cpm) {
        long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
        if (highSlotId <= 0) {
            return;
        }
        highFloorMap.put(slotId, cpm == null ? "0" : cpm);
        executor.submit(new HighBidRequestTask(this, newSlot(highSlotId), slotId, isRetry));
    }

    /** 该开屏请求是否已应答（交付或超时） */
    boolean timedOut(UnionSplashAd.UnionSplashAdListener listener) {
        return !splashTimeouts.containsKey(listener);
    }

    /** 标记该开屏请求已应答并取消它的超时任务；已应答过时返回 false */
    static boolean markSplashAnswered(AdConfig config, UnionSplashAd.UnionSplashAdListener listener) {
        Runnable timeout = listener == null ? null : config.splashTimeouts.remove(listener);
        if (timeout == null) {
            return false;
        }
        config.handler.removeCallbacks(timeout);
        return true;
    }
}
