/*
 * Stand-in for the iqy SDK's ad data: one ad's creative JSON (field K, which AdRecord reads by
 * reflection), its tracking templates, and its runtime state (clicks, progress, view info).
 */
package com.norvabex.sspsdk.tracking.url;

import android.text.TextUtils;

import com.norvabex.sspsdk.constant.AdInfoKey;
import com.norvabex.sspsdk.constant.AdPosition;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.constant.DownloadType;
import com.norvabex.sspsdk.tracking.dispatch.AdStatEvent;
import com.norvabex.sspsdk.tracking.dispatch.TrackingEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdData {
    public int expFlag;
    private final JSONObject K;
    private final List<TrackingInfo> trackings = new ArrayList<>();
    private final Map<AdInfoKey, Object> info = new ConcurrentHashMap<>();
    private List<AdData> subAds;
    private ClickType clickType;
    private long lastClickTime;
    private long showTime;
    private int clicks;
    private int progress;

    public AdData(JSONObject creative) {
        K = creative;
        for (String position : new String[] {"qilinTracking", "cupidTracking", "adxTracking"}) {
            TrackingInfo tracking = TrackingUrls.parseTracking(position, creative.optJSONObject("trackings"));
            if (tracking != null) {
                trackings.add(tracking);
            }
        }
        JSONArray subs = creative.optJSONArray("subAds");
        if (subs != null) {
            subAds = new ArrayList<>();
            for (int i = 0; i < subs.length(); i++) {
                subAds.add(new AdData(subs.optJSONObject(i)));
            }
        }
    }

    public JSONObject getCreative() {
        return K;
    }

    /** The ad's ext fields; the stand-in keeps them in the creative. */
    public JSONObject getExtJson() {
        return K;
    }

    public List<TrackingInfo> getTrackings() {
        return trackings;
    }

    public boolean hasTracking(TrackingEvent event) {
        for (TrackingInfo tracking : trackings) {
            if (tracking.events.contains(event.key())) {
                return true;
            }
        }
        return false;
    }

    public String getImageUrl() {
        return K.optString("imageUrl");
    }

    public String getIconUrl() {
        return K.optString("appIcon");
    }

    public String getTemplate() {
        return K.optString("template");
    }

    public String getButtonText() {
        return K.optString("buttonTitle");
    }

    public String getAdvertiser() {
        return K.optString("appName");
    }

    public String getPackageName() {
        return K.optString("apkName");
    }

    public String getAdSourceName() {
        return K.optString("adSourceName");
    }

    public String getCreativeType() {
        return K.optString("creativeType");
    }

    public boolean hasDeveloperInfo() {
        return !TextUtils.isEmpty(getDeveloperInfo());
    }

    public String getDeveloperInfo() {
        return K.optString("developerInfo");
    }

    public boolean useCustomClick() {
        return K.optBoolean("customClick");
    }

    public DownloadType getDownloadType() {
        return DownloadType.valueOf(K.optString("downloadType", "UNKNOWN"));
    }

    public AdPosition getAdPosition() {
        return K.has("position") ? AdPosition.valueOf(K.optString("position")) : null;
    }

    public String getSortKey() {
        return K.has("sortKey") ? K.optString("sortKey") : null;
    }

    public List<AdData> getSubAds() {
        return subAds;
    }

    public String getDownloadUrl() {
        return K.optString("downloadUrl");
    }

    public String getAppId() {
        return K.optString("appId");
    }

    public int getDeliveryStatus() {
        return K.optInt("deliveryStatus");
    }

    public boolean isAutoDownload() {
        return K.optBoolean("autoDownload");
    }

    public String getDownloadWay() {
        return K.optString("downloadWay");
    }

    public String getEtiPrefix() {
        return K.optString("etiPrefix");
    }

    public String getFeInrc() {
        return K.optString("feInrc");
    }

    public boolean shouldReportCreative() {
        return false;
    }

    /** The stand-in has no stat events. */
    public List<AdStatEvent> getStatEvents() {
        return Collections.emptyList();
    }

    public boolean hasStatEvent(AdStatEvent event) {
        return getStatEvents().contains(event);
    }

    /** Video length in ms, from the creative's "duration" in seconds. */
    public int getVideoDuration() {
        return (int) (K.optDouble("duration", 0) * 1000);
    }

    public int getTrueViewTime() {
        return K.optInt("trueViewTime", -1);
    }

    public boolean isTrueView() {
        return getTrueViewTime() >= 0;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /** Played time in ms. */
    public long getDurationMillis() {
        return progress;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    /** Whether a sub-ad shown at that time counts with this ad's impression: it has been shown. */
    public ImpressionChecker getImpressionChecker() {
        return time -> time > 0;
    }

    public ClickType getClickType() {
        return clickType;
    }

    public void setClickType(ClickType clickType) {
        this.clickType = clickType;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setClickTime(long time) {
        lastClickTime = time;
    }

    public void recordClick() {
        clicks++;
    }

    public void put(AdInfoKey key, Object value) {
        info.put(key, value);
    }

    public void putAll(Map<AdInfoKey, Object> values) {
        info.putAll(values);
    }

    /** The value as text, "" when unset. */
    public String getString(AdInfoKey key) {
        Object value = info.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void reset() {
        info.clear();
        progress = 0;
    }
}
