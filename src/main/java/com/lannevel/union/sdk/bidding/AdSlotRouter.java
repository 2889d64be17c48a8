/*
 * Configures a UnionAdSlot from an AdTypeInfo and hands it to the loader for that info's source,
 * with one entry point per format: feed/express, full-screen video and reward video. Each fill
 * method copies price, waterfall order, validity and fetch start time onto the slot. It then
 * matches the source string case-insensitively and sets the unit id before calling the loader, and
 * any source it does not match goes to the tt loader. preloadFullVideoAd works apart from these:
 * it gathers slot ids from the ADX manager, reports them to AdErrorReporter, then asks
 * AdCacheManager to preload waterfall video for a subset of them.
 */
package com.lannevel.union.sdk.bidding;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.init.AdxLoader;
import com.lannevel.union.sdk.init.BannerSdkLoader;
import com.lannevel.union.sdk.init.HuaweiAdSdk;
import com.lannevel.union.sdk.init.IqyAdLoader;
import com.lannevel.union.sdk.init.KsLoader;
import com.lannevel.union.sdk.init.NoahAdapter;
import com.lannevel.union.sdk.init.OppoAdHelper;
import com.lannevel.union.sdk.init.PddRewardVideoHelper;
import com.lannevel.union.sdk.init.SigmobAdBridge;
import com.lannevel.union.sdk.init.SspAdManager;
import com.lannevel.union.sdk.init.ToutiaoAdLoader;
import com.lannevel.union.sdk.init.VivoAdBridge;
import com.lannevel.union.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位填充路由器。
 * 根据 AdTypeInfo 来源将 UnionAdSlot 分发到对应的 SDK Loader。
 */
public final class AdSlotRouter {

    /** 设置模板宽度后按来源填充广告位 */
    public static void fillSlot(UnionAdSlot adslot, AdRequest request, AdTypeInfo typeInfo) {
        // The source picks the loader below; unitId is applied to the slot in every branch,
        // including the fallback.
        String adSource = typeInfo.getSource();
        String unitId = typeInfo.getUnitId();
        adslot.setCpm(typeInfo.getCpm());
        // The waterfall sort value is stored as text, e.g. 3 becomes "3".
        adslot.setWf_sort(typeInfo.getWf_sort() + "");
        adslot.setValid_time(typeInfo.getValid_time());
        // Marks the request as full-screen; fillPlacementSlot never sets this flag.
        adslot.setIs_fs("1");
        // Records when the fetch began, before any loader is called.
        adslot.setStartFetchTime(System.currentTimeMillis());
        // Express width is the screen width in dp less 20, e.g. a 360 dp wide screen gives 340 dp;
        // only this fill method sets it.
        adslot.setExpressViewWidth(UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext()) - 20.0F);
        // Only the gdt branch also sets an app id, read from the tool under the key "gdt".
        if ("gdt".equalsIgnoreCase(adSource)) {
            adslot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adslot.setUnitId(unitId);
            BannerSdkLoader.loadFeedVideo(adslot, request);
        } else if ("tt".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            ToutiaoAdLoader.loadFullScreenFeed(adslot, request);
        } else if ("ssp".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            SspAdManager.loadFullScreenExpress(adslot, request);
        } else if ("ks".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            KsLoader.loadFeedVideo(adslot, request);
        } else {
            adslot.setUnitId(unitId);
            ToutiaoAdLoader.loadFullScreenFeed(adslot, request);
        }
    }

    /** 全屏广告位填充 */
    public static void fillExtendedSlot(UnionAdSlot adslot, AdRequest request, AdTypeInfo typeInfo) {
        // Same setup as fillSlot without the express width; the source list adds vv, smb and iqy.
        String adSource = typeInfo.getSource();
        String unitId = typeInfo.getUnitId();
        adslot.setCpm(typeInfo.getCpm());
        adslot.setWf_sort(typeInfo.getWf_sort() + "");
        adslot.setValid_time(typeInfo.getValid_time());
        adslot.setIs_fs("1");
        adslot.setStartFetchTime(System.currentTimeMillis());
        if ("gdt".equalsIgnoreCase(adSource)) {
            adslot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adslot.setUnitId(unitId);
            BannerSdkLoader.loadFullScreenVideo(adslot, request);
        } else if ("tt".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            ToutiaoAdLoader.loadFullScreenVideo(adslot, request);
        } else if ("ssp".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            SspAdManager.loadFullScreenVideo(adslot, request);
        } else if ("ks".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            KsLoader.loadFullScreenVideo(adslot, request);
        } else if ("vv".equalsIgnoreCase(adSource)) {
            // vv also needs an app id, looked up under "vv".
            adslot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
            adslot.setUnitId(unitId);
            VivoAdBridge.loadInterstitialAd(adslot, request);
        } else if ("smb".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            SigmobAdBridge.loadInterstitialVideo(adslot, request);
        } else if ("iqy".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            IqyAdLoader.loadFullScreenVideo(adslot, request);
        } else {
            adslot.setUnitId(unitId);
            ToutiaoAdLoader.loadFullScreenVideo(adslot, request);
        }
    }

    /** 汇总相关广告位 ID 并预加载瀑布流视频广告 */
    public static void preloadFullVideoAd(AdRecord record) {
        // Exceptions while reading ids or preloading are only logged and not rethrown to the
        // caller.
        try {
            // preloadSlotIdList holds the ids actually preloaded; realSlotIdList also carries the
            // bidding, highest and other slot ids and goes to the error reporter.
            List<Long> preloadSlotIdList = new ArrayList<>();
            List<Long> realSlotIdList = new ArrayList<>();
            long bidSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long biddingOutVideoSlotId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
            long biddingOutFullVideoSlotId = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
            // When the record's slot is one of the five manager slots and it has a positive
            // fallback, the fallback id is used instead; e.g. slotId equal to bidSlotId with
            // fallbackSlotId 7 puts 7 first in both lists. Otherwise the record's own slot id is
            // used, including when the fallback is zero.
            if ((bidSlotId == record.slotId || highSlotId == record.slotId || otherSlotId == record.slotId || biddingOutFullVideoSlotId == record.slotId || biddingOutVideoSlotId == record.slotId)
                    && record.fallbackSlotId > 0) {
                preloadSlotIdList.add(record.fallbackSlotId);
                realSlotIdList.add(record.fallbackSlotId);
            } else {
                preloadSlotIdList.add(record.slotId);
                realSlotIdList.add(record.slotId);
            }
            // Ids of zero or below count as unset and are skipped here and in every check after.
            if (biddingOutVideoSlotId > 0) {
                preloadSlotIdList.add(biddingOutVideoSlotId);
                realSlotIdList.add(biddingOutVideoSlotId);
            }
            if (biddingOutFullVideoSlotId > 0) {
                preloadSlotIdList.add(biddingOutFullVideoSlotId);
                realSlotIdList.add(biddingOutFullVideoSlotId);
            }
            // From here on ids go only to realSlotIdList and are not preloaded.
            if (bidSlotId > 0) {
                realSlotIdList.add(bidSlotId);
            }
            if (highSlotId > 0) {
                realSlotIdList.add(highSlotId);
            }
            if (otherSlotId > 0) {
                realSlotIdList.add(otherSlotId);
            }
            // Ids are reported before preloading starts; only preloadSlotIdList is passed on to
            // the cache manager.
            AdErrorReporter.updateSlotIds(realSlotIdList);
            AdCacheManager.getInstance().preLoadWfVideoAd(0L, preloadSlotIdList, true);
        } catch (Exception e) {
            Log.d("UAD_LOG", "preloadFullVideoAd errorr:" + e.getMessage());
        }
    }

    /** 激励视频广告位填充 */
    public static void fillPlacementSlot(UnionAdSlot adslot, AdRequest request, AdTypeInfo typeInfo) {
        String adSource = typeInfo.getSource();
        String unitId = typeInfo.getUnitId();
        // Only this fill method copies the placement id, and unlike the other two it leaves is_fs
        // untouched.
        adslot.setPlacementId(typeInfo.getPlacementId());
        adslot.setCpm(typeInfo.getCpm());
        adslot.setWf_sort(typeInfo.getWf_sort() + "");
        adslot.setValid_time(typeInfo.getValid_time());
        adslot.setStartFetchTime(System.currentTimeMillis());
        // adx and ctest share one branch: they also copy rpm and pass the source name itself plus
        // the request's listeners and buffer flag straight to the ADX loader.
        if ("adx".equalsIgnoreCase(adSource) || "ctest".equalsIgnoreCase(adSource)) {
            adslot.setRpm(typeInfo.getRpm());
            adslot.setUnitId(unitId);
            AdxLoader.loadAdxRewardVideo(adslot, adSource, request.rewardListener, request.callback, request.isBuff);
        } else if ("gdt".equalsIgnoreCase(adSource)) {
            adslot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adslot.setUnitId(unitId);
            BannerSdkLoader.loadRewardVideo(adslot, request);
        } else if ("ssp".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            SspAdManager.loadRewardVideo(adslot, request);
        } else if ("pdd".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            // pdd and hw take the listeners as separate arguments, with an empty string as the
            // fourth.
            PddRewardVideoHelper.loadRewardVideoAd2(adslot, request.rewardListener, request.callback, "", request.isBuff);
        } else if ("tt".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            ToutiaoAdLoader.loadRewardVideo(adslot, request);
        } else if ("ks".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            KsLoader.loadRewardVideo(adslot, request);
        } else if ("vv".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            VivoAdBridge.loadRewardVideoAd(adslot, request);
        } else if ("op".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            OppoAdHelper.loadRewardVideoAd(adslot, request);
        } else if ("hw".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            HuaweiAdSdk.loadRewardAd(adslot, request.rewardListener, request.callback, "", request.isBuff);
        } else if ("noah".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            NoahAdapter.loadRewardVideoAd(adslot, request);
        } else if ("smb".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            SigmobAdBridge.loadRewardVideo(adslot, request);
        } else if ("iqy".equalsIgnoreCase(adSource)) {
            adslot.setUnitId(unitId);
            IqyAdLoader.loadRewardVideo(adslot, request);
        } else {
            adslot.setUnitId(unitId);
            ToutiaoAdLoader.loadRewardVideo(adslot, request);
        }
    }
}
