/* Stand-in for the Noah SDK's (com.elravo) Huichuan ad, as its ADN gets it (fastjson-serialisable). */
package com.elravo.adn.huichuan.data;

import java.util.List;

public class AdData {
    public String adId;
    public String style;
    public double price;
    public NativeAd nativeAd;
    public List<String> behaviorTrackUrls;
    public List<String> targetUrls;
    public ActionInfo actionInfo;
    public boolean autoGoOpen;
    public boolean autoGoOpenChecked;

    public static boolean hasOriginTargetUrl(AdData adData) {
        return adData.nativeAd != null && adData.nativeAd.originTargetUrl != null && !adData.nativeAd.originTargetUrl.isEmpty();
    }

    public static class ActionInfo {
        public String action;
    }
}
