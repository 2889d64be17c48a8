/*
 * Builds a flat record of one loaded ad (slot, network code, placement category, title, app
 * package, landing link, image, video and price fields) by reaching into each network SDK's own ad
 * object through reflection. Each createFromXxx factory does four things: it makes a record from
 * the slot id and unit id, which also gets a fresh uuid; it sets adSource and adCategory; it
 * follows a fixed chain of private fields down to a material object, JSON object or map; and it
 * hands that to one of the shared private fillers, which copy values onto the record. Most
 * reflection failures are caught and logged, and the record is returned with whatever fields had
 * already been set. Several factories then ask AdFallbackHelper to fill gaps when isFallbackNeeded
 * says so. toString serializes a subset of fields to JSON, and every factory logs that result.
 */
package com.lannevel.union.sdk.adinfo;

import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.norvabex.sspsdk.IQyFullScreenAd;
import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.elravo.api.NativeAd;
import com.elravo.api.RewardedVideoAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

// 通过反射从各广告 SDK 的内部对象中读取广告素材信息
public final class AdRecord {
    /**
     * Set only by the two-argument constructor. Every factory passes its caller's long straight
     * through to it.
     */
    public long slotId;
    public String adSource;
    /**
     * Most factories hard-code this value. createFromTtFullScreen stores the caller's value
     * instead. createFromGdtExpress picks 3 or 0 from its flag. createFromTtDrawFeed overwrites
     * the 0 set by createFromTtFeed with 3.
     */
    public int adCategory; // 0 信息流等 2 开屏 3 激励/全屏
    private String appId;
    public String unitId;
    public String tag;
    public int errorCode;
    public String origin = "";
    public String appInfo = "";
    public String webInfo = "";
    /**
     * A random UUID assigned in the two-argument constructor, so each factory call gets a distinct
     * id. The no-argument constructor leaves it null, and toString then omits the "uuid" key.
     */
    public String uuid;
    public long loadTime;
    public boolean checked;
    /**
     * What this holds depends on the source. TT factories store getInteractionType(). The KS
     * reflective paths replace it with adOperationType. The GDT paths set it first from
     * "real_adtype" in fillFromJsonExt, and some then overwrite it with getAdPatternType().
     */
    public int interactionType;
    public String title = "";
    public String buttonTitle;
    public String landingUrl = "";
    public String packageName = "";
    public String appName = "";
    /**
     * Usually derived as "packageName is non-empty". The TT factories first set it from
     * interactionType == 4, and the KS full-screen and reward factories from interactionType == 1;
     * a filler that reaches a package name then overwrites it.
     */
    public boolean isApp;
    public int layoutType;
    public String videoUrl = "";
    /**
     * Kept in milliseconds. Sources that give seconds are multiplied by 1000, so a KS
     * videoDuration of 15 becomes 15000.0, and a JSON "duration" of "12.5" becomes 12500.0.
     */
    public double videoDuration;
    /**
     * Filled from the OPPO and GDT "V0" field, the TT "t" field or the vivo "I" field. The default
     * "" stays when the lookup fails; a successful lookup can store null, and toString then drops
     * the key.
     */
    public String demoUrl = "";
    // 多图时以分号分隔
    public String imageUrl = "";
    public String corporationName;
    public String appIconUrl;
    public String remark = "";
    public float ecpmFloat;
    /**
     * Together with ecpm below, this is set only by the GDT factories, from the SDK's
     * getECPMLevel() and getECPM(), after reflection has run.
     */
    public String ecpmLevel = "";
    public int ecpm;
    // 穿山甲 pro_type，缺省为 -1
    public int proType = -1;

    public String appVersion;
    public String appCategory;
    public float rate;
    public int pageIndex;
    public boolean autoPlay;
    public int retCode;
    public String extra;
    public int cacheState;
    public boolean loaded;
    public boolean installed;
    public boolean enabled;
    public boolean visible;
    public int loadState = 0;
    public int bidFloor;
    /**
     * A string that defaults to "0". toString writes it out under the key "cpm".
     */
    public String cpm = "0";

    public String ecpmPrice = "0";
    public String ecpmRank = "0";
    public String ecpmTier = "0";
    public String ecpmScore = "0";

    public String ecpmBase = "0";
    /**
     * Defaults to "-1". toString emits it as "wf_sort".
     */
    public String wfSort = "-1";
    public String ecpmAdjust = "0";
    public int retryTimes = 0;
    public int priorityLevel = 1;
    public long validTime;
    public int sortIndex;

    public long expireTime = -1L;
    public double price = 0.0d;
    public boolean reported;
    /**
     * Holds the name() of an enum read by reflection in the OPPO reward path and the GDT
     * interstitial and reward paths. It stays null elsewhere, and toString then drops
     * "gdt_ad_type".
     */
    public String gdtAdType;
    public int slotType;
    /**
     * The source varies by network: "request_id" from TT media extras or GDT extra info, "llsid"
     * for KS, "impressionId" for iQiyi, getSessionId() for noah, and getAdDataForKey("request_id")
     * for Baidu reward.
     */
    public String requestId;
    public long fallbackSlotId;
    public boolean biddingWin;
    public boolean cached;
    /**
     * The JSON string that parseKsAdInfo assembles from creative, advertiser and material extras.
     * It is written only when that whole parse finishes without an exception.
     */
    public String bxInfo;
    /**
     * Read from the "tag_id" entry of TT getMediaExtraInfo(). The cast to String throws if the
     * entry has another type, and the enclosing catch then skips the rest of that factory's
     * reflection.
     */
    public String tagId;

    private double cost = 0.0d;
    /**
     * Leaves slotId 0 and unitId and uuid null. fillGdtExpressTemplate can be used on such a
     * record because it never touches those fields.
     */
    public AdRecord() {
    }

    /**
     * Used by every createFromXxx factory. A new random uuid is generated each time, so two
     * records for the same slot and unit still differ in uuid.
     */
    public AdRecord(long j, String str) {
        this.slotId = j;
        this.unitId = str;
        this.uuid = UUID.randomUUID().toString();
    }

    /**
     * Reads a KS AdInfo through getFieldValue, which returns null instead of throwing for a
     * missing field. Each of the four sub-objects is guarded by a null check. Extras that have no
     * record field of their own are collected into a JSONObject, which ends up in bxInfo.
     */
    private static void parseKsAdInfo(Object obj, AdRecord adRecord) {
        try {
            JSONObject jSONObject = new JSONObject();
            Object fieldValue = getFieldValue(obj, "adBaseInfo");
            if (fieldValue != null) {
                // Objects.toString with "" keeps title, packageName and appName empty when the
                // field is absent. The String.valueOf calls further down produce the literal text
                // "null" instead.
                adRecord.title = java.util.Objects.toString(getFieldValue(fieldValue, "adDescription"), "");
                adRecord.packageName = java.util.Objects.toString(getFieldValue(fieldValue, "appPackageName"), "");
                adRecord.isApp = !TextUtils.isEmpty(adRecord.packageName);
                adRecord.appName = java.util.Objects.toString(getFieldValue(fieldValue, "appName"), "");
                // Unboxing a null adOperationType throws. The outer catch then skips everything
                // after this point, including landingUrl, materials and bxInfo, although fields
                // already assigned keep their values.
                adRecord.interactionType = ((Integer) getFieldValue(fieldValue, "adOperationType")).intValue();
                adRecord.appCategory = String.valueOf(getFieldValue(fieldValue, "appCategory"));
                // corporationName goes both into this JSON and, below, into the record field. Only
                // creativeId, rawUserName, userId, photoId and webpCoverUrl exist solely in
                // bxInfo.
                jSONObject.put("creativeId", String.valueOf(getFieldValue(fieldValue, "creativeId")));
                jSONObject.put("corporationName", String.valueOf(getFieldValue(fieldValue, "corporationName")));
                adRecord.appVersion = String.valueOf(getFieldValue(fieldValue, "appVersion"));
                adRecord.corporationName = String.valueOf(getFieldValue(fieldValue, "corporationName"));
                adRecord.appIconUrl = String.valueOf(getFieldValue(fieldValue, "appIconUrl"));
            }
            Object fieldValue2 = getFieldValue(obj, "adConversionInfo");
            if (fieldValue2 != null) {
                adRecord.landingUrl = String.valueOf(getFieldValue(fieldValue2, "appDownloadUrl"));
            }
            Object fieldValue3 = getFieldValue(obj, "advertiserInfo");
            if (fieldValue3 != null) {
                jSONObject.put("rawUserName", String.valueOf(getFieldValue(fieldValue3, "rawUserName")));
                jSONObject.put("bx_userId", String.valueOf(getFieldValue(fieldValue3, "userId")));
            }
            Object fieldValue4 = getFieldValue(obj, "adMaterialInfo");
            if (fieldValue4 != null) {
                // Only the first material feature is read. An empty or missing list leaves the
                // image, video and duration fields at their previous values.
                List list = (List) getFieldValue(fieldValue4, "materialFeatureList");
                if (list != null && !list.isEmpty()) {
                    Object obj2 = list.get(0);
                    adRecord.imageUrl = String.valueOf(getFieldValue(obj2, "coverUrl"));
                    adRecord.videoUrl = String.valueOf(getFieldValue(obj2, "materialUrl"));
                    // Integer seconds are multiplied by 1000 as an int and then widened, so 30
                    // becomes 30000.0. A null videoDuration throws here and skips bxInfo.
                    adRecord.videoDuration = ((Integer) getFieldValue(obj2, "videoDuration")).intValue() * 1000;
                    jSONObject.put("photoId", String.valueOf(getFieldValue(obj2, "photoId")));
                    jSONObject.put("webpCoverUrl", String.valueOf(getFieldValue(obj2, "webpCoverUrl")));
                }
            }
            // Reached only when no step above threw. On any exception bxInfo keeps its prior
            // value, usually null.
            adRecord.bxInfo = jSONObject.toString();
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "反射获取快手信息parseKsInfo：" + e.getMessage());
        }
    }

    /**
     * Copies iQiyi ad JSON onto the record in two independent try blocks, so a failure reading the
     * main fields does not stop the "adi" block from setting appVersion and corporationName. A
     * null JSON does nothing.
     */
    private static void parseAdJson(JSONObject jSONObject, AdRecord adRecord) {
        if (jSONObject != null) {
            try {
                adRecord.title = jSONObject.optString("title");
                adRecord.buttonTitle = jSONObject.optString("buttonTitle");
                adRecord.appName = jSONObject.optString("appName");
                adRecord.packageName = jSONObject.optString("apkName");
                adRecord.landingUrl = jSONObject.optString("landingPage");
                adRecord.isApp = !TextUtils.isEmpty(adRecord.packageName);
                // If "landingPage" is missing or empty, the "detailPage" value is used instead.
                if (TextUtils.isEmpty(adRecord.landingUrl)) {
                    adRecord.landingUrl = jSONObject.optString("detailPage");
                }
                // Both imageUrl and appIconUrl take the same "appIcon" value.
                adRecord.imageUrl = jSONObject.optString("appIcon");
                adRecord.appIconUrl = jSONObject.optString("appIcon");
                adRecord.videoUrl = jSONObject.optString("gH265");
                // When "duration" is absent, optString returns "", and parseDouble throws
                // NumberFormatException. That is caught silently, and because this is the last
                // step, every field above is already set. A value of "15" gives 15000.0 ms.
                double parseDouble = Double.parseDouble(jSONObject.optString("duration"));
                adRecord.videoDuration = parseDouble * 1000.0d;
            } catch (Exception e) {
            }
            // Kept separate from the block above so that an exception there cannot skip version
            // and developer.
            try {
                JSONObject optJSONObject = jSONObject.optJSONObject("adi");
                if (optJSONObject != null) {
                    adRecord.appVersion = optJSONObject.optString("version");
                    adRecord.corporationName = optJSONObject.optString("developer");
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** 任一聚合广告（激励、全屏、开屏、插屏、信息流、Banner）的广告信息 */
    public static AdRecord of(Object ad) {
        // Checks the union wrapper types in a fixed order and returns the first match's
        // getAdInfo(). Any other object, including null, yields null, so callers must handle a
        // null result.
        if (ad instanceof UnionRewardVideoAd) {
            return ((UnionRewardVideoAd) ad).getAdInfo();
        } else if (ad instanceof UnionFullScreenVideoAd) {
            return ((UnionFullScreenVideoAd) ad).getAdInfo();
        } else if (ad instanceof UnionSplashAd) {
            return ((UnionSplashAd) ad).getAdInfo();
        } else if (ad instanceof UnionInteractionAd) {
            return ((UnionInteractionAd) ad).getAdInfo();
        } else if (ad instanceof UnionFeedAd) {
            return ((UnionFeedAd) ad).getAdInfo();
        } else if (ad instanceof UnionBannerAd) {
            return ((UnionBannerAd) ad).getAdInfo();
        } else if (ad instanceof UnionDrawVideoAd) {
            return ((UnionDrawVideoAd) ad).getAdInfo();
        }
        return null;
    }

    /**
     * Builds a record for a TT full-screen video ad. The caller supplies the category, which also
     * selects the interstitial or full-screen log label. The extra info map, then a private chain
     * ("a" then "dx"), feed fillFromReflectedObject, and AdFallbackHelper may fill gaps
     * afterwards.
     */
    public static AdRecord createFromTtFullScreen(long j, String str, int i, TTFullScreenVideoAd tTFullScreenVideoAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "tt";
        adRecord.adCategory = i;
        if (tTFullScreenVideoAd != null) {
            adRecord.interactionType = tTFullScreenVideoAd.getInteractionType();
            // An interaction type of 4 marks the ad as an app. fillFromReflectedObject overwrites
            // this once it finds the package name.
            adRecord.isApp = adRecord.interactionType == 4;
            Map<String, Object> mediaExtraInfo = tTFullScreenVideoAd.getMediaExtraInfo();
            try {
                // Kept in its own try so that a missing or non-Integer "pro_type" (or a null map)
                // leaves proType at -1 without stopping the reflection below.
                adRecord.proType = ((Integer) mediaExtraInfo.get("pro_type")).intValue();
            } catch (Exception e) {
            }
            try {
                adRecord.requestId = (String) tTFullScreenVideoAd.getMediaExtraInfo().get("request_id");
                adRecord.tagId = (String) tTFullScreenVideoAd.getMediaExtraInfo().get("tag_id");
                // If any link in this chain is missing, the catch logs it, and requestId and tagId
                // keep whatever was read before the failure.
                Field declaredField = tTFullScreenVideoAd.getClass().getDeclaredField("a");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(tTFullScreenVideoAd);
                Field declaredField2 = obj.getClass().getDeclaredField("dx");
                declaredField2.setAccessible(true);
                fillFromReflectedObject(declaredField2.get(obj), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条全屏视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        // Category 0 is labelled as interstitial; any other value is labelled full-screen.
        BLogger.d("UAD_LOG", (i == 0 ? "反射获取头条插屏视频广告信息: " : "反射获取头条全屏视频广告信息: ") + adRecord.toString());
        // Unlike the native-express and splash factories, the fallback check here runs after the
        // try, so it happens whether reflection succeeded or failed.
        if (AdFallbackHelper.isFallbackNeeded(adRecord)) {
            AdFallbackHelper.fillFallback(tTFullScreenVideoAd, adRecord);
        }
        return adRecord;
    }

    /**
     * Tries the "yw" then "lq" chain first. If any step throws, it takes "mk" and then field "u"
     * declared two superclasses up. Either way the found object goes to fillFromReflectedObject.
     */
    public static AdRecord createFromTtNativeExpress(long j, String str, int i, TTNativeExpressAd tTNativeExpressAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "tt";
        adRecord.adCategory = i;
        if (tTNativeExpressAd != null) {
            adRecord.interactionType = tTNativeExpressAd.getInteractionType();
            adRecord.isApp = adRecord.interactionType == 4;
            Map<String, Object> mediaExtraInfo = tTNativeExpressAd.getMediaExtraInfo();
            try {
                adRecord.proType = ((Integer) mediaExtraInfo.get("pro_type")).intValue();
            } catch (Exception e) {
            }
            try {
                adRecord.requestId = (String) tTNativeExpressAd.getMediaExtraInfo().get("request_id");
                adRecord.tagId = (String) tTNativeExpressAd.getMediaExtraInfo().get("tag_id");
                Object source;
                try {
                    // First layout. Any exception here, including a null intermediate, moves on to
                    // the second layout below.
                    Field declaredField = tTNativeExpressAd.getClass().getDeclaredField("yw");
                    declaredField.setAccessible(true);
                    Object obj = declaredField.get(tTNativeExpressAd);
                    Field declaredField2 = obj.getClass().getDeclaredField("lq");
                    declaredField2.setAccessible(true);
                    source = declaredField2.get(obj);
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "catch e: " + e.getMessage());
                    // Second layout. An exception here is not caught locally, so it reaches the
                    // outer catch, which logs it and runs the fallback.
                    Field declaredField3 = tTNativeExpressAd.getClass().getDeclaredField("mk");
                    declaredField3.setAccessible(true);
                    Object obj2 = declaredField3.get(tTNativeExpressAd);
                    Field declaredField4 = obj2.getClass().getSuperclass().getSuperclass().getDeclaredField("u");
                    declaredField4.setAccessible(true);
                    source = declaredField4.get(obj2);
                }
                fillFromReflectedObject(source, adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条模版广告信息错误: " + e.getMessage());
                // The fallback runs only from this catch. A successful reflection never consults
                // AdFallbackHelper, even if fields came back empty.
                if (AdFallbackHelper.isFallbackNeeded(adRecord)) {
                    AdFallbackHelper.fillFallback(tTNativeExpressAd, adRecord);
                }
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条模版广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * Baidu interstitial. "D" is looked for first on the superclass of the product object and then
     * on its own class. The resulting object's fields are read in four independent groups, so one
     * missing field loses only its own group.
     */
    public static AdRecord createFromBaiduInterstitial(long j, String str, ExpressInterstitialAd expressInterstitialAd) {
        Object obj = null;
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "ssp";
        adRecord.adCategory = 3;
        if (expressInterstitialAd != null) {
            try {
                Field declaredField = expressInterstitialAd.getClass().getDeclaredField("mNativeInterstitialAdProd");
                declaredField.setAccessible(true);
                Object obj2 = declaredField.get(expressInterstitialAd);
                // Superclass lookup first. The catch repeats the walk against the class itself,
                // and logs a second error if that fails too, leaving obj null so the field reads
                // are skipped.
                Field declaredField2 = obj2.getClass().getSuperclass().getDeclaredField("D");
                declaredField2.setAccessible(true);
                obj = declaredField2.get(obj2);
            } catch (Exception e) {
                try {
                    BLogger.e("UAD_LOG", "反射获取百度全屏视频catch e: " + e.getMessage());
                    Field declaredField3 = expressInterstitialAd.getClass().getDeclaredField("mNativeInterstitialAdProd");
                    declaredField3.setAccessible(true);
                    Object obj3 = declaredField3.get(expressInterstitialAd);
                    Field declaredField4 = obj3.getClass().getDeclaredField("D");
                    declaredField4.setAccessible(true);
                    obj = declaredField4.get(obj3);
                } catch (Exception e2) {
                    BLogger.e("UAD_LOG", "反射获取百度全屏视频广告信息错误: " + e2.getMessage());
                    e2.printStackTrace();
                }
            }
            // Each try below is independent, so missing fields cost only their own group. Here "j"
            // holds the title, whereas fillFromGdtFields reads the title from "k" and appName from
            // "j".
            if (obj != null) {
                try {
                    Field declaredField5 = obj.getClass().getDeclaredField("j");
                    declaredField5.setAccessible(true);
                    adRecord.title = (String) declaredField5.get(obj);
                } catch (Exception unused) {
                }
                // If "w" is missing, appName and landingUrl in the same group are skipped too.
                // isApp is set only when the package read succeeds.
                try {
                    Field declaredField6 = obj.getClass().getDeclaredField("w");
                    declaredField6.setAccessible(true);
                    adRecord.packageName = (String) declaredField6.get(obj);
                    adRecord.isApp = !TextUtils.isEmpty(adRecord.packageName);
                    Field declaredField7 = obj.getClass().getDeclaredField("k");
                    declaredField7.setAccessible(true);
                    adRecord.appName = (String) declaredField7.get(obj);
                    Field declaredField8 = obj.getClass().getDeclaredField("C");
                    declaredField8.setAccessible(true);
                    adRecord.landingUrl = (String) declaredField8.get(obj);
                } catch (Exception unused2) {
                }
                try {
                    Field declaredField9 = obj.getClass().getDeclaredField("m");
                    declaredField9.setAccessible(true);
                    adRecord.imageUrl = (String) declaredField9.get(obj);
                    Field declaredField10 = obj.getClass().getDeclaredField("l");
                    declaredField10.setAccessible(true);
                    adRecord.appIconUrl = (String) declaredField10.get(obj);
                } catch (Exception unused3) {
                }
                try {
                    Field declaredField11 = obj.getClass().getDeclaredField("x");
                    declaredField11.setAccessible(true);
                    adRecord.videoUrl = (String) declaredField11.get(obj);
                    Field declaredField12 = obj.getClass().getDeclaredField("J");
                    declaredField12.setAccessible(true);
                    // An Integer number of seconds becomes milliseconds, so 20 gives 20000.0. A
                    // null value throws and is swallowed, although videoUrl above is already set.
                    adRecord.videoDuration = ((Integer) declaredField12.get(obj)).intValue() * 1000;
                } catch (Exception unused4) {
                }
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度全屏视频广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * Baidu express response. The private JSON at "h" then "ah" is parsed by
     * fillFromJsonPlacement, and an empty package name is then backfilled from the public ad data.
     */
    public static AdRecord createFromBaiduExpress(long j, String str, ExpressResponse expressResponse) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "ssp";
        adRecord.adCategory = 3;
        if (expressResponse != null) {
            try {
                Field declaredField = expressResponse.getClass().getDeclaredField("h");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(expressResponse);
                Field declaredField2 = obj.getClass().getDeclaredField("ah");
                declaredField2.setAccessible(true);
                fillFromJsonPlacement((JSONObject) declaredField2.get(obj), adRecord);
                // The fallback is used only when the JSON gave no package. isApp is then
                // re-derived from whatever package results.
                if (expressResponse.getAdData() != null && TextUtils.isEmpty(adRecord.packageName)) {
                    adRecord.packageName = expressResponse.getAdData().getAppPackage();
                    adRecord.isApp = !TextUtils.isEmpty(adRecord.packageName);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度信息流广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度信息流广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * Baidu native response. The JSON at "a" then "y" feeds fillFromJsonPlacement.
     */
    public static AdRecord createFromBaiduNative(long j, String str, NativeResponse nativeResponse) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "ssp";
        adRecord.adCategory = 3;
        if (nativeResponse != null) {
            try {
                Field declaredField = nativeResponse.getClass().getDeclaredField("a");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(nativeResponse);
                Field declaredField2 = obj.getClass().getDeclaredField("y");
                declaredField2.setAccessible(true);
                fillFromJsonPlacement((JSONObject) declaredField2.get(obj), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度信息流广告信息错误: ");
                e.printStackTrace();
            }
            // Runs outside the try, so isApp always reflects the public getAppPackage(), replacing
            // the value the JSON parse derived.
            adRecord.isApp = !TextUtils.isEmpty(nativeResponse.getAppPackage());
        }
        BLogger.d("UAD_LOG", "反射获取百度信息流广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * Baidu reward video. The object at "mAdProd" then "B" is read by fillFromGdtFields. requestId
     * is read separately so that it survives a reflection failure.
     */
    public static AdRecord createFromBaiduRewardVideo(long j, String str, RewardVideoAd rewardVideoAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "ssp";
        adRecord.adCategory = 3;
        if (rewardVideoAd != null) {
            try {
                Field declaredField = rewardVideoAd.getClass().getDeclaredField("mAdProd");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(rewardVideoAd);
                Field declaredField2 = obj.getClass().getDeclaredField("B");
                declaredField2.setAccessible(true);
                fillFromGdtFields(declaredField2.get(obj), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
            try {
                // toString() on a null value throws NullPointerException. It is swallowed, and
                // requestId stays null.
                adRecord.requestId = rewardVideoAd.getAdDataForKey("request_id").toString();
            } catch (Exception ignored) {
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度激励视频广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * Baidu splash. The same "mAdProd" path and filler as the reward video, but the final field is
     * "K" and the category is 2.
     */
    public static AdRecord createFromBaiduSplash(long j, String str, SplashAd splashAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "ssp";
        adRecord.adCategory = 2;
        if (splashAd != null) {
            try {
                Field declaredField = splashAd.getClass().getDeclaredField("mAdProd");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(splashAd);
                Field declaredField2 = obj.getClass().getDeclaredField("K");
                declaredField2.setAccessible(true);
                fillFromGdtFields(declaredField2.get(obj), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度开屏视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度开屏视频广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * TT splash. Media extras, then "yw" and an "lq" declared on the superclass of that object,
     * feed fillFromReflectedObject.
     */
    public static AdRecord createFromTtSplash(long j, String str, CSJSplashAd cSJSplashAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "tt";
        adRecord.adCategory = 2;
        if (cSJSplashAd != null) {
            adRecord.interactionType = cSJSplashAd.getInteractionType();
            adRecord.isApp = adRecord.interactionType == 4;
            Map<String, Object> mediaExtraInfo = cSJSplashAd.getMediaExtraInfo();
            try {
                adRecord.proType = ((Integer) mediaExtraInfo.get("pro_type")).intValue();
            } catch (Exception e) {
            }
            try {
                adRecord.requestId = (String) cSJSplashAd.getMediaExtraInfo().get("request_id");
                adRecord.tagId = (String) cSJSplashAd.getMediaExtraInfo().get("tag_id");
                Field declaredField = cSJSplashAd.getClass().getDeclaredField("yw");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(cSJSplashAd);
                // "lq" is searched only on the superclass here, whereas the native-express path
                // looks for it on the class itself.
                Field declaredField2 = obj.getClass().getSuperclass().getDeclaredField("lq");
                declaredField2.setAccessible(true);
                fillFromReflectedObject(declaredField2.get(obj), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条开屏广告信息错误: " + e.getMessage());
                e.printStackTrace();
                // Runs only after a reflection failure, including a NoSuchFieldException thrown
                // from the unguarded video section of fillFromReflectedObject.
                if (AdFallbackHelper.isFallbackNeeded(adRecord)) {
                    AdFallbackHelper.fillFallback(cSJSplashAd, adRecord);
                }
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条开屏广告信息: " + adRecord.toString());


        return adRecord;
    }

    /**
     * TT self-rendered feed ad. Field "b" is searched up to two superclasses above the runtime
     * class. The object found is parsed by fillFromReflectedObject. No requestId or tagId is read
     * here.
     */
    public static AdRecord createFromTtFeed(long j, String str, TTFeedAd tTFeedAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "tt";
        adRecord.adCategory = 0;
        if (tTFeedAd != null) {
            adRecord.interactionType = tTFeedAd.getInteractionType();
            adRecord.isApp = adRecord.interactionType == 4;
            Map<String, Object> mediaExtraInfo = tTFeedAd.getMediaExtraInfo();
            try {
                adRecord.proType = ((Integer) mediaExtraInfo.get("pro_type")).intValue();
            } catch (Exception e) {
            }

            try {
                // Lookup order: own class, superclass, grandparent. The first level that declares
                // "b" wins. If none does, field stays null.
                Field field = null;
                try {
                    field = tTFeedAd.getClass().getDeclaredField("b");
                    field.setAccessible(true);
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "catch e: ");
                    try {
                        field = tTFeedAd.getClass().getSuperclass().getDeclaredField("b");
                        field.setAccessible(true);
                    } catch (Exception e2) {
                        BLogger.e("UAD_LOG", "catch ee: ");
                        try {
                            field = tTFeedAd.getClass().getSuperclass().getSuperclass().getDeclaredField("b");
                            field.setAccessible(true);
                        } catch (Exception e3) {
                            BLogger.e("UAD_LOG", "catch eee: ");
                        }
                    }
                }
                // When all three lookups failed, field is null and this throws
                // NullPointerException, which the outer catch logs.
                fillFromReflectedObject(field.get(tTFeedAd), adRecord);
            } catch (Exception e4) {
                BLogger.e("UAD_LOG", "反射获取头条自渲染信息流广告信息错误: ");
                e4.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条自渲染信息流广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * Delegates to createFromTtFeed, which already logged with category 0, and then changes the
     * category to 3 on the returned record.
     */
    public static AdRecord createFromTtDrawFeed(long j, String str, TTDrawFeedAd tTDrawFeedAd) {
        AdRecord adRecord = createFromTtFeed(j, str, tTDrawFeedAd);
        adRecord.adCategory = 3;
        return adRecord;
    }

    /**
     * TT reward video, with three chain layouts tried in turn. The first is "a" then "dx". The
     * second is superclass "h", then "r", then "d". The third is "a" then a superclass "dx". The
     * fallback check runs after the try in every case.
     */
    public static AdRecord createFromTtRewardVideo(long j, String str, TTRewardVideoAd tTRewardVideoAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "tt";
        adRecord.adCategory = 3;
        if (tTRewardVideoAd != null) {
            adRecord.interactionType = tTRewardVideoAd.getInteractionType();
            adRecord.isApp = adRecord.interactionType == 4;
            Map<String, Object> mediaExtraInfo = tTRewardVideoAd.getMediaExtraInfo();
            try {
                adRecord.proType = ((Integer) mediaExtraInfo.get("pro_type")).intValue();
            } catch (Exception e) {
            }
            try {
                adRecord.requestId = (String) tTRewardVideoAd.getMediaExtraInfo().get("request_id");
                adRecord.tagId = (String) tTRewardVideoAd.getMediaExtraInfo().get("tag_id");
                Object source;
                try {
                    // An exception in the first layout tries the second. An exception in the
                    // second tries the third. An exception in the third reaches the outer catch.
                    Field declaredField = tTRewardVideoAd.getClass().getDeclaredField("a");
                    declaredField.setAccessible(true);
                    Object obj = declaredField.get(tTRewardVideoAd);
                    Field declaredField2 = obj.getClass().getDeclaredField("dx");
                    declaredField2.setAccessible(true);
                    source = declaredField2.get(obj);
                } catch (Exception e) {
                    try {
                        Field declaredField3 = tTRewardVideoAd.getClass().getSuperclass().getDeclaredField("h");
                        declaredField3.setAccessible(true);
                        Object obj2 = declaredField3.get(tTRewardVideoAd);
                        Field declaredField4 = obj2.getClass().getDeclaredField("r");
                        declaredField4.setAccessible(true);
                        Object obj3 = declaredField4.get(obj2);
                        Field declaredField5 = obj3.getClass().getDeclaredField("d");
                        declaredField5.setAccessible(true);
                        source = declaredField5.get(obj3);
                    } catch (Exception e2) {
                        Field declaredField6 = tTRewardVideoAd.getClass().getDeclaredField("a");
                        declaredField6.setAccessible(true);
                        Object obj4 = declaredField6.get(tTRewardVideoAd);
                        Field declaredField7 = obj4.getClass().getSuperclass().getDeclaredField("dx");
                        declaredField7.setAccessible(true);
                        source = declaredField7.get(obj4);
                    }
                }
                fillFromReflectedObject(source, adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条激励视频广告信息: " + adRecord.toString());
        // Runs whether or not reflection succeeded, so gaps left by a partial fill are still
        // offered to the fallback.
        if (AdFallbackHelper.isFallbackNeeded(adRecord)) {
            AdFallbackHelper.fillFallback(tTRewardVideoAd, adRecord);
        }
        return adRecord;
    }

    /**
     * OPPO reward video, reached through an inner implementation object. An enum name and demo URL
     * are read first. Then a JSON is taken from the superclass field "L", or "K" when "L" is null,
     * and passed to fillFromJsonExt.
     */
    public static AdRecord createFromOppoRewardVideo(long j, String str, com.heytap.msp.mobad.api.ad.RewardVideoAd rewardVideoAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "op";
        adRecord.adCategory = 3;
        if (rewardVideoAd != null) {
            try {
                Field declaredField = rewardVideoAd.getClass().getDeclaredField("mRewardVideoAdImpl");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(rewardVideoAd);
                Field declaredField2 = obj.getClass().getDeclaredField("b");
                declaredField2.setAccessible(true);
                Object obj2 = declaredField2.get(obj);
                Field declaredField3;
                // Field "o" is looked for on the class and then on its superclass. A failure of
                // both reaches the outer catch.
                try {
                    declaredField3 = obj2.getClass().getDeclaredField("o");
                    declaredField3.setAccessible(true);
                } catch (Exception e) {
                    declaredField3 = obj2.getClass().getSuperclass().getDeclaredField("o");
                    declaredField3.setAccessible(true);
                }
                try {
                    // If get itself throws, obj2 keeps the outer object and the JSON lookup below
                    // runs on it. If a later read throws, obj2 is already the inner object.
                    obj2 = declaredField3.get(obj2);
                    Field declaredField4 = obj2.getClass().getDeclaredField("a1");
                    declaredField4.setAccessible(true);
                    adRecord.gdtAdType = ((Enum) declaredField4.get(obj2)).name();
                    Field declaredField5 = obj2.getClass().getDeclaredField("V0");
                    declaredField5.setAccessible(true);
                    adRecord.demoUrl = (String) declaredField5.get(obj2);
                } catch (Exception e) {
                }
                // The "L" JSON is preferred. When it is null, "K" is used instead. If both are
                // null, fillFromJsonExt does nothing.
                Field declaredField6 = obj2.getClass().getSuperclass().getDeclaredField("L");
                declaredField6.setAccessible(true);
                if (((JSONObject) declaredField6.get(obj2)) == null) {
                    declaredField6 = obj2.getClass().getSuperclass().getDeclaredField("K");
                    declaredField6.setAccessible(true);
                }
                fillFromJsonExt((JSONObject) declaredField6.get(obj2), adRecord);
            } catch (Exception e2) {
                BLogger.e("UAD_LOG", "反射获取OPPO激励视频广告信息错误: " + e2.getMessage());
                e2.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取OPPO激励视频广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * Returns the value of a named field declared on obj's class or its direct superclass, or null
     * when obj is null, neither class declares the field, or reading fails. Failures are logged at
     * debug level.
     */
    private static Object getFieldValue(Object obj, String str) {
        Object obj2 = null;
        if (obj != null) {
            try {
                Field field = null;
                try {
                    field = obj.getClass().getDeclaredField(str);
                    field.setAccessible(true);
                } catch (Exception e) {
                    BLogger.d("UAD_LOG", "反射获取快手错误noField：" + e.getMessage());
                    try {
                        field = obj.getClass().getSuperclass().getDeclaredField(str);
                        field.setAccessible(true);
                    } catch (Exception e2) {
                        BLogger.d("UAD_LOG", "反射获取快手错误noSupField：" + e2.getMessage());
                        e2.printStackTrace();
                    }
                    e.printStackTrace();
                }
                // A null field here means neither class declared the name, so the method returns
                // null rather than throwing.
                if (field != null) {
                    obj2 = field.get(obj);
                }
                return obj2;
            } catch (Exception e3) {
                BLogger.d("UAD_LOG", "反射获取快手错误：" + e3.getMessage());
            }
        }
        return obj2;
    }

    /**
     * KS draw ad. The public interaction type is read first, then the first AdInfo of the private
     * AdTemplate is copied field by field, so null sub-objects are skipped individually. No
     * requestId is read here.
     */
    public static AdRecord createFromKsDraw(long j, String str, KsDrawAd ksDrawAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "ks";
        adRecord.adCategory = 0;
        if (ksDrawAd != null) {
            try {
                adRecord.interactionType = ksDrawAd.getInteractionType();
                Field declaredField = ksDrawAd.getClass().getDeclaredField("mAdTemplate");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(ksDrawAd);
                if (obj instanceof AdTemplate) {
                    // An empty adInfoList makes get(0) throw, and the catch then leaves only
                    // interactionType set.
                    AdInfo adInfo = ((AdTemplate) obj).adInfoList.get(0);
                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        adRecord.title = adInfo.adBaseInfo.adDescription;
                        adRecord.packageName = adInfo.adBaseInfo.appPackageName;
                        adRecord.isApp = !TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName);
                        adRecord.appName = adInfo.adBaseInfo.appName;
                        // Overwrites the getInteractionType() value stored above whenever
                        // adBaseInfo exists.
                        adRecord.interactionType = adInfo.adBaseInfo.adOperationType;
                        adRecord.appCategory = adInfo.adBaseInfo.appCategory;
                        adRecord.appVersion = adInfo.adBaseInfo.appVersion;
                        adRecord.corporationName = adInfo.adBaseInfo.corporationName;
                        adRecord.appIconUrl = adInfo.adBaseInfo.appIconUrl;
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        adRecord.landingUrl = adInfo.adConversionInfo.appDownloadUrl;
                    }
                    if (adInfo != null && adInfo.adMaterialInfo != null && adInfo.adMaterialInfo.materialFeatureList != null && adInfo.adMaterialInfo.materialFeatureList.size() > 0) {
                        adRecord.imageUrl = adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl;
                        adRecord.videoUrl = adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl;
                        adRecord.videoDuration = adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000;
                    }
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手draw视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手draw模版广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * KS feed ad. "mAdInfo" is read through getFieldValue and parsed only when its runtime class
     * is exactly the KS AdInfo class. The "llsid" request id is read in a separate try.
     */
    public static AdRecord createFromKsFeed(long j, String str, KsFeedAd ksFeedAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "ks";
        adRecord.adCategory = 0;
        if (ksFeedAd != null) {
            try {
                adRecord.interactionType = ksFeedAd.getInteractionType();
                Object fieldValue = getFieldValue(ksFeedAd, "mAdInfo");
                // A null from getFieldValue makes getClass() throw. The catch logs it, and parsing
                // is skipped, but the llsid step still runs.
                if (fieldValue.getClass().getName().equals("com.kwad.sdk.core.response.model.AdInfo")) {
                    parseKsAdInfo(fieldValue, adRecord);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手图文广告信息错误: ");
                e.printStackTrace();
            }
            try {
                // A missing media extra map or "llsid" entry leaves requestId null.
                Object obj = ksFeedAd.getMediaExtraInfo().get("llsid");
                if (obj != null) {
                    adRecord.requestId = obj.toString();
                }
            } catch (Exception ignored) {
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手图文广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * KS full-screen video. It follows the same path as createFromKsFeed, but with category 3 and
     * an initial isApp derived from the interaction type.
     */
    public static AdRecord createFromKsFullScreen(long j, String str, KsFullScreenVideoAd ksFullScreenVideoAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "ks";
        adRecord.adCategory = 3;
        if (ksFullScreenVideoAd != null) {
            try {
                adRecord.interactionType = ksFullScreenVideoAd.getInteractionType();
                // An interaction type of 1 marks the ad as an app. parseKsAdInfo later resets
                // isApp from the package name once it reaches that field.
                adRecord.isApp = ksFullScreenVideoAd.getInteractionType() == 1;
                Object fieldValue = getFieldValue(ksFullScreenVideoAd, "mAdInfo");
                if (fieldValue.getClass().getName().equals("com.kwad.sdk.core.response.model.AdInfo")) {
                    parseKsAdInfo(fieldValue, adRecord);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手全屏视频广告信息错误: ");
                e.printStackTrace();
            }
            try {
                Object obj = ksFullScreenVideoAd.getMediaExtraInfo().get("llsid");
                if (obj != null) {
                    adRecord.requestId = obj.toString();
                }
            } catch (Exception ignored) {
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手全屏视频广告信息: " + adRecord.toString());


        return adRecord;
    }

    /**
     * KS interstitial. It copies from the private AdTemplate like createFromKsDraw, keeps category
     * 0 and reads no llsid request id.
     */
    public static AdRecord createFromKsInterstitial(long j, String str, KsInterstitialAd ksInterstitialAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "ks";
        adRecord.adCategory = 0;
        if (ksInterstitialAd != null) {

            try {
                adRecord.interactionType = ksInterstitialAd.getInteractionType();
                Field declaredField = ksInterstitialAd.getClass().getDeclaredField("mAdTemplate");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(ksInterstitialAd);
                if (obj instanceof AdTemplate) {
                    AdInfo adInfo = ((AdTemplate) obj).adInfoList.get(0);
                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        adRecord.title = adInfo.adBaseInfo.adDescription;
                        adRecord.packageName = adInfo.adBaseInfo.appPackageName;
                        adRecord.isApp = !TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName);
                        adRecord.appName = adInfo.adBaseInfo.appName;
                        adRecord.interactionType = adInfo.adBaseInfo.adOperationType;
                        adRecord.appCategory = adInfo.adBaseInfo.appCategory;
                        adRecord.appVersion = adInfo.adBaseInfo.appVersion;
                        adRecord.corporationName = adInfo.adBaseInfo.corporationName;
                        adRecord.appIconUrl = adInfo.adBaseInfo.appIconUrl;
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        adRecord.landingUrl = adInfo.adConversionInfo.appDownloadUrl;
                    }
                    if (adInfo != null && adInfo.adMaterialInfo != null && adInfo.adMaterialInfo.materialFeatureList != null && adInfo.adMaterialInfo.materialFeatureList.size() > 0) {
                        adRecord.imageUrl = adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl;
                        adRecord.videoUrl = adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl;
                        adRecord.videoDuration = adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000;
                    }
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手插屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手插屏视频广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * KS reward video. It uses the same flow as createFromKsFullScreen, including the isApp guess
     * from interaction type 1, and differs only in its log text.
     */
    public static AdRecord createFromKsRewardVideo(long j, String str, KsRewardVideoAd ksRewardVideoAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "ks";
        adRecord.adCategory = 3;
        if (ksRewardVideoAd != null) {
            try {
                adRecord.interactionType = ksRewardVideoAd.getInteractionType();
                adRecord.isApp = ksRewardVideoAd.getInteractionType() == 1;
                Object fieldValue = getFieldValue(ksRewardVideoAd, "mAdInfo");
                if (fieldValue.getClass().getName().equals("com.kwad.sdk.core.response.model.AdInfo")) {
                    parseKsAdInfo(fieldValue, adRecord);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
            try {
                Object obj = ksRewardVideoAd.getMediaExtraInfo().get("llsid");
                if (obj != null) {
                    adRecord.requestId = obj.toString();
                }
            } catch (Exception ignored) {
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手激励视频广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * KS splash. It copies the AdTemplate like createFromKsDraw, uses category 2, and also reads
     * "llsid" into requestId.
     */
    public static AdRecord createFromKsSplash(long j, String str, KsSplashScreenAd ksSplashScreenAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "ks";
        adRecord.adCategory = 2;
        if (ksSplashScreenAd != null) {
            try {
                adRecord.interactionType = ksSplashScreenAd.getInteractionType();
                Field declaredField = ksSplashScreenAd.getClass().getDeclaredField("mAdTemplate");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(ksSplashScreenAd);
                if (obj instanceof AdTemplate) {
                    AdInfo adInfo = ((AdTemplate) obj).adInfoList.get(0);
                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        adRecord.title = adInfo.adBaseInfo.adDescription;
                        adRecord.packageName = adInfo.adBaseInfo.appPackageName;
                        adRecord.appName = adInfo.adBaseInfo.appName;
                        adRecord.isApp = !TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName);
                        adRecord.interactionType = adInfo.adBaseInfo.adOperationType;
                        adRecord.appCategory = adInfo.adBaseInfo.appCategory;
                        adRecord.appVersion = adInfo.adBaseInfo.appVersion;
                        adRecord.corporationName = adInfo.adBaseInfo.corporationName;
                        adRecord.appIconUrl = adInfo.adBaseInfo.appIconUrl;
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        adRecord.landingUrl = adInfo.adConversionInfo.appDownloadUrl;
                    }

                    if (adInfo != null && adInfo.adMaterialInfo != null && adInfo.adMaterialInfo.materialFeatureList != null && adInfo.adMaterialInfo.materialFeatureList.size() > 0) {
                        adRecord.imageUrl = adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl;
                        adRecord.videoUrl = adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl;
                        adRecord.videoDuration = adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000;
                    }


                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手开屏广告信息错误: ");
                e.printStackTrace();
            }
            try {
                Object obj2 = ksSplashScreenAd.getMediaExtraInfo().get("llsid");
                if (obj2 != null) {
                    adRecord.requestId = obj2.toString();
                }
            } catch (Exception ignored) {
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手开屏广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * iQiyi full-screen ad. There is no null check, so a null ad throws at once, and the catch
     * returns the bare record. Otherwise requestId comes from "impressionId", and the JSON at "b"
     * then "K" feeds parseAdJson.
     */
    public static AdRecord createFromIqyFullScreen(long j, String str, IQyFullScreenAd iQyFullScreenAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "iqy";
        adRecord.adCategory = 3;
        try {
            // If this cast or lookup throws, the JSON step is also skipped, because both share one
            // catch.
            adRecord.requestId = (String) iQyFullScreenAd.getAdExtra().get("impressionId");
            Field declaredField = iQyFullScreenAd.getClass().getDeclaredField("b");
            declaredField.setAccessible(true);
            Object obj = declaredField.get(iQyFullScreenAd);
            Field declaredField2 = obj.getClass().getDeclaredField("K");
            declaredField2.setAccessible(true);
            parseAdJson((JSONObject) declaredField2.get(obj), adRecord);
        } catch (Exception unused) {
        }
        BLogger.d("UAD_LOG", "反射获取爱奇艺模版广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * iQiyi reward video. It is identical to createFromIqyFullScreen except that the first private
     * field is "a".
     */
    public static AdRecord createFromIqyRewardVideo(long j, String str, IQyRewardVideoAd iQyRewardVideoAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "iqy";
        adRecord.adCategory = 3;
        try {
            adRecord.requestId = (String) iQyRewardVideoAd.getAdExtra().get("impressionId");
            Field declaredField = iQyRewardVideoAd.getClass().getDeclaredField("a");
            declaredField.setAccessible(true);
            Object obj = declaredField.get(iQyRewardVideoAd);
            Field declaredField2 = obj.getClass().getDeclaredField("K");
            declaredField2.setAccessible(true);
            parseAdJson((JSONObject) declaredField2.get(obj), adRecord);
        } catch (Exception unused) {
        }
        BLogger.d("UAD_LOG", "反射获取爱奇艺模版广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * Noah native ad. The session id and public download APK info are copied first. A five-step
     * private chain then reaches a HashMap that fillFromMediaMap reads. Nothing, not even the log
     * line, runs for a null ad.
     */
    public static AdRecord createFromNoahNative(long j, String str, NativeAd nativeAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "noah";
        adRecord.adCategory = 0;
        if (nativeAd != null) {
            try {
                adRecord.requestId = nativeAd.getSessionId();
                // getDownloadApkInfo() is called once per field. A null result skips all four app
                // fields.
                if (nativeAd.getDownloadApkInfo() != null) {
                    adRecord.appName = nativeAd.getDownloadApkInfo().appName;
                    adRecord.appVersion = nativeAd.getDownloadApkInfo().versionName;
                    adRecord.appIconUrl = nativeAd.getDownloadApkInfo().iconUrl;
                    adRecord.corporationName = nativeAd.getDownloadApkInfo().authorName;
                }
                // This chain starts at "mNativeAssets". The reward and splash factories differ
                // only in the first two steps before the shared "a", "bX", "mMap" tail.
                Field declaredField = nativeAd.getClass().getDeclaredField("mNativeAssets");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(nativeAd);
                Field declaredField2 = obj.getClass().getDeclaredField("mAssets");
                declaredField2.setAccessible(true);
                Object obj2 = declaredField2.get(obj);
                Field declaredField3 = obj2.getClass().getDeclaredField("a");
                declaredField3.setAccessible(true);
                Object obj3 = declaredField3.get(obj2);
                Field declaredField4 = obj3.getClass().getDeclaredField("bX");
                declaredField4.setAccessible(true);
                Object obj4 = declaredField4.get(obj3);
                Field declaredField5 = obj4.getClass().getDeclaredField("mMap");
                declaredField5.setAccessible(true);
                fillFromMediaMap((HashMap) declaredField5.get(obj4), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "noah反射获取信息流广告信息错误：" + e.getMessage());
                e.printStackTrace();
            }
            // This log sits inside the null check, so a null ad returns silently with only slot,
            // unit and uuid set.
            BLogger.d("UAD_LOG", "反射获取noah模版广告信息: " + adRecord.toString());
        }
        return adRecord;

    }

    /**
     * Noah reward video. The chain starts at "mRewardRemote" and takes "mSdkAssets" from two
     * superclasses up, then the same "a", "bX", "mMap" steps as the native ad.
     */
    public static AdRecord createFromNoahRewardVideo(long j, String str, RewardedVideoAd rewardedVideoAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "noah";
        adRecord.adCategory = 3;
        if (rewardedVideoAd != null) {
            try {
                adRecord.requestId = rewardedVideoAd.getSessionId();
                if (rewardedVideoAd.getDownloadApkInfo() != null) {
                    adRecord.appName = rewardedVideoAd.getDownloadApkInfo().appName;
                    adRecord.appVersion = rewardedVideoAd.getDownloadApkInfo().versionName;
                    adRecord.appIconUrl = rewardedVideoAd.getDownloadApkInfo().iconUrl;
                    adRecord.corporationName = rewardedVideoAd.getDownloadApkInfo().authorName;
                }
                Field declaredField = rewardedVideoAd.getClass().getDeclaredField("mRewardRemote");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(rewardedVideoAd);
                // The field is declared on the grandparent class of the remote object. A change in
                // that hierarchy makes getDeclaredField throw and skips the map parse.
                Field declaredField2 = obj.getClass().getSuperclass().getSuperclass().getDeclaredField("mSdkAssets");
                declaredField2.setAccessible(true);
                Object obj2 = declaredField2.get(obj);
                Field declaredField3 = obj2.getClass().getDeclaredField("a");
                declaredField3.setAccessible(true);
                Object obj3 = declaredField3.get(obj2);
                Field declaredField4 = obj3.getClass().getDeclaredField("bX");
                declaredField4.setAccessible(true);
                Object obj4 = declaredField4.get(obj3);
                Field declaredField5 = obj4.getClass().getDeclaredField("mMap");
                declaredField5.setAccessible(true);
                fillFromMediaMap((HashMap) declaredField5.get(obj4), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取noah激励视频广告信息错误：" + e.getMessage());
                e.printStackTrace();
            }
            BLogger.d("UAD_LOG", "反射获取noah激励广告信息: " + adRecord.toString());
        }
        return adRecord;
    }

    /**
     * Noah splash. It uses the same pattern as the native ad, starting from "mSplashAssets".
     */
    public static AdRecord createFromNoahSplash(long j, String str, com.elravo.api.SplashAd splashAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "noah";
        adRecord.adCategory = 2;
        if (splashAd != null) {
            try {
                adRecord.requestId = splashAd.getSessionId();
                if (splashAd.getDownloadApkInfo() != null) {
                    adRecord.appName = splashAd.getDownloadApkInfo().appName;
                    adRecord.appVersion = splashAd.getDownloadApkInfo().versionName;
                    adRecord.appIconUrl = splashAd.getDownloadApkInfo().iconUrl;
                    adRecord.corporationName = splashAd.getDownloadApkInfo().authorName;
                }
                Field declaredField = splashAd.getClass().getDeclaredField("mSplashAssets");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(splashAd);
                Field declaredField2 = obj.getClass().getDeclaredField("mAssets");
                declaredField2.setAccessible(true);
                Object obj2 = declaredField2.get(obj);
                Field declaredField3 = obj2.getClass().getDeclaredField("a");
                declaredField3.setAccessible(true);
                Object obj3 = declaredField3.get(obj2);
                Field declaredField4 = obj3.getClass().getDeclaredField("bX");
                declaredField4.setAccessible(true);
                Object obj4 = declaredField4.get(obj3);
                Field declaredField5 = obj4.getClass().getDeclaredField("mMap");
                declaredField5.setAccessible(true);
                fillFromMediaMap((HashMap) declaredField5.get(obj4), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取noah开屏广告信息错误：" + e.getMessage());
                e.printStackTrace();
            }
            BLogger.d("UAD_LOG", "反射获取noah开屏广告信息: " + adRecord.toString());
        }
        return adRecord;
    }

    /**
     * GDT banner. A nine-step private chain ends at a JSON held in the superclass field "M", which
     * fillFromJsonExt parses. ecpm and ecpmLevel come from public getters.
     */
    public static AdRecord createFromGdtBanner(long j, String str, UnifiedBannerView unifiedBannerView) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "gdt";
        adRecord.adCategory = 0;
        if (unifiedBannerView != null) {
            try {
                Field declaredField = unifiedBannerView.getClass().getDeclaredField("a");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(unifiedBannerView);
                Field declaredField2 = obj.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                declaredField2.setAccessible(true);
                Object obj2 = declaredField2.get(obj);
                Field declaredField3 = obj2.getClass().getDeclaredField("c");
                declaredField3.setAccessible(true);
                Object obj3 = declaredField3.get(obj2);
                Field declaredField4 = obj3.getClass().getDeclaredField("d");
                declaredField4.setAccessible(true);
                Object obj4 = declaredField4.get(obj3);
                Field declaredField5 = obj4.getClass().getDeclaredField("e");
                declaredField5.setAccessible(true);
                Object obj5 = declaredField5.get(obj4);
                Field declaredField6 = obj5.getClass().getDeclaredField("b");
                declaredField6.setAccessible(true);
                Object obj6 = declaredField6.get(obj5);
                Field declaredField7 = obj6.getClass().getDeclaredField("a");
                declaredField7.setAccessible(true);
                Object obj7 = declaredField7.get(obj6);
                Field declaredField8 = obj7.getClass().getDeclaredField("j");
                declaredField8.setAccessible(true);
                Object obj8 = declaredField8.get(obj7);
                Field declaredField9 = obj8.getClass().getSuperclass().getDeclaredField("M");
                declaredField9.setAccessible(true);
                fillFromJsonExt((JSONObject) declaredField9.get(obj8), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通banner广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
            // These calls sit outside the try, so price data is set even when the reflection chain
            // failed.
            adRecord.ecpm = unifiedBannerView.getECPM();
            adRecord.ecpmLevel = unifiedBannerView.getECPMLevel();
        }
        BLogger.d("UAD_LOG", "反射获取广点通banner广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * GDT unified interstitial. The flag z selects one of two private layouts. Both end at a JSON
     * parsed by fillFromJsonExt. On failure, the fallback receives the same flag.
     */
    public static AdRecord createFromGdtInterstitial(long j, String str, UnifiedInterstitialAD unifiedInterstitialAD, boolean z) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "gdt";
        adRecord.adCategory = 3;
        if (unifiedInterstitialAD != null) {
            try {
                if (unifiedInterstitialAD.getExtraInfo() != null) {
                    adRecord.requestId = (String) unifiedInterstitialAD.getExtraInfo().get("request_id");
                }
                Field declaredField = unifiedInterstitialAD.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(unifiedInterstitialAD);
                Field declaredField2 = obj.getClass().getDeclaredField("c");
                declaredField2.setAccessible(true);
                Field field = null;
                Object obj6;
                // When z is set, the path goes through "c", "d", a superclass "k" and "d". It also
                // reads an enum name and demo URL, which are swallowed on failure.
                if (z) {
                    Object obj3 = declaredField2.get(obj);
                    Field declaredField3 = obj3.getClass().getDeclaredField("d");
                    declaredField3.setAccessible(true);
                    Object obj4 = declaredField3.get(obj3);
                    Field declaredField4 = obj4.getClass().getSuperclass().getDeclaredField("k");
                    declaredField4.setAccessible(true);
                    Object obj5 = declaredField4.get(obj4);
                    Field declaredField5 = obj5.getClass().getDeclaredField("d");
                    declaredField5.setAccessible(true);
                    obj6 = declaredField5.get(obj5);
                    try {
                        Field declaredField6 = obj6.getClass().getDeclaredField("a1");
                        declaredField6.setAccessible(true);
                        adRecord.gdtAdType = ((Enum) declaredField6.get(obj6)).name();
                        Field declaredField7 = obj6.getClass().getDeclaredField("V0");
                        declaredField7.setAccessible(true);
                        adRecord.demoUrl = (String) declaredField7.get(obj6);
                    } catch (Exception e) {
                    }
                    // Prefers the superclass JSON field "L". If that lookup throws, it uses the
                    // class's own "I" without marking it accessible; the setAccessible call
                    // further down does that.
                    try {
                        field = obj6.getClass().getSuperclass().getDeclaredField("L");
                        field.setAccessible(true);
                    } catch (Exception e2) {
                        BLogger.e("UAD_LOG", "反射获取广点通全屏视频广告信息错误 ee");
                        field = obj6.getClass().getDeclaredField("I");
                    }
                } else {
                    Object obj7 = declaredField2.get(obj);
                    Field declaredField8 = obj7.getClass().getDeclaredField("d");
                    declaredField8.setAccessible(true);
                    Object obj8 = declaredField8.get(obj7);
                    Field declaredField9 = obj8.getClass().getDeclaredField("y");
                    declaredField9.setAccessible(true);
                    Object obj9 = declaredField9.get(obj8);
                    Field declaredField10 = obj9.getClass().getSuperclass().getDeclaredField("L");
                    declaredField10.setAccessible(true);
                    field = declaredField10;
                    obj6 = obj9;
                }
                // Needed for the "I" branch, whose field was never made accessible. Without it,
                // get would throw IllegalAccessException.
                field.setAccessible(true);
                fillFromJsonExt((JSONObject) field.get(obj6), adRecord);
            } catch (Exception e4) {
                BLogger.e("UAD_LOG", "反射获取广点通全屏视频广告信息错误: ");
                if (AdFallbackHelper.isFallbackNeeded(adRecord)) {
                    // This overload takes the same flag, so the fallback can follow the matching
                    // layout.
                    AdFallbackHelper.fillFallback(unifiedInterstitialAD,adRecord,z);
                }
                e4.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取广点通全屏视频广告信息: " + adRecord.toString());

        return adRecord;
    }

    /**
     * GDT template (express) ad. The flag z makes the category 3 instead of 0. The JSON reached
     * through "e", "c" and two superclass fields feeds fillFromJsonExt, and the public bound data
     * then supplies interactionType and price.
     */
    public static AdRecord createFromGdtExpress(long j, String str, NativeExpressADView nativeExpressADView, boolean z) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "gdt";
        adRecord.adCategory = z ? 3 : 0;
        try {
            // Runs before the null check. A null view or a null extra map throws here, and the
            // exception is printed and ignored.
            adRecord.requestId = (String) nativeExpressADView.getExtraInfo().get("request_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nativeExpressADView != null) {
            try {
                Field declaredField = nativeExpressADView.getClass().getDeclaredField("e");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(nativeExpressADView);
                Field declaredField2 = obj.getClass().getDeclaredField("c");
                declaredField2.setAccessible(true);
                Object obj2 = declaredField2.get(obj);
                Field declaredField3 = obj2.getClass().getSuperclass().getDeclaredField("d");
                declaredField3.setAccessible(true);
                Object obj3 = declaredField3.get(obj2);
                Field declaredField4 = obj3.getClass().getSuperclass().getDeclaredField("L");
                declaredField4.setAccessible(true);
                fillFromJsonExt((JSONObject) declaredField4.get(obj3), adRecord);
            } catch (Exception e2) {
                BLogger.e("UAD_LOG", "反射获取广点通模板信息流广告信息错误: " + e2.getMessage());
                if (AdFallbackHelper.isFallbackNeeded(adRecord)) {
                    AdFallbackHelper.fillFallback(nativeExpressADView,adRecord);
                }
                e2.printStackTrace();
            }
            // Outside the try, this overwrites the "real_adtype" value from the JSON. If
            // getBoundData() returns null, this throws out of the factory.
            adRecord.interactionType = nativeExpressADView.getBoundData().getAdPatternType();
            adRecord.ecpm = nativeExpressADView.getBoundData().getECPM();
            adRecord.ecpmLevel = nativeExpressADView.getBoundData().getECPMLevel();
        }
        BLogger.d("UAD_LOG", "反射获取广点通模板信息流广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * GDT self-rendered native ad. The JSON field "R" is reached from a grandparent-declared "a"
     * and then "c". Public getters then overwrite interactionType and set price.
     */
    public static AdRecord createFromGdtNative(long j, String str, NativeUnifiedADData nativeUnifiedADData) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "gdt";
        adRecord.adCategory = 0;
        if (nativeUnifiedADData != null) {
            try {
                Field declaredField = nativeUnifiedADData.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(nativeUnifiedADData);
                Field declaredField2 = obj.getClass().getDeclaredField("c");
                declaredField2.setAccessible(true);
                Object obj2 = declaredField2.get(obj);
                Field declaredField3 = obj2.getClass().getDeclaredField("R");
                declaredField3.setAccessible(true);
                fillFromJsonExt((JSONObject) declaredField3.get(obj2), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通信息流广告信息错误: ");
                e.printStackTrace();
            }
            // Overwrites the interactionType derived from "real_adtype" by fillFromJsonExt with
            // the SDK's ad pattern type.
            adRecord.interactionType = nativeUnifiedADData.getAdPatternType();
            adRecord.ecpm = nativeUnifiedADData.getECPM();
            adRecord.ecpmLevel = nativeUnifiedADData.getECPMLevel();
        }
        BLogger.d("UAD_LOG", "反射获取广点通信息流广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * GDT reward video. Like the OPPO path, it uses "o" from the class or its superclass, with the
     * enum read from "f1". It prefers JSON "M" and falls back to "L" when that is null. The
     * fallback check and price getters run after the try.
     */
    public static AdRecord createFromGdtRewardVideo(long j, String str, RewardVideoAD rewardVideoAD) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "gdt";
        adRecord.adCategory = 3;
        if (rewardVideoAD != null) {
            try {
                if (rewardVideoAD.getExtraInfo() != null) {
                    adRecord.requestId = (String) rewardVideoAD.getExtraInfo().get("request_id");
                }
                Field declaredField = rewardVideoAD.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(rewardVideoAD);
                Field declaredField2 = obj.getClass().getDeclaredField("c");
                declaredField2.setAccessible(true);
                Object obj2 = declaredField2.get(obj);
                Field declaredField3;
                try {
                    declaredField3 = obj2.getClass().getDeclaredField("o");
                    declaredField3.setAccessible(true);
                } catch (Exception e) {
                    declaredField3 = obj2.getClass().getSuperclass().getDeclaredField("o");
                    declaredField3.setAccessible(true);
                }
                try {
                    obj2 = declaredField3.get(obj2);
                    // The enum field is "f1" here, whereas the OPPO and GDT interstitial paths
                    // read "a1".
                    Field declaredField4 = obj2.getClass().getDeclaredField("f1");
                    declaredField4.setAccessible(true);
                    adRecord.gdtAdType = ((Enum) declaredField4.get(obj2)).name();
                    Field declaredField5 = obj2.getClass().getDeclaredField("V0");
                    declaredField5.setAccessible(true);
                    adRecord.demoUrl = (String) declaredField5.get(obj2);
                } catch (Exception ignored) {
                }
                // A null "M" falls back to "L". If both are null, fillFromJsonExt leaves the
                // record unchanged.
                Field declaredField6 = obj2.getClass().getSuperclass().getDeclaredField("M");
                declaredField6.setAccessible(true);
                JSONObject jSONObject = (JSONObject) declaredField6.get(obj2);
                if (jSONObject == null) {
                    Field declaredField7 = obj2.getClass().getSuperclass().getDeclaredField("L");
                    declaredField7.setAccessible(true);
                    jSONObject = (JSONObject) declaredField7.get(obj2);
                }
                fillFromJsonExt(jSONObject, adRecord);
            } catch (Exception e2) {
                BLogger.e("UAD_LOG", "反射获取广点通激励视频广告信息错误: " + e2.getMessage());
                e2.printStackTrace();
            }
            // Evaluated before the price getters, so the fallback sees ecpm still 0 and ecpmLevel
            // still "".
            if (com.lannevel.union.sdk.adinfo.AdFallbackHelper.isFallbackNeeded(adRecord)) {
                com.lannevel.union.sdk.adinfo.AdFallbackHelper.fillFallback(rewardVideoAD, adRecord);
            }
            adRecord.ecpm = rewardVideoAD.getECPM();
            adRecord.ecpmLevel = rewardVideoAD.getECPMLevel();
        }
        BLogger.d("UAD_LOG", "反射获取广点通激励视频广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * GDT splash. A six-step chain ends at the superclass JSON field "M". On failure, the fallback
     * helper is consulted inside the catch.
     */
    public static AdRecord createFromGdtSplash(long j, String str, SplashAD splashAD) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "gdt";
        adRecord.adCategory = 2;
        if (splashAD != null) {
            try {
                Field declaredField = splashAD.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(splashAD);
                Field declaredField2 = obj.getClass().getDeclaredField("c");
                declaredField2.setAccessible(true);
                Object obj2 = declaredField2.get(obj);
                Field declaredField3 = obj2.getClass().getDeclaredField("i");
                declaredField3.setAccessible(true);
                Object obj3 = declaredField3.get(obj2);
                Field declaredField4 = obj3.getClass().getDeclaredField("a");
                declaredField4.setAccessible(true);
                Object obj4 = declaredField4.get(obj3);
                Field declaredField5 = obj4.getClass().getDeclaredField("v");
                declaredField5.setAccessible(true);
                Object obj5 = declaredField5.get(obj4);
                Field declaredField6 = obj5.getClass().getSuperclass().getDeclaredField("M");
                declaredField6.setAccessible(true);
                fillFromJsonExt((JSONObject) declaredField6.get(obj5), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通开屏广告信息错误: ");

                if (AdFallbackHelper.isFallbackNeeded(adRecord)) {
                    AdFallbackHelper.fillFallback(splashAD,adRecord);
                }

                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取广点通开屏广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * vivo interstitial or full-screen ad. "institialAdWrap" then "F" lead to field "f", which is
     * declared three superclasses up. That object is parsed by fillFromVivoObject.
     */
    public static AdRecord createFromVivoFullScreen(long j, String str, UnifiedVivoInterstitialAd unifiedVivoInterstitialAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "vv";
        adRecord.adCategory = 3;
        if (unifiedVivoInterstitialAd != null) {
            try {
                Field declaredField = unifiedVivoInterstitialAd.getClass().getDeclaredField("institialAdWrap");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(unifiedVivoInterstitialAd);
                Field declaredField2 = obj.getClass().getDeclaredField("F");
                declaredField2.setAccessible(true);
                Object obj2 = declaredField2.get(obj);
                // The field lives on the third ancestor, so any added or removed level in the
                // class hierarchy breaks this lookup.
                Field declaredField3 = obj2.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("f");
                declaredField3.setAccessible(true);
                fillFromVivoObject(declaredField3.get(obj2), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取vivo全屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取vivo全屏视频广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * vivo reward video. The wrapper's "B" SparseArray supplies the entry at key 0, and its
     * third-ancestor field "f" is parsed.
     */
    public static AdRecord createFromVivoRewardVideo(long j, String str, UnifiedVivoRewardVideoAd unifiedVivoRewardVideoAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "vv";
        adRecord.adCategory = 3;
        if (unifiedVivoRewardVideoAd != null) {
            try {
                Field declaredField = unifiedVivoRewardVideoAd.getClass().getDeclaredField("adWrap");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(unifiedVivoRewardVideoAd);
                Field declaredField2 = obj.getClass().getDeclaredField("B");
                declaredField2.setAccessible(true);
                // SparseArray.get returns null for an absent key 0. The following getClass() call
                // then throws, and the catch logs it.
                Object obj2 = ((SparseArray) declaredField2.get(obj)).get(0);
                Field declaredField3 = obj2.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("f");
                declaredField3.setAccessible(true);
                fillFromVivoObject(declaredField3.get(obj2), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取VIVO激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取VIVO激励视频广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * vivo splash. It follows the same "institialAdWrap", "F", third-ancestor "f" chain as the
     * full-screen path, but with category 2.
     */
    public static AdRecord createFromVivoSplash(long j, String str, UnifiedVivoSplashAd unifiedVivoSplashAd) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "vv";
        adRecord.adCategory = 2;
        if (unifiedVivoSplashAd != null) {
            try {
                Field declaredField = unifiedVivoSplashAd.getClass().getDeclaredField("institialAdWrap");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(unifiedVivoSplashAd);
                Field declaredField2 = obj.getClass().getDeclaredField("F");
                declaredField2.setAccessible(true);
                Object obj2 = declaredField2.get(obj);
                Field declaredField3 = obj2.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("f");
                declaredField3.setAccessible(true);
                fillFromVivoObject(declaredField3.get(obj2), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取vivo全屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取vivo全屏视频广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * Refreshes an existing record from a GDT template view instead of creating one. slotId,
     * unitId and uuid are kept, while source and category are forced to "gdt" and 0. The caller's
     * record is returned in every case, even after an exception.
     */
    public static AdRecord fillGdtExpressTemplate(AdRecord adRecord, NativeExpressADView nativeExpressADView) {
        try {
            adRecord.adSource = "gdt";
            adRecord.adCategory = 0;
            if (nativeExpressADView != null) {
                try {
                    Field declaredField = nativeExpressADView.getClass().getDeclaredField("e");
                    declaredField.setAccessible(true);
                    Object obj = declaredField.get(nativeExpressADView);
                    Field declaredField2 = obj.getClass().getDeclaredField("c");
                    declaredField2.setAccessible(true);
                    Object obj2 = declaredField2.get(obj);
                    // This layout differs from createFromGdtExpress. It goes through a superclass
                    // "K" and its "a" before reaching the "M" JSON.
                    Field declaredField3 = obj2.getClass().getSuperclass().getDeclaredField("K");
                    declaredField3.setAccessible(true);
                    Object obj3 = declaredField3.get(obj2);
                    Field declaredField4 = obj3.getClass().getDeclaredField("a");
                    declaredField4.setAccessible(true);
                    Object obj4 = declaredField4.get(obj3);
                    Field declaredField5 = obj4.getClass().getSuperclass().getDeclaredField("M");
                    declaredField5.setAccessible(true);
                    fillFromJsonExt((JSONObject) declaredField5.get(obj4), adRecord);
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "反射获取广点通的模板信息流广告信息错误: " + e.getMessage());
                    if (AdFallbackHelper.isFallbackNeeded(adRecord)) {
                        AdFallbackHelper.fillFallback(nativeExpressADView, adRecord);
                    }
                    e.printStackTrace();
                }
                adRecord.interactionType = nativeExpressADView.getBoundData().getAdPatternType();
                adRecord.ecpm = nativeExpressADView.getBoundData().getECPM();
                adRecord.ecpmLevel = nativeExpressADView.getBoundData().getECPMLevel();
            }
            BLogger.d("UAD_LOG", "反射获取广点通的模板信息流广告信息: " + adRecord.toString());

            return adRecord;
        } catch (Exception e) {
            // Catches failures outside the reflection block, such as a null getBoundData(). Fields
            // set before the failure are kept.
            BLogger.e("UAD_LOG", "反射获取广点通的模板信息流广告信息异常: " + e.getMessage());
        }
        return adRecord;
    }

    /**
     * Copies TT material fields in order: title and button, app info, a fallback landing link, app
     * version and developer, the image list, the icon, and the video. Each section before the
     * video is guarded separately. The video section is not guarded, so its reflection errors
     * reach the caller, whose catch may trigger the fallback.
     */
    private static void fillFromReflectedObject(Object obj, AdRecord adRecord) throws NoSuchFieldException, IllegalAccessException {
        if (obj != null) {
            try {
                // If "g" is missing, the button text from "y" is skipped as well, because both
                // share this try.
                Field declaredField = obj.getClass().getDeclaredField("g");
                declaredField.setAccessible(true);
                adRecord.title = (String) declaredField.get(obj);
                Field declaredField2 = obj.getClass().getDeclaredField("y");
                declaredField2.setAccessible(true);
                adRecord.buttonTitle = (String) declaredField2.get(obj);
            } catch (Exception ignored) {
            }
            try {
                // The "oz" sub-object holds package, app name and link. When it is null, all three
                // keep their prior values.
                Field declaredField3 = obj.getClass().getDeclaredField("oz");
                declaredField3.setAccessible(true);
                Object obj2 = declaredField3.get(obj);
                if (obj2 != null) {
                    Field declaredField4 = obj2.getClass().getDeclaredField("zn");
                    declaredField4.setAccessible(true);
                    adRecord.packageName = (String) declaredField4.get(obj2);
                    Field declaredField5 = obj2.getClass().getDeclaredField("dx");
                    declaredField5.setAccessible(true);
                    adRecord.appName = (String) declaredField5.get(obj2);
                    Field declaredField6 = obj2.getClass().getDeclaredField("o");
                    declaredField6.setAccessible(true);
                    adRecord.landingUrl = (String) declaredField6.get(obj2);
                    // isApp is set only after all three reads succeed. A failure midway leaves the
                    // earlier isApp.
                    adRecord.isApp = !TextUtils.isEmpty(adRecord.packageName);
                }
            } catch (Exception ignored) {
            }
            try {
                // Used only when "oz" yielded no link, so a non-empty download link from "oz" wins
                // over "mn".
                if (TextUtils.isEmpty(adRecord.landingUrl)) {
                    Field declaredField7 = obj.getClass().getDeclaredField("mn");
                    declaredField7.setAccessible(true);
                    adRecord.landingUrl = (String) declaredField7.get(obj);
                }
            } catch (Exception ignored) {
            }
            try {
                // The "vz" sub-object provides appVersion from "o" and corporationName from "zn".
                Field declaredField8 = obj.getClass().getDeclaredField("vz");
                declaredField8.setAccessible(true);
                Object obj3 = declaredField8.get(obj);
                if (obj3 != null) {
                    Field declaredField9 = obj3.getClass().getDeclaredField("o");
                    declaredField9.setAccessible(true);
                    adRecord.appVersion = (String) declaredField9.get(obj3);
                    Field declaredField10 = obj3.getClass().getDeclaredField("zn");
                    declaredField10.setAccessible(true);
                    adRecord.corporationName = (String) declaredField10.get(obj3);
                }
            } catch (Exception ignored) {
            }
            try {
                // Each list element's "o" string is joined with ";". A failure on any element
                // abandons the whole list, so imageUrl keeps its previous value.
                Field declaredField11 = obj.getClass().getDeclaredField("al");
                declaredField11.setAccessible(true);
                ArrayList arrayList = (ArrayList) declaredField11.get(obj);
                if (arrayList != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < arrayList.size(); i++) {
                        Object obj4 = arrayList.get(i);
                        Field declaredField12 = obj4.getClass().getDeclaredField("o");
                        declaredField12.setAccessible(true);
                        sb.append((String) declaredField12.get(obj4));
                        // This adds a separator after every element but the last. For three URLs
                        // a, b and c the result is "a;b;c", and for one URL it is just "a".
                        if (arrayList.size() != 1 && i != arrayList.size() - 1) {
                            sb.append(";");
                        }
                    }
                    adRecord.imageUrl = sb.toString();
                }
            } catch (Exception ignored) {
            }
            try {
                // The icon object's "o" field gives appIconUrl. A null object leaves the icon
                // unchanged.
                Field declaredField13 = obj.getClass().getDeclaredField("w");
                declaredField13.setAccessible(true);
                Object obj5 = declaredField13.get(obj);
                if (obj5 != null) {
                    Field declaredField14 = obj5.getClass().getDeclaredField("o");
                    declaredField14.setAccessible(true);
                    adRecord.appIconUrl = (String) declaredField14.get(obj5);
                }
            } catch (Exception ignored) {
            }
            // Unguarded. A missing "mw" or "o" throws NoSuchFieldException, and a null "mw" value
            // throws NullPointerException, out to the calling factory. Fields already copied above
            // remain set.
            Field declaredField15 = obj.getClass().getDeclaredField("mw");
            declaredField15.setAccessible(true);
            Object obj6 = declaredField15.get(obj);
            Field declaredField16 = obj6.getClass().getDeclaredField("o");
            declaredField16.setAccessible(true);
            Object obj7 = declaredField16.get(obj6);
            if (obj7 != null) {
                try {
                    Field declaredField17 = obj7.getClass().getDeclaredField("ry");
                    declaredField17.setAccessible(true);
                    adRecord.videoUrl = (String) declaredField17.get(obj7);
                } catch (Exception unused) {
                }
                // Only the video URL read is guarded. A missing "t" or "ls", or a null "ls",
                // throws to the caller after videoUrl is set.
                Field declaredField18 = obj7.getClass().getDeclaredField("t");
                declaredField18.setAccessible(true);
                adRecord.demoUrl = (String) declaredField18.get(obj7);
                Field declaredField19 = obj7.getClass().getDeclaredField("ls");
                declaredField19.setAccessible(true);
                Double d2 = (Double) declaredField19.get(obj7);
                double doubleValue = d2.doubleValue();
                // "ls" is a Double in seconds, so 15.5 becomes 15500.0 ms.
                adRecord.videoDuration = doubleValue * 1000.0d;
            }
        }
    }

    /**
     * Reads a noah asset map. The entry under key 1021 is parsed as a JSON string whose
     * "ad_content" object supplies most fields, and the entry under key 102 is the button text. A
     * null map does nothing.
     */
    private static void fillFromMediaMap(HashMap<Integer, Object> hashMap, AdRecord adRecord) {
        if (hashMap != null) {
            try {
                // A missing entry passes null to the JSONObject constructor, which throws. The
                // catch then skips everything, including the button text read on the next line.
                JSONObject jSONObject = new JSONObject((String) hashMap.get(1021));
                JSONObject optJSONObject = jSONObject.optJSONObject("ad_content");
                // Cast directly. A non-String value throws ClassCastException and skips the
                // "ad_content" fields.
                adRecord.buttonTitle = (String) hashMap.get(102);
                if (optJSONObject != null) {
                    adRecord.title = optJSONObject.optString("title");
                    adRecord.appIconUrl = optJSONObject.optString("app_logo");
                    adRecord.corporationName = optJSONObject.optString("developer");
                    adRecord.appName = optJSONObject.optString("app_name");
                    adRecord.packageName = optJSONObject.optString("package_name");
                    if (!TextUtils.isEmpty(adRecord.packageName)) {
                        adRecord.isApp = true;
                    }
                    adRecord.imageUrl = optJSONObject.optString("img_1");
                    // "logo_url" is used only when "app_logo" was empty.
                    if (TextUtils.isEmpty(adRecord.appIconUrl)) adRecord.appIconUrl = optJSONObject.optString("logo_url");
                    adRecord.appVersion = optJSONObject.optString("version_name");
                    adRecord.videoUrl = optJSONObject.optString("1_video_mc");
                    // optDouble with a default of 0 gives 0.0 for a missing key. A value of 30
                    // gives 30000.0 ms.
                    double parseDouble = optJSONObject.optDouble("1_video_duration", 0);
                    adRecord.videoDuration = parseDouble * 1000.0d;
                    adRecord.landingUrl = optJSONObject.optString("market_direct_url");
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Parses a GDT or OPPO ad JSON. Title and button come from the top level, app info from "ext",
     * the image string from the layout chosen by "real_adtype", and then the video, duration and
     * category. A null JSON leaves the record untouched.
     */
    private static void fillFromJsonExt(JSONObject jSONObject, AdRecord adRecord) {
        if (jSONObject != null) {
            JSONObject optJSONObject = jSONObject.optJSONObject("ext");
            try {
                adRecord.title = jSONObject.optString("desc", "");
                adRecord.buttonTitle = jSONObject.optString("button_txt", "");
            } catch (Exception ignored) {
            }
            if (optJSONObject != null) {
                adRecord.packageName = optJSONObject.optString("pkg_name", "");
                adRecord.isApp = !TextUtils.isEmpty(adRecord.packageName);
                adRecord.appName = optJSONObject.optString("appname", "");
                adRecord.landingUrl = optJSONObject.optString("pkgurl", "");
            } else {
                // A JSON without "ext" forces isApp false even if an earlier step had set it.
                // packageName, appName and landingUrl keep their prior values.
                adRecord.isApp = false;
            }
            try {
                adRecord.corporationName = jSONObject.optString("corporation_name");
            } catch (Exception ignored) {
            }
            // This value also picks the image layout below. Many callers overwrite it afterwards
            // with the SDK's ad pattern type.
            adRecord.interactionType = jSONObject.optInt("real_adtype", 0);
            StringBuilder sb = new StringBuilder();
            int i = adRecord.interactionType;
            // Type 3 joins every "img_list" entry with ";". For ["u1","u2"] the result is "u1;u2".
            if (i == 3) {
                JSONArray optJSONArray = jSONObject.optJSONArray("img_list");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                        sb.append(optJSONArray.optString(i2));
                        if (optJSONArray.length() != 1 && i2 != optJSONArray.length() - 1) {
                            sb.append(";");
                        }
                    }
                }
            } else if (i == 11) {
                // Type 11 collects each material's "img" into sb and its "txt" into sb2. The texts
                // are concatenated with no separator.
                JSONArray optJSONArray2 = jSONObject.optJSONArray("materials");
                StringBuilder sb2 = new StringBuilder();
                if (optJSONArray2 != null && optJSONArray2.length() > 0) {
                    for (int i3 = 0; i3 < optJSONArray2.length(); i3++) {
                        JSONObject optJSONObject2 = optJSONArray2.optJSONObject(i3);
                        if (optJSONObject2 != null) {
                            sb2.append(optJSONObject2.optString("txt"));
                            // A separator is added only once sb is non-empty, so an empty first
                            // image URL yields no leading ";". Materials ["x","y"] give "x;y".
                            if (sb.length() > 0) {
                                sb.append(";");
                            }
                            sb.append(optJSONObject2.optString("img"));
                        }
                    }
                }
                // The joined material text becomes the title only when "desc" supplied none.
                if (TextUtils.isEmpty(adRecord.title)) {
                    adRecord.title = sb2.toString();
                }
            } else {
                // Any other type uses the single top-level "img", which is "" when absent.
                sb.append(jSONObject.optString("img", ""));
            }
            adRecord.imageUrl = sb.toString();
            adRecord.videoUrl = jSONObject.optString("video", "");
            // "video_duration" is in seconds, so 12 gives 12000.0 ms, and a missing key gives 0.0.
            adRecord.videoDuration = jSONObject.optDouble("video_duration", 0.0d) * 1000.0d;
            adRecord.appCategory = jSONObject.optString("appcategoryname");
        }
    }

    /**
     * Reads a vivo ad object. Sub-object "s" supplies package, app name, link and developer from
     * its superclass. Sub-object "n" supplies video, title, duration and image. Field "I" supplies
     * the demo URL. A null object does nothing.
     */
    private static void fillFromVivoObject(Object obj, AdRecord adRecord) {
        if (obj != null) {
            try {
                Field declaredField = obj.getClass().getDeclaredField("s");
                declaredField.setAccessible(true);
                Object obj2 = declaredField.get(obj);
                if (obj2 != null) {
                    // All four app fields are declared on the superclass of the "s" object, not on
                    // its own class.
                    Field declaredField2 = obj2.getClass().getSuperclass().getDeclaredField("c");
                    declaredField2.setAccessible(true);
                    adRecord.packageName = (String) declaredField2.get(obj2);
                    adRecord.isApp = !TextUtils.isEmpty(adRecord.packageName);
                    Field declaredField3 = obj2.getClass().getSuperclass().getDeclaredField("b");
                    declaredField3.setAccessible(true);
                    adRecord.appName = (String) declaredField3.get(obj2);
                    Field declaredField4 = obj2.getClass().getSuperclass().getDeclaredField("g");
                    declaredField4.setAccessible(true);
                    adRecord.landingUrl = (String) declaredField4.get(obj2);
                    Field declaredField5 = obj2.getClass().getSuperclass().getDeclaredField("u");
                    declaredField5.setAccessible(true);
                    adRecord.corporationName = (String) declaredField5.get(obj2);
                }
            } catch (Exception ignored) {
            }

            try {
                Field declaredField6 = obj.getClass().getDeclaredField("n");
                declaredField6.setAccessible(true);
                Object obj3 = declaredField6.get(obj);
                if (obj3 != null) {
                    Field declaredField7 = obj3.getClass().getDeclaredField("b");
                    declaredField7.setAccessible(true);
                    adRecord.videoUrl = (String) declaredField7.get(obj3);
                    Field declaredField8 = obj3.getClass().getDeclaredField("g");
                    declaredField8.setAccessible(true);
                    adRecord.title = (String) declaredField8.get(obj3);
                    Field declaredField9 = obj3.getClass().getDeclaredField("c");
                    declaredField9.setAccessible(true);
                    // An Integer number of seconds becomes milliseconds, so 15 gives 15000.0. A
                    // null value throws and skips the image and demo URL reads below.
                    adRecord.videoDuration = ((Integer) declaredField9.get(obj3)).intValue() * 1000;
                    Field declaredField10 = obj3.getClass().getDeclaredField("h");
                    declaredField10.setAccessible(true);
                    adRecord.imageUrl = (String) declaredField10.get(obj3);
                }
                // This shares the try with "n", so any failure there, including a null duration,
                // also leaves demoUrl unchanged.
                Field declaredField11 = obj.getClass().getDeclaredField("I");
                declaredField11.setAccessible(true);
                adRecord.demoUrl = (String) declaredField11.get(obj);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * GDT draw video ad. Unlike createFromGdtNative, "a" is read from the runtime class itself,
     * followed by "e" and a superclass JSON "L". Public getters then set interactionType and
     * price.
     */
    public static AdRecord createFromGdtDraw(long j, String str, NativeUnifiedADData nativeUnifiedADData) {
        AdRecord adRecord = new AdRecord(j, str);
        adRecord.adSource = "gdt";
        adRecord.adCategory = 0;
        if (nativeUnifiedADData != null) {
            try {
                // A runtime class that does not declare "a" throws here, and the catch logs the
                // error before the public getters run.
                Field declaredField = nativeUnifiedADData.getClass().getDeclaredField("a");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(nativeUnifiedADData);
                Field declaredField2 = obj.getClass().getDeclaredField("e");
                declaredField2.setAccessible(true);
                Object obj2 = declaredField2.get(obj);
                Field declaredField3 = obj2.getClass().getSuperclass().getDeclaredField("L");
                declaredField3.setAccessible(true);
                fillFromJsonExt((JSONObject) declaredField3.get(obj2), adRecord);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通draw信息流广告信息错误: ");
                e.printStackTrace();
            }
            adRecord.interactionType = nativeUnifiedADData.getAdPatternType();
            adRecord.ecpm = nativeUnifiedADData.getECPM();
            adRecord.ecpmLevel = nativeUnifiedADData.getECPMLevel();
        }
        BLogger.d("UAD_LOG", "反射获取广点通draw信息流广告信息: " + adRecord.toString());
        return adRecord;
    }

    /**
     * Copies title, app info, images and video from a reflected object by fixed field names in
     * four independent groups. Used by the Baidu reward and splash factories. A null object does
     * nothing.
     */
    private static void fillFromGdtFields(Object obj, AdRecord adRecord) {
        if (obj != null) {
            try {
                // Title comes from "k" and appName from "j". createFromBaiduInterstitial reads
                // these two fields the other way round, so the mappings are not interchangeable.
                Field declaredField = obj.getClass().getDeclaredField("k");
                declaredField.setAccessible(true);
                adRecord.title = (String) declaredField.get(obj);
            } catch (Exception ignored) {
            }

            try {
                Field declaredField2 = obj.getClass().getDeclaredField("w");
                declaredField2.setAccessible(true);
                adRecord.packageName = (String) declaredField2.get(obj);
                adRecord.isApp = !TextUtils.isEmpty(adRecord.packageName);
                Field declaredField3 = obj.getClass().getDeclaredField("j");
                declaredField3.setAccessible(true);
                adRecord.appName = (String) declaredField3.get(obj);
                Field declaredField4 = obj.getClass().getDeclaredField("C");
                declaredField4.setAccessible(true);
                adRecord.landingUrl = (String) declaredField4.get(obj);
            } catch (Exception ignored) {
            }

            try {
                Field declaredField5 = obj.getClass().getDeclaredField("m");
                declaredField5.setAccessible(true);
                adRecord.imageUrl = (String) declaredField5.get(obj);
                Field declaredField6 = obj.getClass().getDeclaredField("l");
                declaredField6.setAccessible(true);
                adRecord.appIconUrl = (String) declaredField6.get(obj);
            } catch (Exception ignored) {
            }


            try {
                Field declaredField7 = obj.getClass().getDeclaredField("x");
                declaredField7.setAccessible(true);
                adRecord.videoUrl = (String) declaredField7.get(obj);
                Field declaredField8 = obj.getClass().getDeclaredField("L");
                declaredField8.setAccessible(true);
                // "L" here is an Integer number of seconds, so 30 gives 30000.0 ms. A null value
                // throws after videoUrl is already set.
                adRecord.videoDuration = ((Integer) declaredField8.get(obj)).intValue() * 1000;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Parses a Baidu placement JSON. Each key has an empty default, so missing keys clear the
     * matching fields to "" rather than keeping earlier values.
     */
    private static void fillFromJsonPlacement(JSONObject jSONObject, AdRecord adRecord) {
        if (jSONObject != null) {
            // The title joins "tit" and "desc" with a colon. "A" and "B" give "A:B", and when both
            // keys are missing the title is ":".
            adRecord.title = jSONObject.optString("tit", "") + ":" + jSONObject.optString("desc", "");
            adRecord.packageName = jSONObject.optString("apk_name", "");
            adRecord.appName = jSONObject.optString("appname", "");
            adRecord.landingUrl = jSONObject.optString("curl", "");
            adRecord.isApp = !TextUtils.isEmpty(adRecord.packageName);
            adRecord.imageUrl = jSONObject.optString("w_picurl", "");
            adRecord.videoUrl = jSONObject.optString("vurl", "");
            adRecord.videoDuration = jSONObject.optDouble("duration", 0.0d) * 1000.0d;
        }
    }
    /**
     * Serializes a fixed subset of fields for logging. Some keys differ from the field names:
     * "source", "link", "img", "video". Android's JSONObject.put drops a key whose value is null,
     * so unset fields such as appId or bxInfo are simply absent.
     */
    @Override
    public final String toString() {
        JSONObject jSONObject = new JSONObject();
        try {
            // The order of puts only matters on failure. A NaN or infinite videoDuration makes put
            // throw, and every key after it is skipped.
            jSONObject.put("slotId", this.slotId);
            jSONObject.put("source", this.adSource);
            jSONObject.put("appId", this.appId);
            jSONObject.put("unitId", this.unitId);
            jSONObject.put("uuid", this.uuid);
            jSONObject.put("origin", this.origin);
            jSONObject.put("appInfo", this.appInfo);
            jSONObject.put("webInfo", this.webInfo);
            jSONObject.put("title", this.title);
            jSONObject.put("link", this.landingUrl);
            jSONObject.put("packageName", this.packageName);
            jSONObject.put("appName", this.appName);
            jSONObject.put("isApp", this.isApp);
            jSONObject.put("img", this.imageUrl);
            jSONObject.put("video", this.videoUrl);
            jSONObject.put("videoDuration", this.videoDuration);
            jSONObject.put("cpm", this.cpm);
            jSONObject.put("valid_time", this.validTime);
            jSONObject.put("wf_sort", this.wfSort);
            jSONObject.put("bx_info", this.bxInfo);
            jSONObject.put("demo_url", this.demoUrl);
            jSONObject.put("gdt_ad_type", this.gdtAdType);
        } catch (Exception e) {
            // After an exception, the JSON built so far is still returned, so callers always get a
            // string.
            e.printStackTrace();
        }
        return jSONObject.toString();
    }
}
