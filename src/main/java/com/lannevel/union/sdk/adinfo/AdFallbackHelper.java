package com.lannevel.union.sdk.adinfo;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.Map;

/**
 * 反射取不到广告信息时，用 SDK 公开的扩展信息补全 AdRecord。
 */
final class AdFallbackHelper {

    /** 反射没有取到标题和包名 */
    static boolean isFallbackNeeded(AdRecord record) {
        return record != null && TextUtils.isEmpty(record.title) && TextUtils.isEmpty(record.packageName);
    }

    static void fill(Map<String, Object> extra, AdRecord record) {
        if (extra == null) {
            return;
        }
        record.title = text(extra.get("title"), record.title);
        record.packageName = text(extra.get("package_name"), record.packageName);
        record.appName = text(extra.get("app_name"), record.appName);
        record.imageUrl = text(extra.get("image_url"), record.imageUrl);
        record.landingUrl = text(extra.get("landing_url"), record.landingUrl);
        record.isApp = record.isApp || !TextUtils.isEmpty(record.packageName);
        if (extra.get("request_id") != null) {
            record.requestId = String.valueOf(extra.get("request_id"));
        }
    }

    static String text(Object value, String current) {
        return value == null || TextUtils.isEmpty(String.valueOf(value)) ? current : String.valueOf(value);
    }

    static void fillFallback(TTFullScreenVideoAd ad, AdRecord record) { fill(ad.getMediaExtraInfo(), record); }
    static void fillFallback(TTNativeExpressAd ad, AdRecord record) { fill(ad.getMediaExtraInfo(), record); }
    static void fillFallback(CSJSplashAd ad, AdRecord record) { fill(ad.getMediaExtraInfo(), record); }
    static void fillFallback(TTRewardVideoAd ad, AdRecord record) { fill(ad.getMediaExtraInfo(), record); }
    static void fillFallback(NativeExpressADView ad, AdRecord record) { fill(ad.getExtraInfo(), record); }
    static void fillFallback(RewardVideoAD ad, AdRecord record) { fill(ad.getExtraInfo(), record); }

    static void fillFallback(UnifiedInterstitialAD ad, AdRecord record, boolean fullScreen) {
        fill(ad.getExtraInfo(), record);
        record.adCategory = fullScreen ? 3 : record.adCategory;
    }

    /** 开屏没有公开的扩展信息，只标记信息缺失 */
    static void fillFallback(SplashAD ad, AdRecord record) {
        record.remark = "no_detail";
    }
}
