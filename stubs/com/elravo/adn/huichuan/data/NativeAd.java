/* Stand-in for the Noah SDK's (com.elravo) Huichuan native ad data; the track URL lists are JSON-array strings. */
package com.elravo.adn.huichuan.data;

public class NativeAd {
    public String title;
    public String description;
    public String iconUrl;
    public String clickTrackUrls;
    public String exposeTrackUrls;
    public String closeTrackUrls;
    public String miniAppUserName;
    public String miniAppPath;
    public String imageUrl;
    public String giftImageUrl;
    public String coverImageUrl;
    public String secondCoverImageUrl;
    public String extraImageUrl;
    public String outFormat;
    public String appName;
    public String developer;
    public String versionName;
    public String privacyUrl;
    public String permissionUrl;
    public String functionDescUrl;
    public String scheme;
    public String originTargetUrl;
    public String ucLinkUrl;
    public String taoLiveFlag;
    public Integer advertiserId;
}
