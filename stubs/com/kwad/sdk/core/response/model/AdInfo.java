/*
 * Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: an ad's data, in the shape AdRecord reads
 * (directly and by reflection). Made from the request: the description is the position id.
 */
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class AdInfo {
    public AdBaseInfo adBaseInfo = new AdBaseInfo();
    public AdConversionInfo adConversionInfo = new AdConversionInfo();
    public AdvertiserInfo advertiserInfo;
    public AdMaterialInfo adMaterialInfo = new AdMaterialInfo();

    public AdInfo(long posId) {
        adBaseInfo.adDescription = String.valueOf(posId);
    }

    public static class AdBaseInfo {
        public String adDescription = "";
        public String appPackageName = "";
        public String appName = "";
        public int adOperationType = 2;
        public String appCategory = "";
        public String creativeId = "";
        public String corporationName = "";
        public String appVersion = "";
        public String appIconUrl = "";
    }

    public static class AdConversionInfo {
        public String appDownloadUrl = "";
    }

    public static class AdvertiserInfo {
        public String rawUserName = "";
        public String userId = "";
    }

    public static class AdMaterialInfo {
        public List<MaterialFeature> materialFeatureList = new ArrayList<>();

        public static class MaterialFeature {
            public String coverUrl = "";
            public String materialUrl = "";
            public int videoDuration;
            public String photoId = "";
            public String webpCoverUrl = "";
        }
    }
}
