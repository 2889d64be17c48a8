/*
 * Builds and signs tracking URLs. parseTracking turns one named block of a trackings JSON object
 * into a TrackingInfo. The other public and package methods rewrite URL strings: they replace
 * macro tokens with device, ad and touch data, append an encoded eti parameter, or stamp a time
 * value and a signature into query parameters. Signatures come from computeSignaturePair, which
 * reads a key list and salt from ConfigStore or falls back to built-in defaults, and
 * replaceQueryParam writes them back into the URL. The public signing methods catch any exception,
 * print it and return the URL as far as it had been rewritten.
 */
package com.norvabex.sspsdk.tracking.url;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.norvabex.sspsdk.component.webview.StringUtils;
import com.norvabex.sspsdk.constant.AdInfoKey;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.constant.DownloadType;
import com.norvabex.sspsdk.info.DevSettings;
import com.norvabex.sspsdk.info.DeviceInfo;
import com.norvabex.sspsdk.storage.ConfigStore;
import com.norvabex.sspsdk.tracking.api.Constants;
import com.norvabex.sspsdk.tracking.dispatch.TrackingEvent;
import com.norvabex.sspsdk.util.ContextHolder;
import com.norvabex.sspsdk.util.ViewInfoUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/** Builds and signs tracking urls. */
public class TrackingUrls {
    // default query keys used for the signature when no config is stored
    private static final String[] qilinKeys = {"et", "q", "req", "p", "a", "g"};
    /**
     * Each array lists the query keys whose values are concatenated, in this order, ahead of the
     * salt when signing.
     */
    private static final String[] cupidKeys = {"a", "b", "c", "d", "r"};
    private static final String[] adxKeys = {"a", "v", "b", "c", "r", "d", "q"};

    /**
     * Returns null unless the block named by position exists and has both an events array and a
     * params object. qilinTracking and adxTracking blocks get their own TrackingInfo subclasses,
     * and any other name gets the base class. The url field is null when absent.
     */
    static TrackingInfo parseTracking(String position, JSONObject trackingsJson) {
        if (trackingsJson == null) {
            return null;
        }

        JSONObject trackingObj = trackingsJson.optJSONObject(position);
        if (trackingObj == null) {
            return null;
        }

        JSONArray events = trackingObj.optJSONArray("events");
        if (events == null) {
            return null;
        }

        Map<String, Object> params;
        JSONObject paramsJson = trackingObj.optJSONObject("params");
        if (paramsJson == null) {
            return null;
        }

        TrackingInfo trackingInfo;
        if (position.equals("qilinTracking")) {
            trackingInfo = new QilinTrackingInfo();
            params = ViewInfoUtils.jsonToMap(paramsJson);
        } else if (position.equals("adxTracking")) {
            trackingInfo = new AdxTrackingInfo();
            params = ViewInfoUtils.jsonToMap(paramsJson);
        } else {
            trackingInfo = new TrackingInfo();
            params = ViewInfoUtils.jsonToMap(paramsJson);
        }
        trackingInfo.params = params;
        String url = trackingObj.optString("url", null);
        trackingInfo.url = url;

        for (int i = 0; i < events.length(); i++) {
            String event = events.optString(i);
            trackingInfo.events.add(event);
        }

        // Each ext entry is converted to a map and kept only if non-empty, so exts never holds
        // empty maps.
        JSONObject extsJson = trackingObj.optJSONObject("exts");
        if (extsJson != null) {
            trackingInfo.exts = new HashMap<>(extsJson.length());

            Iterator<String> iterator = extsJson.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                Map<String, Object> extParams = ViewInfoUtils.jsonToMap(extsJson.optJSONObject(key));
                if (!extParams.isEmpty()) {
                    trackingInfo.exts.put(key, extParams);
                }
            }
        }
        return trackingInfo;
    }

    /** Appends cupid tracking parameters. */
    public static String appendCupidParams(String url) {
        // Sets b to the current time in whole seconds before signing, so 12345678 ms becomes
        // "12345" and, with the default keys, the new value is part of the signed data. ve then
        // receives the config version and s the signature. If an exception occurs, the URL keeps
        // whatever replacements were already made.
        try {
            long nowTime = ViewInfoUtils.currentTimeMillis();
            String currentTime = nowTime / 1000L + "";
            url = replaceQueryParam(url, "b", currentTime);
            Pair<String, String> signature = computeSignaturePair(url, "cupidTracking");
            url = replaceQueryParam(url, "ve", signature.first);
            url = replaceQueryParam(url, "s", signature.second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /** Fills time macros and signs qilin or cupid urls. */
    public static String fillTimeMacros(String url) {
        try {
            // All five time macros get the same millisecond value.
            String now = String.valueOf(System.currentTimeMillis());
            // replace timestamp macro in the url
            url = url.replace("__timeStamp__", now);
            url = url.replace("[timestamp]", now);
            url = url.replace("__TS__", now);
            url = url.replace("[randnum]", now);
            url = url.replace("[M_timestamp]", now);

            // Only URLs that contain the configured beacon host or ".cupid." are signed, and both
            // kinds use the qilinTracking key set. The version goes to fessv and the signature to
            // feckm.
            boolean isConfigUrl =
                    url.contains(Constants.getApiBeaconQilin()) || url.contains(".cupid.");
            if (isConfigUrl) {
                Pair<String, String> signature = computeSignaturePair(url, "qilinTracking");
                url = replaceQueryParam(url, "fessv", signature.first);
                url = replaceQueryParam(url, "feckm", signature.second);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /** Fills macro fields of a click url. */
    static String fillClickMacros(
            TrackingEvent event, String url, AdData adData, IpProvider provider) {
        // Device identifier macros are replaced in both plain and URL-encoded form (%5f is an
        // encoded underscore).
        String qyId = DeviceInfo.getInstance().getQiyiId();
        url = url.replace("[QIYI_ID]", qyId)
                .replace("[QIYI%5fID]", qyId)
                .replace("[IQIYI_FCID]", qyId)
                .replace("[IQIYI_HCID]", DeviceInfo.getInstance().getHcid());

        // IP macros are left in place when no provider is given.
        if (provider != null) {
            url = url.replace("[M_ADIP]", provider.getIp())
                    .replace("[M%5fADIP]", provider.getIp())
                    .replace("__IP__", provider.getIp());
        }
        // replace CUPID_CLA with click type
        ClickType clickType = adData.getClickType();
        if (clickType != null) {
            // The click type's cla value replaces CUPID_CLA; without a click type the token stays.
            url = url.replace("CUPID_CLA", clickType.getCla());
        }
        // replace CUPID_CCN for deeplink
        if (DownloadType.DEEPLINK.equals(adData.getDownloadType())) {
            // Only deeplink ads have CUPID_CCN replaced; for other download types the token stays
            // in the URL.
            url = url.replace("CUPID_CCN", "20001");
        }
        // replace IQIYI_OFFSET with current offset
        url = url.replace("[IQIYI_OFFSET]", String.valueOf(adData.getDurationMillis() / 1000))
                .replace("CUPID_TRS", adData.getString(AdInfoKey.KEY_TRUEVIEW_TYPE));

        // if tracking click then replace click coordinate
        if (TrackingEvent.TRACKING_CLICK.equals(event)) {
            // Touch and container macros are filled only for click tracking. __SLD__ becomes 2 for
            // shake clicks and 0 otherwise.
            url = url.replace("__WIDTH__", adData.getString(AdInfoKey.KEY_CONTAINER_WIDTH))
                    .replace("__HEIGHT__", adData.getString(AdInfoKey.KEY_CONTAINER_HEIGHT))
                    .replace("__DOWN_X__", adData.getString(AdInfoKey.KEY_TOUCH_START_X))
                    .replace("__DOWN_Y__", adData.getString(AdInfoKey.KEY_TOUCH_START_Y))
                    .replace("__UP_X__", adData.getString(AdInfoKey.KEY_TOUCH_END_X))
                    .replace("__UP_Y__", adData.getString(AdInfoKey.KEY_TOUCH_END_Y))
                    .replace("__SLD__", ClickType.SHAKE.equals(clickType) ? "2" : "0");
        }

        // By this point the offset macro holds the played time in whole seconds (12500 ms gives
        // "12"), and CUPID_TRS holds the stored true-view type.
        return url;
    }

    /** Fills current eti data into tracking url. */
    static String appendEtiParam(String url, TrackingEvent event, AdData adData) {
        // replace __IMP_AREA_X1Y1X2Y2__
        url = url.replace("__IMP_AREA_X1Y1X2Y2__", adData.getString(AdInfoKey.KEY_VIEW_COORDINATE))
                .replace("__BUTTON_AREA_X1Y1X2Y2__", adData.getString(AdInfoKey.KEY_CLICK_VIEW_COORDINATE))
                .replace("__CLICK_POS_XY__", adData.getString(AdInfoKey.KEY_CLICK_COORDINATE));

        // Collects the eti fields: device values and a dev-mode flag for every event. fe_exp is
        // "1" only when expFlag is 1, and empty otherwise.
        Map<String, String> map = new HashMap<>(32);
        map.put("otp", DeviceInfo.getInstance().getOtp());
        map.put("hmv", DeviceInfo.getInstance().getHmv());
        map.put("hmpm", DeviceInfo.getInstance().getHmpm());
        map.put("devm", DevSettings.getInstance().isDevMode() ? "1" : "0");
        map.put("fe_inrc", adData.getFeInrc());
        map.put("fe_exp", adData.expFlag == 1 ? "1" : "");

        if (TrackingEvent.TRACKING_IMPRESSION.equals(event) || TrackingEvent.TRACKING_CLICK.equals(event)) {
            // application info
            if (DownloadType.DEEPLINK.equals(adData.getDownloadType())
                    || DownloadType.DIRECT_DOWNLOAD.equals(adData.getDownloadType())) {
                // ais is -1 when there is no apkName; otherwise it is 1 or 0 depending on
                // StringUtils.isValid.
                String apkId = adData.getExtJson().optString("apkName");
                if (TextUtils.isEmpty(apkId)) {
                    map.put("ais", "-1");
                } else {
                    map.put("ais", StringUtils.isValid(apkId) ? "1" : "0");
                }
                map.put("fe_atd", adData.isAutoDownload() ? "1" : "0");
            }
            // download way
            if (DownloadType.DIRECT_DOWNLOAD.equals(adData.getDownloadType())
                    || DownloadType.DEFAULT.equals(adData.getDownloadType())) {
                // dw is added for direct-download and default download types, including default
                // ads that the deeplink block above skips.
                map.put("dw", adData.getDownloadWay());
            }
            // append view position parameters
            if (TrackingEvent.TRACKING_IMPRESSION.equals(event)) {
                // The view rectangle, impression interval and coordinate fields are added for
                // impressions only.
                map.put("s_rect", adData.getString(AdInfoKey.KEY_AD_VIEW_RECT));
                map.put("s_impt", adData.getString(AdInfoKey.KEY_IMPRESSION_INTERVAL_TIME));
                map.put("s_coor", adData.getString(AdInfoKey.KEY_TOKEN_VIEW_COORDINATE));
            }
        }

        // The eti prefix and the map serialized by ViewInfoUtils.mapToString with ";" and ":"
        // separators are URL-encoded as one value and always appended with '&'.
        url = url + "&eti=" + ViewInfoUtils.urlEncode(
                adData.getEtiPrefix() + ViewInfoUtils.mapToString(map, ";", ":", true));
        return url;
    }

    /** Appends Adx tracking parameters. */
    public static String appendAdxParams(String url) {
        // Same steps as appendCupidParams, but signed with the adxTracking key set.
        try {
            long nowTime = ViewInfoUtils.currentTimeMillis();
            String currentTime = nowTime / 1000L + "";
            url = replaceQueryParam(url, "b", currentTime);
            Pair<String, String> signature = computeSignaturePair(url, "adxTracking");
            url = replaceQueryParam(url, "ve", signature.first);
            url = replaceQueryParam(url, "s", signature.second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    private static Pair<String, String> computeSignaturePair(String url, String type) {
        String signature = "qilinTracking".equals(type) ?
                ConfigStore.getInstance(ContextHolder.getContext()).getString("qcm") :
                "adxTracking".equals(type) ?
                        ConfigStore.getInstance(ContextHolder.getContext()).getString("acm") :
                        ConfigStore.getInstance(ContextHolder.getContext()).getString("ccm");
        // Config values must split on '_' into exactly three parts: version, comma-separated keys
        // and salt. For example, "2_a,b_xyz" gives version "2", keys a and b and salt "xyz".
        // Anything else, including an empty value or a salt that itself contains '_', falls back
        // to the built-in keys and salt with version "1".
        String[] sig = !TextUtils.isEmpty(signature) ? signature.split("_") : null;
        String[] params = null;
        String apiVal = "1";
        String salt = null;
        if (sig != null && sig.length == 3) {
            apiVal = sig[0];
            params = sig[1].split(",");
            salt = sig[2];
        } else {
            switch (type) {
                case "qilinTracking":
                    params = qilinKeys;
                    salt = "qilin";
                    break;
                case "cupidTracking":
                    params = cupidKeys;
                    salt = "cupid";
                    break;
                default:
                    params = adxKeys;
                    salt = "qax-track";
                    break;
            }
        }

        StringBuilder sb = new StringBuilder();
        Uri uri = Uri.parse(url);
        // Concatenates the values of the listed keys in list order, skipping missing or empty
        // ones. For ?a=1&b=2&r=x with the default cupid keys this gives "12x" before the salt is
        // appended.
        for (String key : params) {
            String value = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                sb.append(value);
            }
        }

        sb.append(salt);
        url = ViewInfoUtils.digest(sb.toString());
        // For qilinTracking, and for any version other than "1", the digest is cut to the seven
        // characters at positions 8 to 14; otherwise the full digest is used. A digest shorter
        // than 15 characters makes substring throw, which the public callers catch.
        if (!"1".equals(apiVal) || "qilinTracking".equals(type)) {
            url = url.substring(8, 15);
        }

        return new Pair<>(apiVal, url);
    }

    private static String replaceQueryParam(String url, String key, String value) {
        try {
            String fragment = "";
            String base = url;
            // Splits off the fragment so that a new parameter lands before it; the fragment is
            // re-attached afterwards.
            int fragmentPos = url.indexOf("#");
            if (fragmentPos != -1) {
                fragment = url.substring(fragmentPos);
                base = url.substring(0, fragmentPos);
            }
            // Replaces only the first key= that follows a word boundary, so "b" does not match
            // inside "ab=". Replacing b with 9 in "p?a=1&b=5#f" yields "p?a=1&b=9#f". A key that
            // is not found is appended with '&', or with '?' when the URL has no query.
            Pattern pattern = Pattern.compile("(\\b" + key + "=)([^&]*)");
            Matcher matcher = pattern.matcher(base);
            String result =
                    matcher.find()
                            ? matcher.replaceFirst("$1" + ViewInfoUtils.urlEncode(value))
                            : base
                                            + (base.contains("?") ? "&" : "?")
                                            + key
                                            + "="
                                            + ViewInfoUtils.urlEncode(value);
            return fragmentPos != -1 ? result + fragment : result;
        } catch (Exception e) {
            // On failure the URL is returned unchanged.
            e.printStackTrace();
            return url;
        }
    }
}
