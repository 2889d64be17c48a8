/*
 * Base for ad-network sources whose raw ad type is T: it loads ads, fetches bid prices, fills the
 * shared ad cache for demand requests, and relays lifecycle events (send, receive, error, show,
 * click, close, download) to stats, the event store and callbacks. loadAd and loadDemandAd build
 * AdnFetcher.Params and pass them to the subclass's fetchAd. Load results flow through
 * notifyAdsReady/onAdReceived or onAdError into onAdCallBack, which delivers once to adCallBack
 * and then clears it. fetchPrice chooses a price source by bidding type, and price results, errors
 * and the price timeout all end in postPriceCallBack. Two delayed runnables guard loading and
 * pricing, and status, ads, adAdapter and adAdapters are state shared by all these paths.
 */
package com.elravo.sdk.business.adn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elravo.api.AdError;
import com.elravo.api.DownloadApkInfo;
import com.elravo.api.IDownloadConfirmListener;
import com.elravo.api.IFetchDownloadApkInfoCallback;
import com.elravo.api.ISdkViewTouchService;
import com.elravo.api.ISdkWebOverlayService;
import com.elravo.api.SdkDebugEnvoy;
import com.elravo.api.SdkTestPlug;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdProduct;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.bidding.BidResult;
import com.elravo.sdk.business.bidding.PriceCallBack;
import com.elravo.sdk.business.bidding.ServerPriceCallBack;
import com.elravo.sdk.business.cache.AdExtraHelper;
import com.elravo.sdk.business.cache.AdnCache;
import com.elravo.sdk.business.cache.CacheExpireHelper;
import com.elravo.sdk.business.cache.CacheItem;
import com.elravo.sdk.business.cache.CacheManager;
import com.elravo.sdk.business.cache.RecycleService;
import com.elravo.sdk.business.check.AdVerifier;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.detective.DetectiveEvent;
import com.elravo.sdk.business.detective.DetectiveManager;
import com.elravo.sdk.business.detective.VideoDetective;
import com.elravo.sdk.business.download.DownloadApkInfoTask;
import com.elravo.sdk.business.engine.AdContext;
import com.elravo.sdk.business.engine.RequestContext;
import com.elravo.sdk.business.fetchad.AdCallBack;
import com.elravo.sdk.business.fetchad.DemandCallBack;
import com.elravo.sdk.business.monitor.AdMonitor;
import com.elravo.sdk.business.repeat.RepeatAdManager;
import com.elravo.sdk.business.tsl.TslManager;
import com.elravo.sdk.business.tsl.TslStats;
import com.elravo.sdk.constant.ClickInfo;
import com.elravo.sdk.dao.AdEventDao;
import com.elravo.sdk.db.AdEvent;
import com.elravo.sdk.service.AtmosphereService;
import com.elravo.sdk.service.SlideTouchService;
import com.elravo.sdk.stats.StatsHelper;
import com.elravo.sdk.stats.StatsRecorder;
import com.elravo.sdk.stats.session.SessionStats;
import com.elravo.sdk.stats.wa.WaStats;
import com.elravo.sdk.util.CollectionUtil;
import com.elravo.sdk.util.CommonUtil;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * T is the network's raw ad object. Subclasses must implement fetchAd and may override the
 * Object-typed getters (origin price, ad type, title, image size and type, extra info). Those
 * getters default to -1 or "" and feed pricing, cache items, the slide-touch config lookup and the
 * web overlay service.
 */
public abstract class BaseAdn<T> implements IAdn {

    private static final String TAG = "BaseAdn";
    /**
     * Supplied through attachRecyleService after construction.
     */
    protected RecycleService recycleService;
    protected AdnInfo adnInfo;
    /**
     * Set by onPriceReceived unless the price timeout has already fired. getPrice prefers it over
     * the top adapter's product price when the configured price is not forced.
     */
    protected PriceInfo priceInfo;
    protected RequestContext requestContext;
    protected ServerConfig serverConfig;
    protected Context appContext;
    protected Application application;
    /**
     * Cleared by onAdCallBack after its single delivery, so a result that arrives after a timeout
     * or an earlier callback reaches nobody.
     */
    protected AdCallBack adCallBack;
    /**
     * Resolved once in the constructor from CacheManager for this request context; loadAd reads
     * cached ads through it.
     */
    protected final AdnCache cacheHelper;
    /**
     * Cleared inside notifyDemandResult's posted runnable, so each demand load reports at most
     * once.
     */
    protected DemandCallBack demandCallBack;
    /**
     * Cleared after each delivery in postPriceCallBack; fetchPrice sets it again for the next
     * round.
     */
    protected PriceCallBack priceCallBack;

    /**
     * Per-instance recorder of send, receive, price, timeout and abort milestones; it is also
     * handed to WaStats for send and receive stats.
     */
    protected StatsRecorder statsReporter;

    // 顶层的 adapter
    protected AdAdapter adAdapter;

    // 竞价比价使用的 adapter 列表
    protected Queue<AdAdapter> adAdapters = new ConcurrentLinkedQueue<>();

    /**
     * Load state. It starts at -1, loadAd sets 5 and onLoadTimeout sets 2. A receive sets 4 after
     * a timeout and 1 otherwise; an error sets 3 after a timeout and 0 otherwise.
     */
    protected int status = -1;
    /**
     * Random per instance; used as the session id of the phase-result stats in reportAdError.
     */
    protected String requestSessionId = "";
    protected String slotKey;
    /**
     * A second, independent random id, used by the request, send and receive stats in
     * reportRequest.
     */
    protected String statsSessionId = "";
    /**
     * Per-adapter download-info tasks. The download lookups try this map first and fall back to
     * downloadTask; destroy removes an adapter's entry.
     */
    protected final Map<AdAdapter, DownloadApkInfoTask> downloadTaskMap = new HashMap<>();
    protected DownloadApkInfoTask downloadTask;
    /**
     * Raw ads of the current load. A cache hit or a successful fetch replaces the list, and
     * isAdReady and getFirstAd read it.
     */
    protected List<T> ads = new ArrayList<>();
    /**
     * Cleared by the first fetch callback of either kind, so onError acts only if it comes before
     * any other result; a later or repeated error is ignored.
     */
    protected boolean firstLoad = true;

    /**
     * Written only by onPriceTimeout and never reset, so once the timeout fires every later
     * onPriceReceived on this instance is dropped. It is volatile because the timeout runnable is
     * posted through ThreadUtil and may not run on the thread that delivers the price.
     */
    private volatile boolean priceTimedOut;

    /**
     * 获取价格超时
     */
    private final Runnable priceTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onPriceTimeout();
        }
    };

    /**
     * 加载广告超时
     */
    private final Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadTimeout();
        }
    };

    /**
     * onInit runs before any field in this body is assigned, so an override sees requestContext,
     * adnInfo, serverConfig and cacheHelper still null. Field initializers such as ads, adAdapters
     * and downloadTaskMap have already run by then.
     */
    protected BaseAdn(AdnInfo adnInfo, RequestContext requestContext) {
        onInit();
        this.requestContext = requestContext;
        this.adnInfo = adnInfo;
        // The field is filled from getSlotId(), whereas getSlotKey() and the log prefixes read
        // requestContext.getSlotKey().
        slotKey = requestContext.getSlotId();
        serverConfig = requestContext.getAdContext().getConfig();
        appContext = AdContext.getAppContext();
        application = AdContext.getApplication();
        statsReporter = new StatsRecorder();
        // Two separate UUIDs: one keys the phase-result stats, the other the request, send and
        // receive session stats.
        requestSessionId = UUID.randomUUID().toString();
        statsSessionId = UUID.randomUUID().toString();

        // Assigned last because it depends on requestContext, which was set above.
        cacheHelper = CacheManager.getCache(this.requestContext);
    }

    /**
     * True once a load or a cache hit has left ads in the list; canFillAdAtOnce and loadAd's early
     * delivery both depend on it.
     */
    public boolean isAdReady() {
        return !CollectionUtil.isEmpty(ads);
    }

    /**
     * Empty hook called at the very start of the constructor, before any field of this class is
     * assigned.
     */
    protected void onInit() {
    }

    /**
     * Each line is prefixed with slot key, session id, adn name and placement id, so entries from
     * parallel sources can be told apart.
     */
    protected void logInfo(String message) {
        RunLog.i("Noah-Core", "[%s]-[%s]-[%s]-[%s] %s", requestContext.getSlotKey(), requestContext.getSessionId(),
                adnInfo.getAdnName(), adnInfo.getPlacementId(), message);
    }

    protected void logError(String message) {
        RunLog.e("Noah-Core", "[%s]-[%s]-[%s]-[%s] %s", requestContext.getSlotKey(), requestContext.getSessionId(),
                adnInfo.getAdnName(), adnInfo.getPlacementId(), message);
    }

    /**
     * Only these four adn ids go past the type check in loadAd and loadDemandAd. Any other id
     * returns early: loadDemandAd reports false, while loadAd leaves the armed load timeout to end
     * the load.
     */
    private boolean isSupportedType() {
        return adnInfo.getAdnId() == 18 ||
                adnInfo.getAdnId() == 8 ||
                adnInfo.getAdnId() == 22 ||
                adnInfo.getAdnId() == 23;
    }


    /**
     * Records the load step, sets status 5, keeps the callback and arms the load timeout. The flow
     * then ends at the first case that applies: adapters already present (verify and stop), an
     * unsupported type (stop), ads already held (deliver them), a rerank cache hit or only-cache
     * miss, a missing context, or finally a network fetch through fetchAd.
     */
    @Override
    public void loadAd(final AdCallBack callBack) {
        requestContext.addStep(72, new String[]{adnInfo.getAdnTypeName(), adnInfo.getPlacementId()});
        logInfo("load ad start!!!");
        status = 5;
        adCallBack = callBack;
        // Armed before any early return, so a path that never reports, such as an unsupported adn
        // id, still ends in onLoadTimeout. Receive, error and onAdCallBack all cancel it.
        postLoadTimeout();

        // Adapters from an earlier load: the top adapter's asset id goes to checkAdVerify, whose
        // async result either calls back or clears the adapters and errors. When only the queue is
        // filled, no verification runs here and the armed load timeout ends the load.
        if (!adAdapters.isEmpty() || adAdapter != null) {
            requestContext.addStep(75, new String[]{adnInfo.getAdnTypeName(), adnInfo.getPlacementId()});
            if (adAdapter != null) {
                checkAdVerify(adAdapter.getAdProduct().getAssetId());
            }
            logError("adapter empty, load ad abort!!!");
            return;
        }

        if (!isSupportedType()) {
            return;
        }

        // 如果已经拿到广告
        if (isAdReady()) {
            logInfo("ads ready!!!");
            notifyAdsReady(ads);
            return;
        }

        // 直接请求广告流程
        sendAdRequest();

        // Asks the cache for up to getRequestCount items for this placement. On a hit they become
        // ads and are delivered. On a miss in only-cache mode the load fails with error code -1
        // and no network fetch is made.
        if (useRerankCache()) {
            final String placementId = adnInfo.getPlacementId();
            List cacheItems = cacheHelper.getCachedAds(placementId, adnInfo.getRequestCount());
            if (cacheItems != null && !cacheItems.isEmpty()) {
                logInfo("cache hit!!!");
                requestContext.addStep(76, new String[]{adnInfo.getAdnTypeName(), adnInfo.getPlacementId()});
                // Raw-list assignment: whatever getCachedAds returns becomes ads as is, with no
                // element check.
                ads = cacheItems;
                notifyAdsReady(ads);
                return;
            }
            if (isOnlyCacheLoad()) {
                logError("only use cache but cache not hit!!!");
                onAdError(new AdError(-1, "only cache no ads"));
                return;
            }
        }

        AdnFetcher.Params<T> request = new AdnFetcher.Params<>();
        // The referenced activity is preferred and the application context is the fallback, so
        // this is null only if both are missing.
        Context context = getContext();
        if (context == null) {
            onAdError(new AdError("loadAd context is null"));
            return;
        }
        // The cache flags are computed again here so that fetchAd can apply them on its own side
        // as well.
        request.context = context;
        request.count = adnInfo.getRequestCount();
        request.useCache = useRerankCache();
        request.onlyCache = isOnlyCacheLoad();
        // The subclass's fetchAd reports through this callback.
        request.callback = new AdnFetcher.Callback<T>() {
            @Override
            public void onAdLoaded(List<T> ads) {
                logInfo("fetch ad suc!!!, size = " + (ads == null ? 0 : ads.size()));
                firstLoad = false;
                if (ads == null || ads.size() <= 0) {
                    requestContext.addStep(100, new String[]{adnInfo.getAdnTypeName(), adnInfo.getPlacementId()});
                    onAdError(new AdError("loadAd response is null"));
                    RunLog.i("Noah-Core", requestContext.getSessionId(), requestContext.getSlotKey(), ":", adnInfo.getAdnId(), TAG, "loadAd no fill");
                } else {
                    BaseAdn.this.ads = ads;
                    notifyAdsReady(ads);
                }
            }

            @Override
            public void onError(AdError error) {
                logError("fetch ad error!!!, code = " + error.getErrorCode() + ", msg = " + error.getErrorMessage());
                // 只处理第一次错误回调
                if (!firstLoad) {
                    return;
                }
                firstLoad = false;
                // The error event is sent before onAdError, which then records the error, cancels
                // the timeout and calls back.
                requestContext.reportEvent("adError", StatsHelper.buildErrorParams(adnInfo, null, error.getErrorCode(), error.getErrorMessage()));
                onAdError(error);
            }

            @Override
            public void onFinish() {

            }
        };

        logInfo("fetch ad start!!!");
        // From here the subclass drives the outcome; the load ends through the callback above or
        // through the load timeout.
        fetchAd(request);
    }

    /**
     * Must start the network request for request.count ads and report through request.callback.
     * Both loadAd and loadDemandAd rely on this, and loadDemandAd passes useCache and onlyCache as
     * false.
     */
    protected abstract void fetchAd(AdnFetcher.Params<T> request);

    /**
     * The hook runs before onAdReceived(true), so adapters it puts into adAdapter or adAdapters
     * appear in the receive stats. They also decide whether onAdCallBack calls onAdnResult or
     * onAdaptersReady.
     */
    protected void notifyAdsReady(List<T> ads) {
        requestContext.addStep(73, new String[]{adnInfo.getAdnTypeName(), adnInfo.getPlacementId()});
        onAdsLoaded(ads);
        onAdReceived(true);
    }

    /**
     * Empty by default; subclasses receive each newly delivered list here before the receive
     * bookkeeping.
     */
    protected void onAdsLoaded(List<T> ads) {

    }

    /**
     * 请求外部广告 sdk 的普通广告数据
     *
     * @param callBack 需要传回去的 callBack
     */
    @Override
    public void loadDemandAd(final DemandCallBack callBack, final Map<String, String> extras) {
        // A demand load fills the shared cache instead of handing ads to a caller. It fetches as
        // many ads as the cache says it needs and reports only success or failure to
        // demandCallBack.
        requestContext.addStep(90, new String[]{adnInfo.getAdnTypeName(), adnInfo.getPlacementId()});
        demandCallBack = callBack;
        logInfo("load demand ad start!!!");
        if (!isSupportedType()) {
            notifyDemandResult(false);
            return;
        }
        // The count comes from the cache's need count for this placement and cache type, not from
        // the configured request count.
        final int count = CacheManager.getCache(requestContext).getNeedCount(adnInfo.getPlacementId(), adnInfo.getCacheType());
        AdnFetcher.Params<T> request = new AdnFetcher.Params<>();
        Context context = getContext();
        // This error is reported before reportDemandSendInternal runs, so it is recorded without a
        // matching send.
        if (context == null) {
            reportDemandError(new AdError("loadDemandAd context is null"), extras);
            return;
        }
        request.context = context;
        request.count = count;
        // Demand fetches never read the cache, because their purpose is to refill it.
        request.useCache = false;
        request.onlyCache = false;
        request.callback = new AdnFetcher.Callback<T>() {
            @Override
            public void onAdLoaded(List<T> list) {
                logInfo("fetch demand ad suc!!!, size = " + (list == null ? 0 : list.size()));
                if (list == null) {
                    reportDemandError(new AdError("loadDemandAd response is null"), extras);
                    return;
                }
                cacheAds(list, extras);
                List<AdProduct> adProducts = new ArrayList<>();
                for (T t : list) {
                    // Each product records the list size as its count, so every ad from one fetch
                    // of 2 carries 2.
                    AdProduct productResult = buildProduct(t, list.size());
                    if (productResult != null) {
                        adProducts.add(productResult);
                    } else {
                        logError("loadDemandAd buildProduct fail");
                    }
                }
                reportDemandReceiveInternal(count, list.size(), extras, adProducts);
            }

            @Override
            public void onError(AdError error) {
                logError("fetch ad error!!!, code = " + error.getErrorCode() + ", msg = " + error.getErrorMessage());
                reportDemandError(new AdError("native ad error : code = " + error.getErrorCode() + " msg = " + error.getErrorMessage()), extras);
            }

            @Override
            public void onFinish() {

            }
        };

        // Send stats are recorded before fetchAd, so they precede even a callback that fetchAd
        // makes synchronously.
        reportDemandSendInternal(count, extras);

        logInfo("fetch demand ad start!!!");

        fetchAd(request);
    }

    /**
     * Converts the ads with buildCacheItems, using the bid price and expire time of each, and adds
     * them all to this request's cache.
     */
    protected void cacheAds(List<T> list, Map<String, String> extras) {
        requestContext.addStep(91, new String[]{adnInfo.getAdnTypeName(), adnInfo.getPlacementId()});
        CacheManager.getCache(requestContext).addAll(buildCacheItems(list, extras));
    }

    /**
     * Starts from createBaseAdnProduct, which already stored getPrice() under key 105, and then
     * overwrites 105 with getBidPrice(ad). When no price is known this becomes the discounted
     * origin price. Tag and advertiser are added only when getAdTagInfo returns a value.
     */
    protected AdProduct buildProduct(T ad, int count) {
        final int adType = getAdType(ad);
        AdProduct adProduct = createBaseAdnProduct();
        adProduct.put(1010, adType);
        adProduct.put(105, getBidPrice(ad));
        adProduct.put(1060, getOriginPrice(ad));
        // Null when the slide-touch config is off for this ad; notifyAdClickedWithInfo then skips
        // vibration.
        adProduct.put(1085, createViewTouchService(ad));
        adProduct.put(102, "查看详情");
        adProduct.put(1023, count);
        // The identity hash of the raw ad is stored so the product can be matched back to its ad
        // object.
        adProduct.put(1090, ad.hashCode());
        AdTagInfo tagInfo = getAdTagInfo(ad);
        if (tagInfo != null) {
            adProduct.put(1021, tagInfo.getTag());
            adProduct.put(1049, tagInfo.getAdvertiser());
        }
        return adProduct;
    }

    /**
     * Builds a slide extra from this ad's attributes, and the slot config is read with that extra,
     * so the switches can differ per ad. Only when "sdk_open_slide_touch" resolves to 1 is a
     * SlideTouchService created, with scroll off by default, vibration off by default, range
     * defaulting to 22 and left-right range to 0; otherwise null.
     */
    protected ISdkViewTouchService createViewTouchService(T ad) {
        final int imgWidth = getImageWidth(ad);
        final int imgHeight = getImageHeight(ad);
        final int imgType = getImageType(ad);
        final int adType = getAdType(ad);
        final double bidPrice = getBidPrice(ad);
        final String title = getTitle(ad);
        final Map<String, String> ext = AdExtraHelper.buildSlideExtra(adnInfo.getAdnId(), adType, bidPrice, title, imgWidth, imgHeight, imgType);
        final int isEnableSlideTouch = requestContext.getAdContext().getConfig().getConfigIntWithExtra(requestContext.getSlotKey(), "sdk_open_slide_touch", ext, 0);
        if (isEnableSlideTouch == 1) {
            final int enableSlideScroll = requestContext.getAdContext().getConfig().getConfigIntWithExtra(requestContext.getSlotKey(), "sdk_open_slide_scroll", ext, 0);
            final boolean isVibrate = requestContext.getAdContext().getConfig().getConfigIntWithExtra(requestContext.getSlotKey(), "sdk_open_slide_vibrate", ext, 0) == 1;
            final int outerRange = requestContext.getAdContext().getConfig().getConfigIntWithExtra(requestContext.getSlotKey(), "sdk_open_slide_range", ext, 22);
            final int leftrightRange = requestContext.getAdContext().getConfig().getConfigIntWithExtra(requestContext.getSlotKey(), "sdk_open_slide_lr", ext, 0);
            return new SlideTouchService(AdContext.getAppContext(), enableSlideScroll, isVibrate, outerRange, leftrightRange);
        }
        return null;
    }

    public String getSlotKey() {
        return requestContext.getSlotKey();
    }

    /**
     * Empty hook; subclasses that rebuild adapters from cached ads override it.
     */
    public void generateAdAdapterByCacheShell(CacheItem<T> adShell) {

    }

    @Override
    public AdAdapter getAdAdapter() {
        return adAdapter;
    }

    @Override
    public List<AdAdapter> getAdAdapters() {
        // Returns a snapshot of the concurrent queue, so callers can iterate or keep it while the
        // queue changes, and cannot modify it.
        return new ArrayList<>(adAdapters);
    }

    /**
     * Null when no ads are held; isReadyForShowImpl relies on this.
     */
    protected T getFirstAd() {
        if (ads.size() > 0) {
            return ads.get(0);
        }
        return null;
    }

    public AdContext getAdContext() {
        return requestContext.getAdContext();
    }

    @Override
    public AdnInfo getAdnInfo() {
        return adnInfo;
    }

    @Override
    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void onAbort(int result) {
        // Only the stats recorder is told about the abort; load state and callbacks are left
        // unchanged.
        statsReporter.onAbort(result);
    }

    @Override
    public boolean isValid() {
        // Always true in the base class.
        return true;
    }

    @Override
    public boolean canFillAdAtOnce() {
        // Only raw ads already held count; adapters alone do not.
        return isAdReady();
    }

    /**
     * Price precedence: a forced configured price first, then a fetched priceInfo, then the top
     * adapter's product price, and otherwise -1. For example, with the configured price not
     * forced, no priceInfo and an adapter product price of 12.5, the result is 12.5.
     */
    @Override
    public double getPrice() {
        double price = adnInfo.getConfigPrice();
        if (adnInfo.useConfigPrice()) {
            return price;
        }
        if (priceInfo != null) {
            return priceInfo.getPrice();
        }
        if (adAdapter != null) {
            return adAdapter.getAdProduct().getPrice();
        }
        return -1.0;
    }

    /**
     * Falls back to the discounted price whenever getPrice is not positive. For example, getPrice
     * -1, origin 100 and ratio 0.8 give 80.
     */
    protected double getBidPrice(T ad) {
        double price = getPrice();
        if (price <= 0) {
            price = getDiscountedPrice(ad);
        }
        return price;
    }

    /**
     * Defaults used when a subclass cannot read a value from its ad. An origin price of -1 makes
     * getDiscountedPrice skip the multiplication and return -1.
     */
    protected double getOriginPrice(Object ad) {
        return -1;
    }

    protected int getAdType(Object ad) {
        return -1;
    }

    protected String getTitle(Object ad) {
        return "";
    }

    protected int getImageWidth(Object ad) {
        return -1;
    }

    protected int getImageHeight(Object ad) {
        return -1;
    }

    protected int getImageType(Object ad) {
        return -1;
    }

    protected String getExtraInfo(Object ad) {
        return "";
    }

    /**
     * 获取优选折扣后的价格
     */
    protected double getDiscountedPrice(T ad) {
        // Multiplies only a positive origin price by the ratio from getCacheDiscountPrice; a
        // non-positive origin is returned unchanged, so the -1 default stays -1.
        double originPrice = getOriginPrice(ad);
        double discount = getCacheDiscountPrice(ad);
        double discountPrice = originPrice;
        if (originPrice > 0) {
            discountPrice = CommonUtil.multiply(originPrice, discount, 6);
        }

        logInfo("getRealTimePrice, origin price: " + originPrice + ", discount price: " + discountPrice);
        return discountPrice;
    }

    /**
     * 获取兜底价格
     * 使用配置价格时返回后台配置的广告源价格，否则使用广告源提供的价格
     *
     * @param ad 广告源广告数据
     * @return 兜底价格
     */
    protected double getFallbackPrice(Object ad) {
        // A forced configured price wins; otherwise the ad's own origin price is used, which is -1
        // unless overridden.
        if (adnInfo.useConfigPrice()) {
            return adnInfo.getConfigPrice();
        }
        return getOriginPrice(ad);
    }

    /**
     * The ratio comes from adnInfo.getPriceRatio with a discount extra built from this ad's
     * attributes. The price in that extra is the configured price when it is positive and
     * otherwise the origin price.
     */
    protected double getCacheDiscountPrice(Object ad) {
        final int imgWidth = getImageWidth(ad);
        final int imgHeight = getImageHeight(ad);
        final int imgType = getImageType(ad);
        final int adType = getAdType(ad);
        final String title = getTitle(ad);
        double bidPrice = adnInfo.getConfigPrice() > 0 ? adnInfo.getConfigPrice() : getOriginPrice(ad);
        Map<String, String> extras = AdExtraHelper.buildDiscountExtra(adnInfo.getAdnId(), adType, bidPrice, title, imgWidth, imgHeight, imgType);
        return adnInfo.getPriceRatio(extras);
    }

    protected Activity getActivity() {
        // The activity reference can be absent, or its target already gone, in which case null is
        // returned and getContext falls back to the application context.
        if (requestContext.getActivityRef() != null) {
            return (Activity) requestContext.getActivityRef().get();
        }
        return null;
    }

    /**
     * Copies adn configuration and request information into keyed product fields and stores this
     * adn under key 1009 so the product can reach back to it. Key 1005 gets the creation time, key
     * 119 the cache duration, and key 1077 their sum. For example, a time of 1,000,000 plus a
     * duration of 1,800,000 gives 2,800,000.
     */
    public AdProduct createBaseAdnProduct() {
        AdProduct product = new AdProduct(adnInfo);
        product.put(105, getPrice());
        product.put(111, adnInfo.getAdnName());
        product.put(1044, adnInfo.getAdnAlias());
        product.put(113, adnInfo.getLayerMode());
        product.put(1007, adnInfo.getBiddingType());
        product.put(114, adnInfo.getDomainType());
        product.put(115, adnInfo.getPlacementId());
        product.put(120, adnInfo.getAppKey());
        product.put(116, requestContext.getSessionId());
        product.put(117, adnInfo.getAdnId());
        product.put(118, adnInfo.getLevel());
        product.put(1019, adnInfo.getPrefetchMode());
        product.put(1040, adnInfo.getOriginPointConvertUrl());
        product.put(1037, adnInfo.getConvertUrl());
        product.put(1035, adnInfo.getExpectEcpm());
        product.put(1047, adnInfo.getPriority());
        product.put(1031, adnInfo.canUseRerank() ? 1 : 0);
        product.put(1032, requestContext.getSlotStrategy());
        product.put(1069, requestContext.getRequestInfo().scene);
        product.put(1051, adnInfo.getCacheType());
        product.put(1052, adnInfo.isPlacementType() ? 1 : 0);
        product.put(1034, adnInfo.getDapPrice());

        product.put(1092, new TslStats());
        product.put(1059, adnInfo.getAutoCloseType());
        product.put(1083, adnInfo.getPriceRatio((Map<String, String>) null));
        product.put(508, serverConfig.getSvSwitchStatus(getSlotKey(), adnInfo.getAdnName()));
        product.put(529, serverConfig.getAdnConfigInt(getSlotKey(), getAdnInfo().getAdnId(), "admob_cce_poi", 2));
        product.put(1045, requestContext.isBidding() ? 1 : 0);
        product.put(1054, adnInfo.isInsurance() ? 1 : 0);
        product.put(1071, adnInfo.getGroupId());
        product.put(528, getSlotKey());
        product.put(1006, false);
        // Key 1008 takes whatever isFalse returns, so subclasses can change it by overriding
        // isFalse.
        product.put(1008, isFalse());
        product.put(1009, this);
        product.put(1043, isSlideEnabled());
        long currentTime = System.currentTimeMillis();
        long dumbyCacheTime = AdAdapter.getCacheDuration(serverConfig, adnInfo);
        product.put(1005, currentTime);
        product.put(119, dumbyCacheTime);
        product.put(1077, currentTime + dumbyCacheTime);
        return product;
    }

    /**
     * Overridable value stored under product key 1008; false unless a subclass overrides it.
     */
    protected boolean isFalse() {
        return false;
    }

    public void setAdCallBack(AdCallBack adCallBack) {
        this.adCallBack = adCallBack;
    }

    public void setPriceCallBack(PriceCallBack priceCallBack) {
        this.priceCallBack = priceCallBack;
    }

    public AdCallBack getAdCallBack() {
        return adCallBack;
    }

    /**
     * Chooses the price source by bidding type: 1 sdk, 2 server, 3 ad body, then the
     * price-from-ad-body flag, then 4 config. Because the flag is checked before type 4, a type-4
     * source with the flag set takes the ad-body path. Any other type starts no timeout and gets
     * no callback; only the server path can return false, which becomes onPriceError.
     */
    @Override
    public void fetchPrice(final PriceCallBack priceCallBack) {
        this.priceCallBack = priceCallBack;
        boolean isContinue = true;
        if (1 == adnInfo.getBiddingType()) {
            isContinue = fetchPriceFromSdk();
        } else if (2 == adnInfo.getBiddingType()) {
            isContinue = fetchPriceFromServer();
        } else if (3 == adnInfo.getBiddingType()) {
            isContinue = fetchPriceFromAdBody();
        } else if (adnInfo.isPriceFromAdBody()) {
            isContinue = fetchPriceFromAdBody();
        } else if (4 == adnInfo.getBiddingType()) {
            isContinue = fetchPriceFromConfig();
        }
        if (!isContinue) {
            onPriceError();
        }
    }

    /**
     * 从 sdk 获取
     *
     * @return 是否继续后续流程
     */
    protected boolean fetchPriceFromSdk() {
        LogUtil.logSession("Noah-Core", requestContext.getSessionId(), requestContext.getSlotKey(), TAG,
                new String[]{"fetch price from sdk", "adn name:"
                        + adnInfo.getAdnName()
                        + " appKey: " + adnInfo.getAppKey()
                        + " placementId: " + adnInfo.getPlacementId()});
        sendPriceRequest();
        return true;
    }

    /**
     * 从广告体获取价格
     *
     * @return 是否继续后续流程
     */
    protected boolean fetchPriceFromAdBody() {
        LogUtil.logSession("Noah-Core", requestContext.getSessionId(), requestContext.getSlotKey(), TAG,
                new String[]{"fetch price from ad body", "adn name:"
                        + adnInfo.getAdnName()
                        + " appKey: " + adnInfo.getAppKey()
                        + " placementId: " + adnInfo.getPlacementId()});
        sendPriceRequest();
        return true;
    }

    /**
     * 从 Noah 服务器获取数据
     *
     * @return 是否继续后续流程
     */
    private boolean fetchPriceFromServer() {
        // Without a price fetcher it returns false before arming the timeout, and fetchPrice turns
        // that into onPriceError. With a fetcher, the timeout is armed before the server request
        // so that a slow response is cut off.
        LogUtil.logSession("Noah-Core", requestContext.getSessionId(), requestContext.getSlotKey(), TAG,
                new String[]{"fetch price from server", "adn name:"
                        + adnInfo.getAdnName()
                        + " appKey: " + adnInfo.getAppKey()
                        + " placementId: " + adnInfo.getPlacementId()});
        if (requestContext.getPriceFetcher() == null) {
            return false;
        }
        sendPriceRequest();
        requestContext.getPriceFetcher().fetchPrice(adnInfo, new ServerPriceCallBack() {
            @Override
            public void onSuccess(PriceInfo priceResult) {
                onPriceReceived(priceResult);
            }

            @Override
            public void onFailed() {
                onPriceError();
            }
        });
        return true;
    }

    /**
     * 从配置中获取
     *
     * @return 是否继续后续流程
     */
    protected boolean fetchPriceFromConfig() {
        // The timeout is armed and then cancelled at once, because the configured price is
        // delivered synchronously through onPriceReceived.
        LogUtil.logSession("Noah-Core", requestContext.getSessionId(), requestContext.getSlotKey(), TAG,
                new String[]{"fetch price from config", "adn name:"
                        + adnInfo.getAdnName()
                        + " appKey: " + adnInfo.getAppKey()
                        + " placementId: " + adnInfo.getPlacementId()});
        sendPriceRequest();
        onPriceReceived(new PriceInfo(adnInfo.getConfigPrice()));
        return true;
    }

    @Override
    public void notifyBid(BidResult bidResult) {
        if (adAdapters.isEmpty()) {
            return;
        }
        for (AdAdapter ad : adAdapters) {
            if (bidResult.winAdapters.contains(ad)) {
                LogUtil.log("Noah-Core", TAG, adnInfo.getAdnId() + " " + adnInfo.getPlacementId() + " bidding win");
                sendWinNotification(ad, (int) ad.getBidPrice());
            } else if (bidResult.lossAdapters.contains(ad)) {
                LogUtil.log("Noah-Core", TAG, adnInfo.getAdnId() + " " + adnInfo.getPlacementId() + " bidding loss");
                sendLossNotification(ad, (int) ad.getBidPrice(), -1);
            }
        }
    }

    /**
     * Empty by default; networks that report auction results override this and
     * sendLossNotification.
     */
    @Override
    public void sendWinNotification(AdAdapter adapter, int winPrice) {
    }

    @Override
    public void sendLossNotification(AdAdapter adapter, int winPrice, int secondPrice) {
    }

    /**
     * Sets the flag first, so any later onPriceReceived is dropped, then posts the callback with
     * whatever priceInfo holds, possibly null. A later onPriceError does not check the flag and
     * posts again, but once a delivery has cleared priceCallBack, later posts find it null and do
     * nothing.
     */
    private void onPriceTimeout() {
        LogUtil.logSession("Noah-Core", requestContext.getSessionId(), requestContext.getSlotKey(), TAG,
                new String[]{"fetch price timeout", "adn name:" + getAdnInfo().getAdnName()});
        priceTimedOut = true;
        postPriceCallBack();
        requestContext.reportEvent("adPriceTimeout", StatsHelper.buildParams(adnInfo, null));
    }

    private void cancelPriceTimeout() {
        ThreadUtil.removeRunnable(priceTimeoutTask);
    }

    private void postPriceTimeout() {
        // The per-adn config value "price_time_out" for this slot, 5000 when unset.
        int timeout = serverConfig.getAdnConfigInt(getSlotKey(), getAdnInfo().getAdnId(), "price_time_out", 5000);
        ThreadUtil.postDelayed(2, priceTimeoutTask, timeout);
    }

    /**
     * Marks status 2, so a late receive or error moves it to 4 or 3. Records stats and the error,
     * then calls onAdCallBack, which clears adCallBack, so a late result cannot call back a second
     * time.
     */
    protected void onLoadTimeout() {
        status = 2;
        LogUtil.logSession("Noah-Core", requestContext.getSessionId(), requestContext.getSlotKey(), TAG,
                new String[]{"load ad timeout", "adn name:" + getAdnInfo().getAdnName()});
        statsReporter.onLoadTimeout();
        reportError(AdError.TIMEOUT);
        reportAdError(AdError.TIMEOUT);
        requestContext.reportEvent("adTimeout", StatsHelper.buildParams(adnInfo, null));
        onAdCallBack();
    }

    private void cancelLoadTimeout() {
        ThreadUtil.removeRunnable(loadTimeoutTask);
    }

    private void postLoadTimeout() {
        // The delay comes from the adn's own load timeout, unlike the price timeout, which is read
        // from the server config.
        long timeout = adnInfo.getLoadTimeout();
        logInfo("post time out runnable, timeout: " + timeout);
        ThreadUtil.postDelayed(2, loadTimeoutTask, timeout);
    }

    protected void reportError(AdError error) {
        // The message gets an "adn:name/placement" suffix before it is added to the request's
        // error list; a null error is ignored.
        if (error != null) {
            error = error.appendMessage("adn:" + adnInfo.getAdnName() + "/" + adnInfo.getPlacementId());
            requestContext.addError(error);
        }
    }

    /**
     * Final so every price path arms the timeout and records the price-send stats in the same way;
     * each fetchPrice variant calls it first.
     */
    protected final void sendPriceRequest() {
        postPriceTimeout();
        statsReporter.onPriceSend();
        requestContext.reportEvent("adPriceSend", StatsHelper.buildParams(adnInfo, null));
    }

    protected final void onPriceReceived(PriceInfo priceResult) {
        // A price that arrives after the timeout is dropped entirely, so priceInfo keeps its
        // earlier value and no second callback is posted.
        if (priceTimedOut) return;
        priceInfo = priceResult;
        statsReporter.onPriceReceive();
        requestContext.reportEvent("adPriceReceive", StatsHelper.buildParams(adnInfo, null));
        cancelPriceTimeout();
        postPriceCallBack();
    }

    /**
     * Unlike onPriceReceived this does not check priceTimedOut; it cancels the timeout and posts
     * the callback.
     */
    protected final void onPriceError() {
        requestContext.reportEvent("adPriceError", StatsHelper.buildParams(adnInfo, null));
        cancelPriceTimeout();
        postPriceCallBack();
    }

    /**
     * Always records the WaStats request. Serial-level sources (bidding type 1) also record a
     * serial request; otherwise rerank-enabled sources record a request phase.
     */
    private void reportRequest() {
        List<AdnInfo> adSourceList = new ArrayList<>();
        adSourceList.add(adnInfo);
        WaStats.statAdRequest(requestContext, statsSessionId, adnInfo);
        if (isSerialLevel()) {
            SessionStats.statSerialRequest(requestContext, statsSessionId, adnInfo.getLayerMode(), adnInfo.getDomainType(), adSourceList, adnInfo.getAdnId());
        } else if (isReRankEnabled()) {
            SessionStats.statPhase(requestContext, statsSessionId, "phase_ad_request_get_asset_price", adnInfo, true);
        }
    }

    /**
     * Records a send with no server extra; subclasses that have server data can call onAdSend with
     * it instead.
     */
    protected void sendAdRequest() {
        onAdSend(null);
    }


    /**
     * Records the send in stats, the request event, an optional debug trace, a persisted "ad_send"
     * event and the test plug. It then resets the adn status to -1 with price -1.0.
     */
    protected void onAdSend(Map<String, String> serverExtra) {
        statsReporter.onAdSend();


        WaStats.statAdSend(requestContext, adnInfo, statsReporter, serverExtra);

        requestContext.reportEvent("adSend", StatsHelper.buildParams(adnInfo, null));

        String insuranceMsg = adnInfo.isInsurance() ? "ad send: [insurance] " : "ad send: ";
        // The trace strings are built only when debug logging is on. The local String named
        // adnInfo shadows the field, which is why the field is reached through this.adnInfo below.
        if (requestContext.getAdContext().getConfig().isDebugLogEnabled()) {
            String layerIndex = String.valueOf(adnInfo.getLayerIndex());
            String domain = adnInfo.getDomainMode() == 1 ? "串行域" : "并行域";
            String serialLevel = adnInfo.getLayerMode() == 1 ? "[串行层]" : "[并行层]";
            String staticPrice = "[优先级:" + adnInfo.getPriority() + "]";
            String adnInfo = "[" + this.adnInfo.getAdnName() + "]";
            String cacheItem = "[" + this.adnInfo.getCacheInfo() + "]";
            String placementId = "[" + this.adnInfo.getPlacementId() + "]";
            String bid = this.adnInfo.isPd() ? "[PD]" : "[RTB]";
            String msg = domain + " [" + layerIndex + " " + serialLevel + "] " + staticPrice + " " + bid + " " + adnInfo + " " + placementId + " " + this.adnInfo.getLevel() + " " + cacheItem;
            LogUtil.logTrace("Noah-Ad", this.adnInfo.getSlotKey(), new String[]{insuranceMsg + msg});
        }

        AdEvent adEvent = new AdEvent(getSlotKey(), "ad_send",
                adnInfo.getPlacementId(), null, null);
        AdEventDao.getInstance().insert(adEvent);
        SdkTestPlug.getInstance().addAdEvent(requestContext, 1);
        requestContext.updateAdnStatus(getAdnInfo(), -1, -1.0);
    }

    /**
     * 广告请求失败
     */
    protected void onLoadFailed(AdError error) {
        // With no adapter at all, the failure becomes an error without calling back. Otherwise it
        // counts as a receive of the adapters already held, also without a callback.
        if (adAdapter == null && adAdapters.isEmpty()) {
            onAdErrorInternal(error, false);
        } else {
            onAdReceived(false);
        }
    }

    /**
     * 广告请求成功
     */
    protected void onAdReceived(boolean needCallBack) {
        // Non-preload receive; the flag is passed on to AdMonitor.
        onAdReceivedInternal(needCallBack, false);
    }

    /**
     * Updates status, cancels the load timeout, reports the adapters, and builds the receive event
     * from the top adapter, or else the first queued one. It also updates the adn status with that
     * product's price, calls back when asked and informs AdMonitor.
     */
    protected void onAdReceivedInternal(boolean needCallBack, boolean isPreload) {
        statsReporter.onAdReceive();
        // A receive after the timeout (status 2) becomes 4; any other earlier status becomes 1.
        status = (status == 2) ? 4 : 1;
        cancelLoadTimeout();

        reportAdAdapters(getAdAdapters());

        Map<String, Object> params = StatsHelper.buildParams(adnInfo, adAdapter);
        // This local adapter variable shadows the raw ads list field for the rest of the method.
        AdAdapter ads = adAdapter;
        if (ads == null && !getAdAdapters().isEmpty()) {
            ads = getAdAdapters().get(0);
        }
        if (ads != null) {
            AdProduct product = ads.getAdProduct();
            params.put("adSdkDetail", product.getSdkDetail());
            if (product.getSdkExtraStats() != null) {
                params.put("adSdkExtraStats", product.getSdkExtraStats());
            }
            params.put("adSdkAssetsId", product.getAssetId());
            params.put("adTopViewType", product.getTopViewType());
            requestContext.updateAdnStatus(getAdnInfo(), 1, product.getPrice());

            String insuranceMsg = ads.getAdnInfo().isInsurance() ? "ad receive: [insurance] " : "ad receive: ";
            if (requestContext.getAdContext().getConfig().isDebugLogEnabled()) {
                String layerIndex = String.valueOf(adnInfo.getLayerIndex());
                String domain = adnInfo.getDomainMode() == 1 ? "串行域" : "并行域";
                String serialLevel = adnInfo.getLayerMode() == 1 ? "[串行层]" : "[并行层]";
                String staticPrice = "[优先级:" + adnInfo.getPriority() + "]";
                String adnInfo = "[" + this.adnInfo.getAdnName() + "]";
                String placementId = "[" + this.adnInfo.getPlacementId() + "]";
                String price = "[" + product.getPrice() + "]";
                String bid = this.adnInfo.isPd() ? "[PD]" : "[RTB]";
                // A positive cache time marks the product as served from cache rather than from
                // the network in the trace.
                String type = product.getCacheTime() > 0 ? "[cache]" : "[net]";
                String msg = domain + " [" + layerIndex + " " + serialLevel + "] " + staticPrice + " " + bid + " " + adnInfo + " " + placementId + " " + this.adnInfo.getLevel() + " " + type + " " + price;
                LogUtil.logTrace("Noah-Ad", this.adnInfo.getSlotKey(), new String[]{insuranceMsg + msg});
            }
        }
        requestContext.reportEvent("adReceive", params);

        if (needCallBack) {
            onAdCallBack();
        }
        SdkTestPlug.getInstance().addAdEvent(requestContext, 2);
        AdMonitor.getInstance().onAdReceive(getAdContext(), adnInfo, getAdAdapters(), isPreload);
    }

    protected void onAdError(AdError error) {
        // Errors from loadAd paths always call back, so the caller is told unless adCallBack was
        // already cleared.
        onAdErrorInternal(error, true);
    }

    /**
     * Sets status 3 after a timeout and 0 otherwise, records and reports the error, and cancels
     * the load timeout. It calls back when asked and finally sets the adn status to 0 with price
     * -1.0, after the callback.
     */
    protected void onAdErrorInternal(AdError error, boolean needCallBack) {
        status = (status == 2) ? 3 : 0;

        reportError(error);

        String insuranceMsg = adnInfo.isInsurance() ? "ad error: [insurance] " : "ad error: ";
        if (requestContext.getAdContext().getConfig().isDebugLogEnabled()) {
            String layerIndex = String.valueOf(adnInfo.getLayerIndex());
            String domain = adnInfo.getDomainMode() == 1 ? "串行域" : "并行域";
            String serialLevel = adnInfo.getLayerMode() == 1 ? "[串行层]" : "[并行层]";
            String staticPrice = "[优先级:" + adnInfo.getPriority() + "]";
            String adnInfo = "[" + this.adnInfo.getAdnName() + "]";
            String errorMsg = "[" + (error != null ? error.getErrorMessage() : "null") + "]";
            String placementId = "[" + this.adnInfo.getPlacementId() + "]";
            String bid = this.adnInfo.isPd() ? "[PD]" : "[RTB]";
            String msg = domain + " [" + layerIndex + " " + serialLevel + "] " + staticPrice + " " + bid + " " + adnInfo + " " + placementId + " " + errorMsg;
            LogUtil.logTrace("Noah-Ad", this.adnInfo.getSlotKey(), new String[]{insuranceMsg + msg});
        }

        cancelLoadTimeout();

        reportAdError(error);

        if (needCallBack) {
            onAdCallBack();
        }
        requestContext.updateAdnStatus(getAdnInfo(), 0, -1.0);
    }

    @Override
    public void retryLoadAd() {
    }

    protected void reportDemandSend(Map<String, String> serverExtra) {
        // Counts a single requested ad.
        reportDemandSendInternal(1, serverExtra);
    }

    /**
     * Records the demand send in WaStats and, with debug logging on, traces it with a "[demand]"
     * prefix.
     */
    protected void reportDemandSendInternal(int sendNum, Map<String, String> serverExtra) {
        WaStats.statDemandSend(requestContext, adnInfo, sendNum, serverExtra);

        if (requestContext.getAdContext().getConfig().isDebugLogEnabled()) {
            String layerIndex = String.valueOf(adnInfo.getLayerIndex());
            String domain = adnInfo.getDomainMode() == 1 ? "串行域" : "并行域";
            String serialLevel = adnInfo.getLayerMode() == 1 ? "[串行层]" : "[并行层]";
            String staticPrice = "[优先级:" + adnInfo.getPriority() + "]";
            String adnInfo = "[" + this.adnInfo.getAdnName() + "]";
            String cacheItem = "[" + this.adnInfo.getCacheInfo() + "]";
            String placementId = "[" + this.adnInfo.getPlacementId() + "]";
            String bid = this.adnInfo.isPd() ? "[PD]" : "[RTB]";
            String msg = domain + " [" + layerIndex + " " + serialLevel + "] " + staticPrice + " " + bid + " " + adnInfo + " " + placementId + " " + cacheItem;
            LogUtil.logTrace("Noah-Ad", this.adnInfo.getSlotKey(), new String[]{"ad send: [demand] " + msg});
        }
    }

    /**
     * Both branches report 1 sent and 1 received; a null product only means the product list
     * passed on is null.
     */
    protected void reportDemandReceive(Map<String, String> extras, AdProduct product) {
        if (product != null) {
            List<AdProduct> adProducts = new ArrayList<>();
            adProducts.add(product);
            reportDemandReceiveInternal(1, 1, extras, adProducts);
        } else {
            reportDemandReceiveInternal(1, 1, extras, null);
        }
    }

    /**
     * Every call also posts a successful demand result, even when no product could be built. For
     * example, two ads whose buildProduct calls both fail still report success with an empty list.
     */
    protected void reportDemandReceiveInternal(int sendCount, int receiveCount, Map<String, String> extras, List<AdProduct> adProducts) {
        WaStats.statDemandReceive(requestContext, adnInfo, sendCount, receiveCount, extras, adProducts);

        notifyDemandResult(true);

        if (requestContext.getAdContext().getConfig().isDebugLogEnabled()) {
            String layerIndex = String.valueOf(adnInfo.getLayerIndex());
            String domain = adnInfo.getDomainMode() == 1 ? "串行域" : "并行域";
            String serialLevel = adnInfo.getLayerMode() == 1 ? "[串行层]" : "[并行层]";
            String staticPrice = "[优先级:" + adnInfo.getPriority() + "]";
            String adnInfo = "[" + this.adnInfo.getAdnName() + "]";
            String cacheItem = "[" + this.adnInfo.getCacheInfo() + "]";
            String placementId = "[" + this.adnInfo.getPlacementId() + "]";
            String bid = this.adnInfo.isPd() ? "[PD]" : "[RTB]";
            String msg = domain + " [" + layerIndex + " " + serialLevel + "] " + staticPrice + " " + bid + " " + adnInfo + " " + placementId + " " + cacheItem;
            LogUtil.logTrace("Noah-Ad", this.adnInfo.getSlotKey(), new String[]{"ad receive: [demand] " + msg});
        }
    }


    protected void reportDemandError(AdError error, Map<String, String> extras) {
        // Records the demand error and posts a false result to demandCallBack.
        WaStats.statDemandError(requestContext, adnInfo, error, extras);

        notifyDemandResult(false);
    }

    protected void reportRetrySend() {
        // Logs and records that a retry request was sent for this slot and placement.
        RunLog.i(TAG, "[Noah-Ad][%s][%s]ad retry send", adnInfo.getSlotKey(), adnInfo.getPlacementId());
        WaStats.statRetrySend(requestContext, adnInfo);
    }

    protected void reportRetryReceive() {
        // Logs and records that a retry produced a result for this slot and placement.
        RunLog.i(TAG, "[Noah-Ad][%s][%s]ad retry receive", adnInfo.getSlotKey(), adnInfo.getPlacementId());
        WaStats.statRetryReceive(requestContext, adnInfo);
    }

    protected void checkAdVerify(String ext) {
        // The verifier answers asynchronously. On success the callback goes out with the current
        // adapters. On failure both adapter fields are cleared before onAdError, so its callback
        // reaches onAdnResult with null.
        AdVerifier.verify(adnInfo.getAdnId(), ext, requestContext, new AdVerifier.Callback() {
            @Override
            public void onResult(boolean isVerifySuc) {
                if (isVerifySuc) {
                    onAdCallBack();
                } else {
                    adAdapter = null;
                    adAdapters.clear();
                    onAdError(new AdError("sdk verify ad error"));
                }
            }
        });
    }

    /**
     * 在主线程回调竞价结果
     */
    protected final void postPriceCallBack() {
        // Posted rather than called directly, so the price callback always runs on the ThreadUtil
        // queue numbered 2. It passes this adn and then clears the callback, so each fetch round
        // delivers at most once.
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                if (priceCallBack != null) {
                    priceCallBack.onPriceResult(BaseAdn.this);
                }
                setPriceCallBack(null);
            }
        });
    }

    protected final void onAdCallBack() {
        // The decision depends only on the queue: with an empty queue, onAdnResult receives null
        // even when adAdapter is set. The callback is cleared after delivery so timeouts, errors
        // and verification cannot deliver twice.
        cancelLoadTimeout();
        if (adCallBack != null) {
            if (adAdapters == null || adAdapters.isEmpty()) {
                adCallBack.onAdnResult(requestContext, this, null);
            } else {
                adCallBack.onAdaptersReady(requestContext, getAdAdapters());
            }
            setAdCallBack(null);
        }
    }

    protected final void notifyDemandResult(final boolean success) {
        // The result is captured at post time; the runnable delivers only if a callback is still
        // set and then clears it.
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                if (demandCallBack != null) {
                    demandCallBack.onDemandResult(requestContext, success);
                    demandCallBack = null;
                }
            }
        });
    }

    /**
     * Only adapter.onShow is posted to the queue; the event record, repeat tracking, detective
     * event, test plug, debug toast and TSL notice run on the caller's thread. With a null adapter
     * the "ad_show" event is still stored without asset fields.
     */
    protected final void notifyAdShown(final AdAdapter adapter) {
        final AdProduct product;
        if (adapter != null) {
            ThreadUtil.post(2, new Runnable() {
                @Override
                public void run() {
                    LogUtil.logSession("Noah-Core", requestContext.getSessionId(), requestContext.getSlotKey(), TAG,
                            new String[]{"on ad shown", "adn name:" + adnInfo.getAdnName()});
                    adapter.onShow();
                }
            });
            product = adapter.getAdProduct();
        } else {
            product = null;
        }

        Map<String, String> adShowExtra = new HashMap<>();
        adShowExtra.put("session_id", requestContext.getSessionId());
        String assetId = null;
        String assetIdLevel = null;
        if (product != null) {
            assetId = product.getAdnAssetId();
            assetIdLevel = product.getAssetLevel();
            adShowExtra.put("interact_type", product.getInteractType());
            adShowExtra.put("ad_id", product.getAdId());
        }
        AdEvent adEvent = new AdEvent(getSlotKey(), "ad_show",
                getAdnInfo().getPlacementId(), assetId, assetIdLevel);
        AdEventDao.getInstance().insert(adEvent);

        RepeatAdManager.getInstance().onAdShow(adapter);
        DetectiveEvent detectiveEvent =
                new DetectiveEvent(1, adnInfo, adShowExtra);
        DetectiveManager.getInstance().addEvent(detectiveEvent);
        SdkTestPlug.getInstance().addAdEvent(requestContext, 3);
        if (SdkDebugEnvoy.getInstance() != null) {
            SdkDebugEnvoy.getInstance().toastAdnShow(adnInfo.getSlotKey(), adnInfo.getPlacementId());
        }

        TslManager.getInstance().onAdShow(adapter);
    }

    protected final void notifyDownloadStatusChanged(final AdAdapter adapter, final int status) {
        // A null adapter is ignored; otherwise the status change is posted to the adapter.
        if (adapter != null) {
            ThreadUtil.post(2, new Runnable() {
                @Override
                public void run() {
                    LogUtil.logSession("Noah-Core", requestContext.getSessionId(), requestContext.getSlotKey(), TAG,
                            new String[]{"app download status changed, status: " + status, "adn name:" + adnInfo.getAdnName()});
                    adapter.onDownloadStatusChanged(status);
                }
            });
        }
    }

    protected final void notifyAdClosed(final AdAdapter adapter) {
        // A null adapter is ignored; otherwise onClose is posted to the adapter.
        if (adapter != null) {
            ThreadUtil.post(2, new Runnable() {
                @Override
                public void run() {
                    LogUtil.logSession("Noah-Core", requestContext.getSessionId(), requestContext.getSlotKey(), TAG,
                            new String[]{"on ad closed", "adn name:" + adnInfo.getAdnName()});
                    adapter.onClose();
                }
            });
        }
    }

    protected final void notifyAdClicked(final AdAdapter adapter) {
        // A click with no click detail.
        notifyAdClickedWithInfo(adapter, (ClickInfo) null);
    }

    /**
     * recordClick runs on the caller's thread before onClick is posted, so the click is recorded
     * even before the adapter hears of it. The stored "user_click" event takes its slot field from
     * the product's placement id.
     */
    protected final void notifyAdClickedWithInfo(final AdAdapter adapter, final ClickInfo clickParam) {
        final AdProduct product;
        if (adapter != null) {
            adapter.recordClick();
            ThreadUtil.post(2, new Runnable() {
                @Override
                public void run() {
                    LogUtil.logSession("Noah-Core", requestContext.getSessionId(), requestContext.getSlotKey(), TAG,
                            new String[]{"on ad clicked", "adn name:" + adnInfo.getAdnName()});
                    adapter.onClick(clickParam);
                }
            });
            product = adapter.getAdProduct();
        } else {
            product = null;
        }
        Map<String, String> adClickExtra = new HashMap<>();
        adClickExtra.put("session_id", requestContext.getSessionId());

        String assetId = null;
        String assetIdLevel = null;
        String maasSlotKey = null;
        if (product != null) {
            assetId = product.getAdnAssetId();
            assetIdLevel = product.getAssetLevel();
            maasSlotKey = product.getPlacementId();
            adClickExtra.put("interact_type", product.getInteractType());
            adClickExtra.put("ad_id", product.getAdId());
        }
        AdEvent adEvent = new AdEvent(getSlotKey(), "user_click",
                maasSlotKey, assetId, assetIdLevel);
        AdEventDao.getInstance().insert(adEvent);

        DetectiveEvent detectiveEvent =
                new DetectiveEvent(4, adnInfo, adClickExtra);
        DetectiveManager.getInstance().addEvent(detectiveEvent);
        SdkTestPlug.getInstance().addAdEvent(requestContext, 4);

        ISdkViewTouchService viewTouchService = null;
        if (product != null) {
            viewTouchService = product.getViewTouchService();
        }
        if (viewTouchService != null) {
            // Reached only with a product from an adapter, so adapter is non-null here; the
            // vibration uses the adapter's own config.
            viewTouchService.vibrate(appContext, adapter.getVibrateConfig());
        }
    }

    /**
     * On the main thread the adapter is told directly; elsewhere the event is posted. Type 7 is
     * also sent to VideoDetective.onVideoStart with the adapter's slot key and adn id. A null
     * adapter skips everything.
     */
    protected void notifyAdEvent(final AdAdapter adapter, final int type, final Object extras) {
        if (adapter != null) {
            LogUtil.logSession("Noah-Core", requestContext.getSessionId(), requestContext.getSlotKey(), TAG,
                    new String[]{"on event:" + StatsHelper.getEventName(type), "adn name:" + adnInfo.getAdnName()});

            if (ThreadUtil.isMainThread()) {
                adapter.onEvent(type, extras);
            } else {
                ThreadUtil.post(2, new Runnable() {
                    @Override
                    public void run() {
                        adapter.onEvent(type, extras);
                    }
                });
            }

            if (7 == type) {
                VideoDetective.getInstance().onVideoStart(extras, adapter.getRequestContext().getSlotKey(), adapter.getAdnInfo().getAdnId());
            }
        }
    }

    /**
     * Returns a configured AtmosphereService only when "noah_atmosphere_swtich" is 1 and
     * "noah_atmosphere_url" is non-empty; otherwise null. Image, title, type and extra values come
     * from the overridable ad getters.
     */
    protected ISdkWebOverlayService createWebOverlayService(Object ad, String assetJs, String materialJs, String html, boolean isMaterialJs) {
        final int enableservice = requestContext.getAdContext().getConfig().getConfigInt(requestContext.getSlotKey(), "noah_atmosphere_swtich", 0);
        boolean isReportAtmosphereService = enableservice == 1;
        if (isReportAtmosphereService) {
            String atmosphereUrl = requestContext.getAdContext().getConfig().getConfigString(requestContext.getSlotKey(), "noah_atmosphere_url", "");
            if (CommonUtil.isNotEmpty(atmosphereUrl)) {
                AtmosphereService atmosphereService = new AtmosphereService(atmosphereUrl);
                atmosphereService.setHtml(html);
                atmosphereService.setMaterialJs(materialJs);
                atmosphereService.setAssetJs(assetJs);
                atmosphereService.setSourceType(1);
                atmosphereService.setAdnId(adnInfo.getAdnId());
                atmosphereService.setRequestId(requestContext.getRequestId());
                atmosphereService.setSlotKey(requestContext.getSlotKey());
                atmosphereService.setPrefetchMode(adnInfo.getPrefetchMode());
                atmosphereService.setImageWidth(getImageWidth(ad));
                atmosphereService.setImageHeight(getImageHeight(ad));
                atmosphereService.setImageType(getImageType(ad));
                atmosphereService.setExtraInfo(getExtraInfo(ad));
                atmosphereService.setPlacementId(adnInfo.getPlacementId());
                atmosphereService.setSessionId(requestContext.getSessionId());
                atmosphereService.setMaterialJsEnabled(isMaterialJs);

                atmosphereService.setTitle(getTitle(ad));
                atmosphereService.setAdType(getAdType(ad));
                atmosphereService.setExpectEcpm(adnInfo.getExpectEcpm());

                return atmosphereService;
            }
        }
        return null;
    }

    protected final Context getContext() {
        // Falls back to the application context when no activity is available.
        final Context context = getActivity();
        return context == null ? AdContext.getAppContext() : context;
    }

    private void reportAdAdapters(List<AdAdapter> adapters) {
        // The first adapter decides whether the asset path is tagged as an insurance receive or a
        // normal receive; an empty list records nothing.
        if (adapters.size() > 0) {
            AdAdapter adapter = adapters.get(0);
            if (adapter != null) {
                String assetPath = WaStats.buildAssetPath(adapters,
                        adapter.getAdnInfo().isInsurance() ? "ad_insurance_receive" : "ad_receive");
                WaStats.statAdReceive(requestContext, statsReporter, adapter, assetPath);
            }
        }
    }

    private void reportAdError(AdError error) {
        // The phase-result record under requestSessionId is written only for sources without
        // rerank; the WaStats error needs a non-null error.
        if (!isReRankEnabled()) {
            SessionStats.statPhaseResult(requestContext, requestSessionId, "phase_ad_receive_get_asset", adnInfo, 0, getAdAdapters());
        }
        if (error != null) {
            WaStats.statAdError(requestContext,
                    adnInfo, error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        }
    }

    private boolean isSerialLevel() {
        // Bidding type 1 counts as serial level for request stats.
        return adnInfo.getBiddingType() == 1;
    }

    private boolean isReRankEnabled() {
        return adnInfo.canUseRerank();
    }

    protected boolean isSlideEnabled() {
        return getAdContext().getConfig().isSlideEnabled(requestContext.getSlotKey());
    }

    @Override
    public final boolean isReadyForShow(AdAdapter adapter) {
        return isReadyForShowImpl();
    }

    public boolean isReadyForShowImpl() {
        // Needs both a top adapter and at least one raw ad.
        if (adAdapter != null) {
            T t = getFirstAd();
            return t != null;
        }

        return false;
    }

    /**
     * 是否使用广告源重排缓存
     */
    protected boolean useRerankCache() {
        // A per-adn ban wins. Otherwise the cache is used when the request asks for rerank-cache
        // mediation or only-cache mode applies.
        boolean forbidRerankCache = adnInfo.isRerankCacheForbidden();
        if (forbidRerankCache) {
            return false;
        }

        return requestContext.getRequestInfo().useRerankCacheMediation || isOnlyCacheLoad();
    }

    protected boolean isOnlyCacheLoad() {
        // Either the request flag or the slot config key, spelled as shown, set to 1; its default
        // -1 leaves the mode off.
        return requestContext.getRequestInfo().onlyRequestCache ||
                requestContext.getAdContext().getConfig().getConfigInt(getSlotKey(), "sdk_load_only_cahce", -1) == 1;
    }


    protected List<CacheItem> buildCacheItem(T t, Map<String, String> extra) {
        // Wraps one ad in a list so it goes through the same builder; null in, null out.
        if (t == null) {
            return null;
        }
        List<T> adList = new ArrayList<T>();
        adList.add(t);
        return buildCacheItems(adList, extra);

    }

    protected List<CacheItem> buildCacheItems(List<T> list, Map<String, String> extra) {
        // Null or empty input yields null rather than an empty list. Each ad gets its bid price
        // from getBidPrice and its expiry from getCacheExpireTime.
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<CacheItem> ads = new ArrayList<>();
        for (T t : list) {
            ads.add(new CacheItem.Builder()
                    .setSlotKey(adnInfo.getSlotKey()) // noah slot key
                    .setAdnId(adnInfo.getAdnId()) // 广告源Id
                    .setPlacementId(adnInfo.getPlacementId()) // 代码位Id
                    .setPrice(getBidPrice(t)) // 计算出的出价
                    .setCacheType(adnInfo.getCacheType()) // 缓存类型
                    .setAd(t) // 广告数据
                    .setDapPrice(adnInfo.getDapPrice())
                    .setExpireTime(getCacheExpireTime(t))
                    .setExtra(extra) // expand
                    .build());
        }
        return ads;
    }

    private long getCacheExpireTime(T t) {
        // A positive per-slot, per-adn, per-ad-type interval from CacheExpireHelper wins. For
        // example, 0 falls back to the adn's default cache expire time.
        long interval = CacheExpireHelper.getExpireTime(requestContext.getSlotKey(), getAdnInfo().getAdnId(), getAdType(t));
        if (interval > 0) {
            return interval;
        }
        return adnInfo.getCacheExpireTime();
    }

    @Override
    public void recycleRerankAd(AdAdapter adapter, Map<String, String> extra) {

    }

    @Override
    public void attachRecyleService(RecycleService recycleService) {
        this.recycleService = recycleService;
    }

    protected boolean needDownloadConfirm() {
        // Taken from the current request's info.
        return requestContext.getRequestInfo().needDownloadConfirm;
    }

    @Override
    public DownloadApkInfo getDownloadApkInfo(AdAdapter adapter) {
        if (adapter != null) {
            DownloadApkInfoTask downloadApkInfoTask = downloadTaskMap.get(adapter);
            if (downloadApkInfoTask != null) {
                return downloadApkInfoTask.getApkInfo();
            }

            if (downloadTask != null) {
                return downloadTask.getApkInfo();
            }
        }
        return null;
    }

    @Override
    public void fetchDownloadApkInfo(AdAdapter adapter, IFetchDownloadApkInfoCallback fetchDownloadApkInfoCallback) {
        if (adapter != null) {
            // This local variable shadows the field, so the fallback below reaches the shared task
            // through this.downloadTask.
            DownloadApkInfoTask downloadTask = this.downloadTaskMap.get(adapter);
            if (downloadTask != null) {
                downloadTask.fetchApkInfo(fetchDownloadApkInfoCallback);
            } else {
                if (this.downloadTask != null) {
                    this.downloadTask.fetchApkInfo(fetchDownloadApkInfoCallback);
                } else {
                    fetchDownloadApkInfoCallback.onFinish(null);
                }
            }
        } else {
            fetchDownloadApkInfoCallback.onFinish(null);
        }
    }

    @Override
    public void setDownloadConfirmListener(AdAdapter adapter, IDownloadConfirmListener downloadConfirmListener) {

    }

    @Override
    public int getApkDownloadStatus(AdAdapter adapter) {
        return -1;
    }

    public void destroy(AdAdapter adapter) {
        // Only drops the adapter's download task; ads, adapters and callbacks are left untouched.
        downloadTaskMap.remove(adapter);
    }

    protected AdTagInfo getAdTagInfo(T ad) {
        // Null by default, which leaves the tag and advertiser keys out of products built by
        // buildProduct.
        return null;
    }

    /**
     * Tag and advertiser text that buildProduct copies into the product when a subclass supplies
     * them.
     */
    public interface AdTagInfo {
        String getTag();

        String getAdvertiser();
    }
}
