package com.lannevel.union.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.waterfall.AdLoadCallback;

/**
 * 华为广告SDK初始化
 */
public final class HuaweiAdSdk {

    private static boolean initialized = false;


    /**
     * 初始化SDK
     *
     * @param context 应用上下文
     * @param appId   应用ID
     */
    public static void init(final Context context, final String appId) {
        try {
            if (!TextUtils.isEmpty(appId) && !initialized) {
                HwAds.init(context);
                initialized = true;
                AdEventReporter.reportInit("hw", 1, "");
                BLogger.d("UAD_LOG", "华为SDK初始化成功", true);
            }
        } catch (Exception e) {
            AdEventReporter.reportInit("hw", 0, e.getMessage() != null ? e.getMessage() : "");
            BLogger.e("UAD_LOG", "华为SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * 加载HW激励视频广告
     *
     * @param adSlot             广告位配置
     * @param listener           广告回调监听
     * @param rewardVideoAdCache 广告缓存
     * @param waterfallType      广告瀑布流层级
     * @param isPreload          是否预加载
     */
    public static void loadRewardAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                    final AdLoadCallback rewardVideoAdCache, final String waterfallType, final boolean isPreload) {
        if (adSlot != null && initialized) {
            adSlot.setAdCount(1);
            BLogger.d("UAD_LOG", "请求HW激励视频广告 unitId=" + adSlot.getUnitId(), !isPreload);
            AdEventReporter.reportRequest(adSlot, "hw", isPreload);
            final RewardAd rewardedAd = new RewardAd(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId());
            rewardedAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
                @Override
                public void onRewardAdFailedToLoad(int errorCode) {
                    if (listener != null) {
                        listener.onError(errorCode, "");
                    }

                    if (isPreload) {
                        if (rewardVideoAdCache != null) {
                            rewardVideoAdCache.onLoadFailed("hw");
                        }
                    } else {
                        AdEventReporter.reportError(adSlot.getSlotId(), "hw", errorCode, "");
                    }

                    BLogger.e("UAD_LOG", "请求HW激励视频广告错误" + errorCode, true);
                }

                @Override
                public void onRewardedLoaded() {
                    AdRecord adRecord = new AdRecord(adSlot.getSlotId(), adSlot.getUnitId());
                    adRecord.adSource = "hw";
                    adRecord.adCategory = 3;
                    adRecord.origin = waterfallType;
                    adRecord.cpm = adSlot.getCpm();
                    adRecord.ecpmScore = adSlot.getWf_switch();
                    adRecord.wfSort = adSlot.getWf_sort();
                    adRecord.validTime = adSlot.getValid_time();
                    RewardVideoAdWrapper rewardVideoAd = new RewardVideoAdWrapper(adRecord, "hw");
                    rewardVideoAd.huaweiAd = rewardedAd;
                    AdEventReporter.reportLoaded(adRecord);

                    if (isPreload && rewardVideoAdCache != null) {
                        rewardVideoAdCache.onAdCached(rewardVideoAd);
                    } else if (listener != null) {
                        listener.onLoad(rewardVideoAd);
                    }

                    BLogger.d("UAD_LOG", "请求HW激励视频广告成功", true);
                }
            });
        } else {
            if (listener != null) {
                listener.onError(60006, "请求HW激励视频广告错误");
            }

            if (isPreload) {
                if (adSlot != null) {
                    adSlot.getSlotId();
                }
                if (rewardVideoAdCache != null) {
                    rewardVideoAdCache.onLoadFailed("hw");
                }
            } else {
                AdEventReporter.reportError(adSlot != null ? adSlot.getSlotId() : 0L, "hw", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求HW激励视频广告错误60006", true);
        }
    }
}
