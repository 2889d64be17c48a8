/*
 * Stand-in for the Noah SDK's (com.elravo) Huichuan ADN (adn id 8), a BaseAdn subclass. It makes
 * its ads from the creatives in the slot config (parsed with fastjson), sizes their images with
 * HcAdUtil, fires their track URL lists (HcAdUtil.parseUrlList) on show, click, close and bid
 * notices, and sends the dislike feedback (FeedbackConfig) of an ad the user closed as disliked, a
 * native ad's close, to the slot's feedback_url.
 */
package com.elravo.adn.huichuan;

import com.elravo.adn.base.utils.UrlUtil;
import com.elravo.adn.custom.feedback.FeedbackConfig;
import com.elravo.adn.huichuan.data.AdData;
import com.elravo.adn.huichuan.utils.HcAdUtil;
import com.elravo.adn.huichuan.utils.http.HttpCallback;
import com.elravo.adn.huichuan.utils.http.HttpHelper;
import com.elravo.api.AdError;
import com.elravo.api.DownloadApkInfo;
import com.elravo.external.fastjson.JSON;
import com.elravo.external.fastjson.TypeReference;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdProduct;
import com.elravo.sdk.business.adn.AdnFetcher;
import com.elravo.sdk.business.adn.BaseAdn;
import com.elravo.sdk.business.adn.PriceInfo;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.download.DownloadApkInfoTask;
import com.elravo.sdk.business.engine.RequestContext;
import com.elravo.sdk.business.render.SdkRenderUtil;
import com.elravo.sdk.util.ThreadHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HcAdn extends BaseAdn<AdData> implements AdAdapter.Actions {
    private static final HttpCallback TRACK_LOG = new HttpCallback() {
        @Override
        public void onFailure(Throwable error, String url) {
            RunLog.e("Noah-Hc", "track fail %s %s", url, error);
        }

        @Override
        public void onBodyReceived(int statusCode, byte[] data, int dataLength) {
        }
    };
    private final Map<AdAdapter, AdData> data = new ConcurrentHashMap<>();

    public HcAdn(AdnInfo adnInfo, RequestContext requestContext) {
        super(adnInfo, requestContext);
    }

    @Override
    protected void fetchAd(AdnFetcher.Params<AdData> request) {
        JSONArray creatives = adnInfo.getAds();
        List<AdData> ads = new ArrayList<>();
        int width = SdkRenderUtil.getDeviceWidth(request.context);
        for (int i = 0; creatives != null && i < creatives.length() && ads.size() < request.count; i++) {
            AdData ad = JSON.parseObject(creatives.optString(i), new TypeReference<AdData>() {
            });
            HcAdUtil.resolveImageResolutions(ad, width, 0);
            ads.add(ad);
        }
        if (ads.isEmpty()) {
            request.callback.onError(new AdError(-1, "huichuan no fill"));
        } else {
            request.callback.onAdLoaded(ads);
        }
        request.callback.onFinish();
    }

    @Override
    protected void onAdsLoaded(List<AdData> ads) {
        for (AdData ad : ads) {
            AdAdapter adapter = new AdAdapter(this, requestContext, buildProduct(ad, ads.size()));
            if (HcAdUtil.isDownloadAction(ad)) {
                downloadTaskMap.put(adapter, new DownloadApkInfoTask(apkInfo(ad)));
            }
            data.put(adapter, ad);
            adAdapters.add(adapter);
        }
        adAdapter = adAdapters.peek();
    }

    @Override
    protected AdProduct buildProduct(AdData ad, int count) {
        AdProduct product = super.buildProduct(ad, count);
        product.put(100, ad.nativeAd.title);
        product.put(101, ad.nativeAd.description);
        product.put(103, ad.nativeAd.iconUrl);
        product.put(104, ad.nativeAd.imageUrl);
        product.put(1206, ad.actionInfo == null ? "" : ad.actionInfo.action);
        product.put(1207, ad.adId);
        return product;
    }

    /** 价格来自广告体：素材出价乘以价格系数 */
    @Override
    protected boolean fetchPriceFromAdBody() {
        super.fetchPriceFromAdBody();
        AdData ad = getFirstAd();
        if (ad == null) {
            return false;
        }
        onPriceReceived(new PriceInfo(getDiscountedPrice(ad)));
        return true;
    }

    @Override
    protected double getOriginPrice(Object ad) {
        return ((AdData) ad).price;
    }

    @Override
    protected int getAdType(Object ad) {
        return SdkRenderUtil.parseInt(((AdData) ad).style, -1);
    }

    @Override
    protected String getTitle(Object ad) {
        return ((AdData) ad).nativeAd.title;
    }

    @Override
    protected int getImageWidth(Object ad) {
        return SdkRenderUtil.parseInt(UrlUtil.getQueryParameter(((AdData) ad).nativeAd.imageUrl, "width"), -1);
    }

    @Override
    protected int getImageHeight(Object ad) {
        return SdkRenderUtil.parseInt(UrlUtil.getQueryParameter(((AdData) ad).nativeAd.imageUrl, "height"), -1);
    }

    /** 广告内容：宿主经 AdProduct 的 1021 读取 */
    @Override
    protected AdTagInfo getAdTagInfo(final AdData ad) {
        Map<String, Object> content = new HashMap<>();
        content.put("title", ad.nativeAd.title);
        content.put("app_name", ad.nativeAd.appName);
        content.put("developer", ad.nativeAd.developer);
        content.put("version_name", ad.nativeAd.versionName);
        content.put("img_1", ad.nativeAd.imageUrl);
        content.put("logo_url", ad.nativeAd.iconUrl);
        content.put("1_video_duration", "0");
        content.put("market_direct_url", HcAdUtil.getFirstUrl(ad));
        final String tag = new JSONObject(Map.of("ad_content", new JSONObject(content))).toString();
        return new AdTagInfo() {
            @Override
            public String getTag() {
                return tag;
            }

            @Override
            public String getAdvertiser() {
                return ad.nativeAd.developer;
            }
        };
    }

    private static DownloadApkInfo apkInfo(AdData ad) {
        DownloadApkInfo info = new DownloadApkInfo();
        info.appName = ad.nativeAd.appName;
        info.authorName = ad.nativeAd.developer;
        info.versionName = ad.nativeAd.versionName;
        info.privacyAgreementUrl = ad.nativeAd.privacyUrl;
        info.permissionUrl = ad.nativeAd.permissionUrl;
        info.functionDescUrl = ad.nativeAd.functionDescUrl;
        info.iconUrl = ad.nativeAd.iconUrl;
        return info;
    }

    /** 上报：type 0 点击，1 曝光，2 关闭，3 行为（竞价结果） */
    private void track(AdAdapter adapter, int type, final String extra) {
        List<String> urls = HcAdUtil.parseUrlList(data.get(adapter), type);
        for (int i = 0; urls != null && i < urls.size(); i++) {
            final String url = urls.get(i) + extra;
            ThreadHelper.post(0, () -> HttpHelper.request(url, TRACK_LOG));
        }
    }

    @Override
    public void show(AdAdapter adapter) {
        track(adapter, 1, "");
        notifyAdShown(adapter);
    }

    @Override
    public void click(AdAdapter adapter) {
        track(adapter, 0, "");
        notifyAdClicked(adapter);
    }

    @Override
    public void close(AdAdapter adapter, boolean dislike) {
        track(adapter, 2, "");
        String url = serverConfig.getConfigString(getSlotKey(), "feedback_url", "");
        if (dislike && !url.isEmpty()) {
            final FeedbackConfig feedback = new FeedbackConfig().setFeedbackUrl(url).setFeedbackType(1).setTitle("不感兴趣").setAdapter(adapter).copy();
            ThreadHelper.post(0, () -> HttpHelper.request(feedback.getFeedbackUrl() + "?type=" + feedback.getFeedbackType()
                    + "&ad_id=" + feedback.getAdapter().getAdProduct().getAdId(), TRACK_LOG));
        }
        notifyAdClosed(adapter);
    }

    @Override
    public void event(AdAdapter adapter, int type) {
        notifyAdEvent(adapter, type, null);
    }

    @Override
    public void sendWinNotification(AdAdapter adapter, int winPrice) {
        track(adapter, 3, "&bid=win&price=" + winPrice);
    }

    @Override
    public void sendLossNotification(AdAdapter adapter, int winPrice, int reason) {
        track(adapter, 3, "&bid=loss&price=" + winPrice + "&reason=" + reason);
    }
}
