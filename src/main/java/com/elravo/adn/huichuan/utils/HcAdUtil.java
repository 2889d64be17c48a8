/*
 * Static helpers used by the ad-network ad code. They turn an ad's stored JSON strings into
 * tracking URL lists and launch WeChat mini programs or uclink mini games, trying a direct launch
 * before parsing a uclink URL. They rewrite image URLs with a width and height that fit a
 * container, and wrap a video player and an AdWebView behind the proxy interfaces the web layer
 * expects. They also run an ordered set of eligibility checks for rewarded video V3. The class
 * keeps no mutable state of its own apart from the public siteViewUrl template, but several
 * methods write into the AdData they receive. checkAutoGoOpen sets autoGoOpen from a background
 * request, and isAutoGoOpen reads whatever value is there at call time and marks it as checked.
 */
package com.elravo.adn.huichuan.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elravo.adn.base.utils.AppUtil;
import com.elravo.adn.base.utils.UrlUtil;
import com.elravo.adn.base.web.AdWebView;
import com.elravo.adn.huichuan.api.AdContext;
import com.elravo.adn.huichuan.data.AdData;
import com.elravo.adn.huichuan.data.NativeAd;
import com.elravo.adn.huichuan.uclink.UcLinkUtil;
import com.elravo.adn.huichuan.utils.http.HttpCallback;
import com.elravo.adn.huichuan.utils.http.HttpHelper;
import com.elravo.adn.huichuan.view.feed.VideoPlayerView;
import com.elravo.adn.huichuan.webview.biz.IVideoProxy;
import com.elravo.adn.huichuan.webview.biz.IWebViewProxy;
import com.elravo.api.IUcLinkHelper;
import com.elravo.external.fastjson.JSON;
import com.elravo.external.fastjson.TypeReference;
import com.elravo.logger.NHLogger;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.advertiser.NoahAdvertiserManager;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ConfigStore;
import com.elravo.sdk.business.engine.EngineContext;
import com.elravo.sdk.business.engine.RequestContext;
import com.elravo.sdk.service.SdkService;
import com.elravo.sdk.stats.wa.WaStatsHelper;
import com.elravo.sdk.util.AdvertiserHelper;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HcAdUtil {

  private static final String logTag = "HCAdUtil";

  /**
   * Template filled by buildSiteViewUrl through plain String.replace of the {id} and {userId}
   * placeholders. It is public and non-final, so other code can swap it before a lookup.
   */
  public static String siteViewUrl = "https://site.uc.cn/site/view?id={id}&userId={userId}&type=1";

  /**
   * While the resolution switch keeps its default value of 1, only URLs whose host equals this
   * value get their width and height rewritten.
   */
  private static final String imageHost = "image.uczzd.cn";
  private static final String widthParamName = "width";
  private static final String heightParamName = "height";
  
  /**
   * Last-resort price returned by getTestPriceOrDefault when neither the configured test price nor
   * the caller's default is positive.
   */
  private final static int defaultTestPrice = 10;
  /**
   * Argument %1$s becomes the event name and %2$s is placed as the event detail. The event does
   * not bubble and can be cancelled, and fireEvent is the fallback when document.dispatchEvent is
   * absent.
   */
  private final static String dispatchEventScriptTemplate = "javascript:var _ucEvent = new CustomEvent('%1$s', {detail:%2$s,bubbles:false,cancelable:true});if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)}";
  /**
   * Matched as a plain string prefix in isHcLandingPageUrl, so the scheme must match as well.
   */
  private final static String browseLandingPageHost = "https://site.u-mob.cn";


  /**
   * 判断是否为特殊的微信服务号 appId
   *
   * @param appId appId
   * @return 是否为特殊服务号
   */
  public static boolean isSpecialWxAppId(String appId) {
    return "1000378".equals(appId) || "1000379".equals(appId);
  }

  /**
   * 解析上报urlList
   *
   * @param nativeAdData nativeAd
   * @param type         0 点击，1 曝光，2 关闭，其他为行为上报
   * @return url列表
   */
  public static List<String> parseUrlList(AdData nativeAdData, int type) {
    List<String> list = new ArrayList<>();
    String jsonArray;
    // The type chooses which NativeAd field holds the JSON array text. Values 0, 1 and 2 parse a
    // string, and every other value returns a list that is already built.
    switch (type) {
      case 0:
        jsonArray = nativeAdData.nativeAd.clickTrackUrls;
        break;
      case 1:
        jsonArray = nativeAdData.nativeAd.exposeTrackUrls;
        break;
      case 2:
        jsonArray = nativeAdData.nativeAd.closeTrackUrls;
        break;
      default: // 行为上报
        // Returns the AdData's own list reference, which may be null, so a caller that changes it
        // changes the ad data too.
        return nativeAdData.behaviorTrackUrls;
    }

    // A missing array gives null, while a malformed one gives an empty list, so callers must
    // handle both.
    if (TextUtils.isEmpty(jsonArray)) {
      return null;
    }
    // Removes every backslash so escaped array text parses. For example, [\"u1\",\"u2\"] becomes
    // ["u1","u2"]. A backslash that is part of a URL is lost as well.
    jsonArray = jsonArray.replaceAll("\\\\", "");

    try {
      // If the constructor throws, no element has been added yet, so the method returns the empty
      // list created above.
      JSONArray clickArray = new JSONArray(jsonArray);
      for (int i = 0; i < clickArray.length(); i++) {
        list.add(clickArray.optString(i));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  public static String getWechatAppId(EngineContext engine) {
    // The config value is a JSON object keyed by the host app's package name. For example,
    // {"com.host":{"app_id":"wx1"}} gives "wx1" when the package is com.host.
    String infoListStr = engine.getConfig().getGlobalStringConfig("wechat_sdk_app_info", "");
    if (!TextUtils.isEmpty(infoListStr) && engine.getAppContext() != null) {
      String appPkg = engine.getAppContext().getPackageName();

      try {
        JSONObject jsonObject = new JSONObject(infoListStr);
        JSONObject jsonObjectAppNode = jsonObject.optJSONObject(appPkg);
        // When the package has no entry, or on empty config, a null context or a parse error, the
        // method returns null.
        if (jsonObjectAppNode != null) {
          String appId = jsonObjectAppNode.optString("app_id");
          return appId;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return null;

  }

  public static String getQueryParam(String uclinkAWXUrl, String paramName) {
    if (TextUtils.isEmpty(uclinkAWXUrl)) {
      return null;
    } else {
      // Uri.getQueryParameter decodes the value, so percent-escapes in user_name or path reach
      // WeChat already decoded.
      Uri uri = Uri.parse(uclinkAWXUrl);
      return uri.getQueryParameter(paramName);
    }
  }

  /**
   * 跳转微信小程序或原始应用跳转
   *
   * @param adView view
   * @return 是否可以跳转
   */
  public static boolean jumpToWechatMiniApp(com.elravo.adn.huichuan.view.common.AdViewHolder adView, String url) {
    // Needs a WeChat app id from the ad context. Without one, neither the direct launch nor the
    // uclink fallback is tried.
    if (adView.adContext != null && !StringUtil.isEmpty(adView.adContext.getWxAppId())) {
      // A per-slot switch that defaults to 1 (on) when the key is absent. An empty slot key turns
      // the direct launch off.
      boolean usingNewWxAppId = StringUtil.isNotEmpty(adView.adContext.getSlotKey()) && SdkService.getInstance().getConfig()
          .getIntConfigWithDefault(adView.adContext.getSlotKey(), "noah_use_wx_mini_app_id", 1) == 1;
      boolean isWxInstalled = AppUtil.isAppInstalled("com.tencent.mm", SdkService.getApplicationContext());
      // The direct launch runs only when the switch is on, the ad carries NativeAd data and the
      // WeChat package is installed.
      if (usingNewWxAppId&&adView.adData != null && adView.adData.nativeAd != null && isWxInstalled) {
        NativeAd nativeAdData = adView.adData.nativeAd;
        String appKey = nativeAdData.miniAppUserName;
        if (StringUtil.isNotEmpty(appKey) && adView.context != null) {
          try {
            // Returns the sendReq result as is, so a false here does not fall through to the
            // uclink path. Only an exception, an empty miniAppUserName or a failed precondition
            // reaches the uclink handling below.
            return HcAdUtil.launchWechatMiniProgram(adView.context, adView.adContext.getWxAppId(), appKey, nativeAdData.miniAppPath);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      // Fallback that parses the click URL instead of the ad fields, using the same WeChat app id.
      return handleUcLinkWechatJump(adView.context, url, adView.adContext.getWxAppId());
    }
    return false;
  }

  public static boolean handleUcLinkWechatJump(Context context, String url, String appId) {
    // Needs a context, a URL, an app id and a URL that UcLinkUtil accepts as uclink. Otherwise it
    // returns false without reading the query.
    if (context != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(appId) && UcLinkUtil.isUcLinkUrl(url)) {
      String miniAppAction = "wechat_mini_app";
      // Only the action value "wechat_mini_app" is handled. For example,
      // ...?action=wechat_mini_app&user_name=a&path=b launches user name a with path b.
      String action = getQueryParam(url, "action");
      if (!miniAppAction.equals(action)) {
        return false;
      } else {
        try {
          String userName = getQueryParam(url, "user_name");
          String path = getQueryParam(url, "path");
          RunLog.d("splashCore", "uclink jump wx,appId:" + appId + " userName:" + userName + " path:" + path);
          return launchWechatMiniProgram(context, appId, userName, path);
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }
      }
    } else {
      return false;
    }
  }

  public static boolean launchWechatMiniProgram(Context context, String appId, String userName, String path) {
    // Without a user name, WeChat has no program to open, so the method returns false before
    // creating the API object.
    if (StringUtil.isEmpty(userName)) {
      return false;
    } else {
      // A new IWXAPI is created for each call and bound to the given app id. No instance is kept
      // between launches.
      IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
      req.userName = userName;
      req.path = path;
      // Type 0 is the release build in the WeChat SDK's mini program type constants.
      req.miniprogramType = 0;
      return wxApi.sendReq(req);
    }
  }


  /**
   * Runs the same URL and action test as handleUcLinkWechatJump without launching anything. The
   * app id is only checked for being non-empty.
   */
  public static boolean isWechatMiniAppUcLink(String url, String appId) {
    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appId)) {
      if (!UcLinkUtil.isUcLinkUrl(url)) {
        return false;
      } else {
        String miniAppAction = "wechat_mini_app";
        String action = getQueryParam(url, "action");
        return !miniAppAction.equals(action) ? false : true;
      }
    } else {
      return false;
    }
  }


  public static boolean openUcLinkMiniGame(Context context, String url) {
    if (context != null && !StringUtil.isEmpty(url)) {
      if (!UcLinkUtil.isUcLinkUrl(url)) {
        return false;
      } else {
        IUcLinkHelper ucLinkHelper = EngineContext.getSdkDelegate().getUcLinkHelper();
        if (ucLinkHelper != null && url.startsWith("uclink://minigame")) {
          ucLinkHelper.startUCLink("", url);
          return true;
        } else {
          return false;
        }
      }
    } else {
      return false;
    }
  }

  public static boolean isUcLinkMiniGame(String url) {
    // Mirrors the checks in openUcLinkMiniGame without a context and without opening anything.
    // canUseRewardVideoV3 uses it to reject mini game ads.
    return !StringUtil.isEmpty(url) && UcLinkUtil.isUcLinkUrl(url) && EngineContext.getSdkDelegate().getUcLinkHelper() != null && url.startsWith("uclink://minigame");
  }

  public static boolean externalOpenUcUrl(String url) {
    if (StringUtil.isEmpty(url)) {
      return false;
    } else {
      IUcLinkHelper ucLinkHelper = EngineContext.getSdkDelegate().getUcLinkHelper();
      // Returns false when the SDK delegate has no uclink helper. Otherwise it returns whatever
      // the helper reports.
      return ucLinkHelper != null && ucLinkHelper.externalOpenUrl(url);
    }
  }


  /**
   * 处理图片分辨率
   *
   * @param adData adData
   * @param containerWidth 容器宽度，px
   * @param containerHeight 容器高度，px
   */
  public static void resolveImageResolutions(AdData adData, int containerWidth, int containerHeight) {
    // Rewrites up to five NativeAd image URL fields in place. The ad and its nativeAd must not be
    // null.
    String adImageUrl = adData.nativeAd.imageUrl;
    // 视频类样式，默认按照16:9来处理
    float containerAspectRatio = getAspectRatio(adData);
    if (StringUtil.isNotEmpty(adImageUrl)) {
      // isGifAd is passed as the skip flag, so GIF ads keep every URL unchanged.
      adData.nativeAd.imageUrl = resolveUrlResolution(adImageUrl, containerWidth, containerHeight, containerAspectRatio, isGifAd(adData));
    }
    String giftImageUrl = adData.nativeAd.giftImageUrl;
    if (StringUtil.isNotEmpty(giftImageUrl)) {
      adData.nativeAd.giftImageUrl = resolveUrlResolution(giftImageUrl, containerWidth, containerHeight, containerAspectRatio, isGifAd(adData));
    }

    if (StringUtil.isNotEmpty(adData.nativeAd.coverImageUrl)) {
      adData.nativeAd.coverImageUrl = resolveUrlResolution(adData.nativeAd.coverImageUrl, containerWidth, containerHeight, containerAspectRatio, isGifAd(adData));
    }
    if (StringUtil.isNotEmpty(adData.nativeAd.secondCoverImageUrl)) {
      adData.nativeAd.secondCoverImageUrl = resolveUrlResolution(adData.nativeAd.secondCoverImageUrl, containerWidth, containerHeight, containerAspectRatio, isGifAd(adData));
    }

    if (StringUtil.isNotEmpty(adData.nativeAd.extraImageUrl)) {
      adData.nativeAd.extraImageUrl = resolveUrlResolution(adData.nativeAd.extraImageUrl, containerWidth, containerHeight, containerAspectRatio, isGifAd(adData));
    }
  }

  /**
   * 按照容器宽高重新定义图片url中的width & height
   *
   * @param url      图片url
   * @param reqWidth 要求的宽度，px
   * @param reqHeight 要求的高度，px
   * @param skipResolveGif 是否跳过对于 GIF 广告的处理
   * @return 解析后的图片Url
   */
  public static String resolveUrlResolution(String url, int reqWidth, int reqHeight, float aspectRatio, boolean skipResolveGif) {
    if (skipResolveGif) {
      // 对 GIF 格式的广告不做处理
      return url;
    }

    // 开关开启时只处理指定图片域名下的 url
    boolean shouldResolveImageUrl = (SdkService.getInstance().getConfig().getGlobalIntConfig("enable_hc_image_resolution_redefine", 1) != 1 || imageHost.equals(UrlUtil.getHost(url)));
    if (!shouldResolveImageUrl) {
      return url;
    }

    int originalReqWidth = reqWidth;
    int originalReqHeight = reqHeight;
    String widthStr = UrlUtil.getQueryParameter(url, widthParamName);
    String heightStr = UrlUtil.getQueryParameter(url, heightParamName);
    // A ratio is taken from the URL only when the caller passed none. For example,
    // width=640&height=360 gives 360/640 = 0.5625, or height per unit of width.
    if (aspectRatio <= 0 && (StringUtil.isNotEmpty(widthStr) && StringUtil.isNotEmpty(heightStr))) {
      try {
        // 容器参数没传 && url中的宽高已有配置 的情况下，使用url中的宽高比值，来计算容器尺寸
        int urlWidth = Integer.parseInt(widthStr);
        // A non-numeric width or height is logged and leaves the ratio at its old value.
        aspectRatio = (float) Integer.parseInt(heightStr) / urlWidth;
      } catch (Throwable e) {
        RunLog.e(logTag, "parse int error", e);
      }
    }

    // 如果 reqWidth 或者 reqHeight 小于或者等于零，那么就按照宽高比重新计算
    // 如果宽和高都小于等于零，那么都不设置，直接返回原始的 url；否则，就按照一定的规则来设置宽或者高
    if (reqWidth <= 0 || reqHeight <= 0) {
      if (reqWidth > 0) {
        reqHeight = aspectRatio > 0 ? (int) (reqWidth * aspectRatio) : 0;
      } else if (reqHeight > 0) {
        reqWidth = aspectRatio > 0 ? (int) (reqHeight / aspectRatio) : 0;
      } else {
        reqWidth = 0;
        reqHeight = 0;
      }
    }
    String result = url;

    // Each parameter is set only for a positive size, so a URL with both sizes at zero or below
    // comes back unchanged.
    if (reqWidth > 0) {
      result = UrlUtil.setQueryParameter(result, widthParamName, String.valueOf(reqWidth));
    }

    if (reqHeight > 0) {
      result = UrlUtil.setQueryParameter(result, heightParamName, String.valueOf(reqHeight));
    }
    // The log shows the sizes the caller passed, not the ones derived above.
    RunLog.i(logTag, "handleUrlResolutionIfNeeded, url: %s, result: %s, reqWidth: %d, reqHeight: %d", url, result, originalReqWidth, originalReqHeight);
    return result;
  }

  /**
   * 视频类样式的宽高比取 16:9，其余返回 0
   *
   * @param adData 广告数据
   * @return 一个宽度对应的高度
   */
  private static float getAspectRatio(AdData adData) {
    if (adData == null) {
      return 0;
    }

    String style = adData.style;

    // Styles 71, 72, 75 and 76 use 9/16 = 0.5625. Every other style returns 0, which lets
    // resolveUrlResolution fall back to the URL's own ratio.
    switch (style) {
      case "71":
      case "72":
      case "75":
      case "76":
        return 9 / 16f;
      default:
        return 0;
    }
  }


  public static boolean isGifAd(AdData adData) {
    if (adData == null) {
      return false;
    }
    NativeAd nativeAd = adData.nativeAd;
    if (nativeAd == null) {
      return false;
    }
    // The comparison ignores case, so "GIF" and "Gif" also count. A missing ad or nativeAd is
    // treated as not GIF.
    return isGifFormat(nativeAd.outFormat);
  }


  public static boolean isGifFormat(String outFormat) {
    return "gif".equalsIgnoreCase(outFormat);
  }


  public static boolean isFallingRainEnabled(AdContext adContext) {
    if (adContext.getConfig() != null) {
      // An absent key defaults to 1, so the effect is on unless the slot config sets another
      // value. A null config means off.
      int vEffectControl = adContext.getConfig().getIntConfigWithDefault(adContext.getSlotKey(), "falling_rain_ctrl_type", 1);
      if (vEffectControl == 1) {
        return true;
      }
    }
    return false;
  }

  public static boolean isFallingRainActive(AdContext adContext) {
    if (adContext.getConfig() != null) {
      int vEffectControl = adContext.getConfig().getIntConfigWithDefault(adContext.getSlotKey(), "falling_rain_ctrl_type", 1);
      // Value 2 counts as active here but not as enabled in isFallingRainEnabled, so the two
      // checks differ only for 2.
      return vEffectControl == 1 || vEffectControl == 2;
    }
    return false;
  }

  public static IVideoProxy createVideoProxy(final VideoPlayerView videoPlayer) {
    if (videoPlayer == null) {
      return null;
    }
    // The same VideoPlayerView serves as both the container view and the player.
    return new IVideoProxy() {
      @Override
      public View getView() {
        return videoPlayer;
      }

      @Override
      public View getVideoPlayer() {
        return videoPlayer;
      }

      @Override
      public void onDestroy() {
        videoPlayer.release();
      }

      @Override
      public void playVideo() {
        videoPlayer.play();
      }

      @Override
      public boolean isPause() {
        return videoPlayer.isPaused();
      }

      @Override
      public void pauseVideo(boolean isManual) {
        // The isManual flag is ignored, so manual and automatic pauses behave the same.
        videoPlayer.pause();
      }

      @Override
      public int getVideoHeight() {
        // Uses the measured height, which Android reports as 0 until the view has been measured.
        return videoPlayer.getMeasuredHeight();
      }
    };
  }

  public static IWebViewProxy createWebViewProxy(Context context) {
    final AdWebView webView;
    // If constructing AdWebView throws, the method returns null instead of a proxy, so callers
    // must check the result.
    try {
      webView = new AdWebView(context);
      webView.setYScrollAble(true);
    } catch (Exception e) {
      return null;
    }
    return new IWebViewProxy() {
      @Override
      public View getView() {
        return webView;
      }

      @Override
      public View getCoreView() {
        return webView;
      }

      @Override
      public String getTitle() {
        return webView.getTitle();
      }

      @Override
      public void loadUrl(String url) {
        webView.loadUrl(url);
      }

      @Override
      public boolean canGoBack() {
        return webView.canGoBack();
      }

      @Override
      public void goBack() {
        webView.goBack();
      }

      @Override
      public void destroy() {
        webView.destroy();
      }



      @Override
      public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
      }

      @Override
      public void setWebViewClient(WebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);
      }

      @Override
      public void setUa(String ua) {
        webView.setUa(ua);
      }

      @Override
      public void setWebChromeClient(WebChromeClient webChromeClient) {
        webView.setWebChromeClient(webChromeClient);
      }

      @Override
      public void setDownloadListener(DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
      }

      /**
       * 向页面派发自定义事件，data 经 URL 编码后作为 detail
       */
      @Override
      public void evaluateJavascriptInner(final String action, final JSONObject data) {
        // WebView.evaluateJavascript exists only from API level 19, so on older devices the event
        // is dropped without notice.
        if (Build.VERSION.SDK_INT < 19) {
          return;
        }

        String dataString = data == null ? "" : data.toString();

        String script;
        try {
          // The URL-encoded data string fills the detail slot of dispatchEventScriptTemplate, and
          // a null data object is encoded as an empty string.
          script = String.format(HcAdUtil.dispatchEventScriptTemplate, action, URLEncoder.encode(dataString, "UTF-8"));

          if (!TextUtils.isEmpty(script)) {
            // The callback passes the result to a handler with an empty body, so script results
            // are discarded.
            webView.evaluateJavascript(script,  new ValueCallback<String>() {
              @Override
              public void onReceiveValue(String s) {
                handleResult(s);
              }
              protected void handleResult(String s){

              }
            });
          }

        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }

      @Override
      public boolean canScrollVertically(int i) {
        return webView.canScrollVertically(i);
      }

      @Override
      public void injectJsSdkBridge(String injectScript) {
        webView.injectJsSdkBridge(injectScript);
      }

      @Override
      public String getCallerUrl() {
        return webView.getCallerUrl();
      }

      @Override
      public void sendEvent(String event, JSONObject jsonObject) {
        webView.sendEvent(event,jsonObject);
      }

      @Override
      public void sendCallback(String callId, int retCode, String errorMsg, int actionType) {
        webView.sendCallback(callId,retCode,errorMsg,actionType);
      }

      @Override
      public void sendCallback(String callId) {
        webView.sendCallback(callId);
      }

      @Override
      public boolean canTriggerOffsetToJS() {
        // Always returns true, so scroll offsets are always passed on to the page's JavaScript.
        return true;
      }

      @Override
      public float getVideoPlayThreshold(int adStyle) {
        // Always returns 0.5, whatever the ad style.
        return 0.5f;
      }
    };
  }

  /**
   * 是否缺少必要的展示字段
   */
  public static boolean isMissingRequiredFields(NativeAd nativeAd) {
    // Returns true if any one of the six fields is null or empty. The nativeAd itself must not be
    // null.
    return TextUtils.isEmpty(nativeAd.appName) || TextUtils.isEmpty(nativeAd.developer) ||
        TextUtils.isEmpty(nativeAd.versionName) || TextUtils.isEmpty(nativeAd.privacyUrl) ||
        TextUtils.isEmpty(nativeAd.permissionUrl) || TextUtils.isEmpty(nativeAd.functionDescUrl);
  }

  public static boolean isDownloadAction(AdData adData) {
    // TextUtils.equals handles a null action, and a null adData or actionInfo counts as not a
    // download.
    return adData != null && adData.actionInfo != null && TextUtils.equals("download", adData.actionInfo.action);
  }


  public static boolean isTabAction(AdData adData) {
    return adData != null && adData.actionInfo != null && TextUtils.equals("tab", adData.actionInfo.action);
  }

  public static boolean hasScheme(AdData adData) {
    return adData != null && adData.nativeAd != null && !TextUtils.isEmpty(adData.nativeAd.scheme);
  }

  public static boolean canUseRewardVideoV3(AdData adData, String wxKey) {
    try {
      // The checks run in a fixed order, and the first one that fails records a stats event naming
      // its reason and returns false. Only tab (landing page) actions can pass.
      if (!isTabAction(adData)) {
        // 非落地页类（如下载类）暂不支持
        WaStatsHelper.statEvent(SdkService.getInstance(), "download", "", adData.adId);
        return false;
      }
      if (hasScheme(adData)) {
        // 含有唤端能力 不支持
        WaStatsHelper.statEvent(SdkService.getInstance(), "scheme", adData.nativeAd.scheme, adData.adId);
        RunLog.i(logTag, "Not SupportRewardVideoV3 action = " + adData.actionInfo.action + " scheme=" + adData.nativeAd.scheme);
        return false;
      }
      // An ad that carries an origin target URL is rejected before the uclink, live-stream and
      // target URL checks run.
      if (AdData.hasOriginTargetUrl(adData)) {
        WaStatsHelper.statEvent(SdkService.getInstance(), "NewOrigenTargetUrl", adData.nativeAd.originTargetUrl, adData.adId);
        return false;
      }

      if (adData.nativeAd != null && UcLinkUtil.isUcLinkUrl(adData.nativeAd.ucLinkUrl)) {
        // uclink 不支持
        WaStatsHelper.statEvent(SdkService.getInstance(), "isUCLinkUrl", adData.nativeAd.ucLinkUrl, adData.adId);
        return false;
      }

      // 淘宝直播不支持
      if (isTaoLive(adData)) {
        WaStatsHelper.statEvent(SdkService.getInstance(), "supportTaoLive", adData.nativeAd != null ? adData.nativeAd.taoLiveFlag : "", adData.adId);
        return false;
      }

      // Only the first target URL is examined. A missing or empty list returns false without
      // recording any stats event.
      List<String> urls = adData.targetUrls;
      if (urls != null && !urls.isEmpty()) {
        String targetUrl = urls.get(0);

        // 微信小程序不支持
        if (isWechatMiniAppUcLink(targetUrl, wxKey)) {
          RunLog.i(logTag, "Not SupportRewardVideoV3 wxKey=" + wxKey);
          WaStatsHelper.statEvent(SdkService.getInstance(), "isWxJumpUrl", wxKey, adData.adId);
          return false;
        }
        // uclink 小游戏不支持
        if (HcAdUtil.isUcLinkMiniGame(targetUrl)) {
          WaStatsHelper.statEvent(SdkService.getInstance(), "isUcMiniGameUrl", targetUrl, adData.adId);
          return false;
        }
        // 落地页自动唤端不支持
        if (HcAdUtil.isAutoGoOpen(adData)) {
          WaStatsHelper.statEvent(SdkService.getInstance(), "isJinFanAutoGoOpen", targetUrl, adData.adId);
          return false;
        }
        // The support event is recorded only on this single success path.
        WaStatsHelper.statSupported(SdkService.getInstance(), targetUrl, adData.adId);
        return true;
      }

      return false;
    } catch (Exception e) {
      // Any exception thrown during the checks is reported through NHLogger, and the ad is treated
      // as unsupported.
      NHLogger.sendException(e);
    }
    return false;
  }

  protected static boolean isTaoLive(AdData adData) {
    if (adData.nativeAd == null) {
      return false;
    }
    // Only the exact string "1" counts as a live-stream ad.
    return "1".equals(adData.nativeAd.taoLiveFlag);
  }

  public static String getFirstUrl(AdData adData) {
    if (adData == null) {
      return null;
    }
    List<String> urls = adData.targetUrls;
    if (urls != null && !urls.isEmpty()) {
      return urls.get(0);
    }
    return null;
  }

  public static String toJsonString(AdData adData) {
    return JSON.toJSONString(adData);
  }

  public static Integer getAdvertiserId(AdData adData) {
    if (adData.nativeAd != null) {
      // Returns the boxed value as stored, which may itself be null. A null adData is not checked
      // and must not be passed.
      return adData.nativeAd.advertiserId;
    }
    return null;
  }

  public static Map<String, String> buildStatsParams(AdData adData) {
    Map<String, String> mHc2rdStatSupportParam = new HashMap<>(4);
    mHc2rdStatSupportParam.put("style", adData.style);
    // A missing actionInfo is recorded as an empty action rather than being left out.
    mHc2rdStatSupportParam.put("action", adData.actionInfo == null ? "" : adData.actionInfo.action);
    mHc2rdStatSupportParam.put("scene", "native");
    return mHc2rdStatSupportParam;
  }

  public static Map<String, String> buildAdParams(AdnInfo adn) {
    Map<String, String> adnInfos = new HashMap<>(4);
    adnInfos.put("slotId", adn.getSlotId());
    // The numeric ids are turned into strings so that every value in the map is a String.
    adnInfos.put("adnId", String.valueOf(adn.getAdnId()));
    adnInfos.put("placementId", adn.getPlacementId());
    adnInfos.put("testFlag", String.valueOf(adn.getTestFlag()));
    return adnInfos;
  }

    public static Map<String, String> getMockQueryParams(RequestContext adContext) {
        // The per-slot value must be a JSON object of string pairs, such as {"k":"v"}. An empty
        // value or a parse failure returns null.
        String mockQueryParams = adContext.getEngine().getConfig().getStringConfigWithDefault(adContext.getSlotKey(), "mock_query_params", "");
        if (StringUtil.isNotEmpty(mockQueryParams)) {
            try {
                Map<String, String> map = JSON.parseObject(mockQueryParams, new TypeReference<Map<String, String>>() {
                });
                RunLog.i(logTag, "getMockQueryParamsFromSlotConfig, slot key: %s, query params: %s", adContext.getSlotKey(), map);
                return map;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

  public static boolean isMockEnabled() {
    // An absent key defaults to 1, so mocking counts as enabled unless the config sets another
    // value.
    return SdkService.getInstance().getConfig().getGlobalIntConfig("noah_hc_api_mock_enable", 1) == 1;
  }

  /**
   * 落地页是否开启自动唤端，同时标记已检查
   */
  public static boolean isAutoGoOpen(AdData adData) {
    // The read and the flag update happen together, so any caller here counts as having checked
    // the flag.
    RunLog.i(logTag, "isHCAutoGoOpen=" + adData.autoGoOpen);
    adData.autoGoOpenChecked = true;
    return adData.autoGoOpen;
  }

  /**
   * 是否为可处理的落地页
   */
  public static boolean isHcLandingPageUrl(String url) {
    RunLog.i(logTag, "isHCBrowseLandingPageUrl url=" + url);
    // A null URL counts as not a landing page, so getFirstUrl's null result is handled here.
    return url != null && url.startsWith(browseLandingPageHost);
  }

  public static boolean isBrowseLandingPage(AdData adData) {
    String url = getFirstUrl(adData);
    return isHcLandingPageUrl(url);
  }

  /**
   * 请求落地页配置，更新是否开启自动唤端
   *
   * @param adData
   */
  public static void checkAutoGoOpen(AdContext adContext, final AdData adData) {
    // Only the scene type equal to ConfigStore.Defaults.stateFour triggers the lookup. For every
    // other scene, autoGoOpen is left as it is.
    if (adContext.getSceneType() != ConfigStore.Defaults.stateFour) {
      return;
    }
    final String url = getFirstUrl(adData);
    if (!isHcLandingPageUrl(url)) {
      return;
    }
    //如果是可处理的落地页，请求网络，获取isAutoGoOpen的值
    String finalUrl = buildSiteViewUrl(url);
    RunLog.i(logTag, "finalUrl=" + finalUrl);
    // Posts the request through ThreadHelper and returns at once. autoGoOpen is written later in
    // the response callback, so reads before then see the earlier value.
    ThreadHelper.post(0, new Runnable() {
      @Override
      public void run() {
        HttpHelper.request(finalUrl, new HttpCallback() {
          @Override
          public void onFailure(Throwable error, String content) {
            // A failed request only reports an exception and leaves autoGoOpen unchanged.
            NHLogger.sendException("checkLandingPageUrlIsAutoGoOpen" + " url=" + url);
          }

          @Override
          public void onBodyReceived(int statusCode, byte[] data, int dataLength) {
            // The body is parsed without checking the status code, so an error page only changes
            // autoGoOpen if it has the expected JSON shape.
            parseAutoGoOpenResponse(data, adData);
            WaStatsHelper.statEvent(SdkService.getInstance(), "JFAutoGoOpen " + adData.autoGoOpen + " isCheckFinish" + adData.autoGoOpenChecked, url != null ? url : "", adData.adId);
          }
        });
      }
    });
  }

  public static String buildSiteViewUrl(String url) {
    // 路径第 4 段为 userId，第 5 段为 id
    try {
      String[] parts = url.split("/");
      RunLog.i(logTag, "parts=" + parts);
      if (parts.length >= 5) {
        String userId = parts[3];
        String id = parts[4];
        String finalUrl = siteViewUrl.replace("{id}", id).replace("{userId}", userId);
        return finalUrl;
      }
    } catch (Exception e) {
      NHLogger.sendException(e);
    }
    return url;
  }

  public static String appendLockPhoneParam(String url) {
    Uri uri = Uri.parse(url);
    Uri.Builder builder = uri.buildUpon();
    builder.appendQueryParameter("noahLockPhone", "1");
    return builder.build().toString();
  }

  private static void parseAutoGoOpenResponse(byte[] data, AdData adData) {
    try {
      // The expected shape is {"data":{"json":"..."}}, where json is a string that holds a second
      // JSON document, parsed on its own below.
      JSONObject result = new JSONObject(new String(data, "utf-8"));
      JSONObject jsonData = result.optJSONObject("data");
      if (jsonData == null) {
        return;
      }
      String json = jsonData.optString("json");
      RunLog.i(logTag, "onBodyReceived result=" + result);
      JSONObject object = new JSONObject(json);
      // Walks exactly three levels, from componentsTree to children to children, and reads props
      // only at the third level.
      JSONArray children = object.optJSONArray("componentsTree");
      if (children != null && children.length() > 0) {
        //componentsTree
        for (int i = 0; i < children.length(); i++) {
          JSONObject node = children.optJSONObject(i);
          JSONArray childTree2 = node.optJSONArray("children"); //children
          if (childTree2 != null && childTree2.length() > 0) {
            for (int j = 0; j < childTree2.length(); j++) {
              JSONObject node2 = childTree2.optJSONObject(j);
              JSONArray childTree3 = node2.optJSONArray("children"); //children
              if (childTree3 != null && childTree3.length() > 0) {
                for (int k = 0; k < childTree3.length(); k++) {
                  JSONObject node3 = childTree3.optJSONObject(k);
                  JSONObject props = node3.optJSONObject("props"); //props
                  if (props != null) {
                    // optBoolean returns false when the key is absent. The first props with
                    // autoGoOpen true sets the flag to true and stops. Each props without it sets
                    // false and the scan continues.
                    boolean isCurrentHCAutoGoOpen = props.optBoolean("autoGoOpen");
                    RunLog.i(logTag, "update isHCAutoGoOpen=" + isCurrentHCAutoGoOpen);
                    if (isCurrentHCAutoGoOpen) {
                      adData.autoGoOpen = true;
                      return;
                    }
                    adData.autoGoOpen = false;
                  }
                }
              } else {
                // A second-level node without children ends the whole scan, so later siblings and
                // top-level nodes are never examined.
                return;
              }
            }
          } else {
            return;
          }
        }
      }
    } catch (Exception e) {
      // Bad JSON or a null node ends the scan here. Any value already written to autoGoOpen stays
      // in place.
      NHLogger.sendException(e);
    }
  }

  public static void showToast(String msg) {
    // Uses the global application context with a long duration. Toast needs a thread that has a
    // Looper, normally the main thread.
    Toast.makeText(EngineContext.getGlobalAppContext(), msg, Toast.LENGTH_LONG).show();
  }

  public static Map<String, String> getAdvertiserInfoParams(AdContext adContext) {
    // Returns a single-entry map only when the context holds non-empty advertiser info, and null
    // otherwise.
    if (adContext != null && !StringUtil.isEmpty(adContext.getAdvertiserInfo())) {
      Map<String, String> extraParams = new HashMap<>(4);
      extraParams.put("advertiser_info", adContext.getAdvertiserInfo());
      return extraParams;
    }
    return null;
  }

  public static String takeAdvertiserInfoFromCache(String hcSlotId) {
    // When the advertiser feature is disabled, the cache is not touched, and the method logs and
    // returns null.
    if (AdvertiserHelper.isAdvertiserEnable()) {
      return NoahAdvertiserManager.getInstance().takeCacheAdvertisersByHcSlotId(hcSlotId);
    } else {
      RunLog.i(logTag, "takeAdvertiserInfoFromCache isAdvertiserEnable is false");
      return null;
    }
  }

  public static List<String> splitToList(String content) {
    try {
      // Arrays.asList gives a fixed-size list, and String.split drops trailing empty parts. For
      // example, "a,,b," gives ["a", "", "b"]. Null content is reported and returns null.
      return Arrays.asList(content.split(","));
    } catch (Exception e) {
      NHLogger.sendException(e);
    }
    return null;
  }

  /**
   * 获取随机数
   * @param starInclude 开始数 包括
   * @param endExclude 结束数 不包括
   * @return ["starInclude", "endExclude") 乘以 0.01
   */
  public static double randomDouble(int starInclude, int endExclude) {
    // For example, with (50, 100) the range is 50, nextInt gives 0..49, adding 50 gives 50..99,
    // and the result is 0.50..0.99. An end that is not greater than the start makes nextInt throw
    // IllegalArgumentException.
    int range = endExclude - starInclude;
    Random random = new Random();
    double answer = random.nextInt(range) + starInclude;
    return answer * 0.01;
  }

  /**
   * 随机命中
   * @param percent 命中几率,区间是[0,100]
   * @return
   */
  public static boolean isRandomHit(int percent){
    Random random = new Random();
    // nextInt(100) gives 0..99, so 0 never hits, 100 always hits and 30 hits 30% of the time.
    int randomInt = random.nextInt(100); 
    RunLog.d(logTag, " random = " + randomInt);
    return randomInt < percent;
  }

  // 获取当前小时
  public static int getCurrentHour() {
    Calendar c = Calendar.getInstance();
    // HOUR_OF_DAY gives 0 to 23 in the device's default time zone.
    int hour = c.get(Calendar.HOUR_OF_DAY);
    return hour;
  }

  private static double getTestPrice(String slotId) {
    // An absent key gives -1, which getTestPriceOrDefault treats as unset because it is not
    // positive.
    return SdkService.getInstance().getConfig().getIntConfigWithDefault(slotId, "noah_hc_test_price", -1);
  }

  /**
   * 测试模式下优先返回配置的测试价格
   * @param hcSlotId
   * @param isTest
   * @param defaultPrice
   * @return
   */
  public static double getTestPriceOrDefault(String hcSlotId, boolean isTest, double defaultPrice) {
    // Outside test mode, the caller's price is returned without reading config.
    if (!isTest) {
      return defaultPrice;
    }
    // 伪出价
    double testPrice = getTestPrice(hcSlotId);
    // For example, a configured 25 returns 25. With no config entry (-1) and a default of 3.5, the
    // result is 3.5. With a default of 0, the fallback of 10 is returned.
    if (testPrice > 0) {
      return testPrice;
    } else if (defaultPrice > 0) {
      return defaultPrice;
    } else {
      return defaultPrice = defaultTestPrice;
    }
  }

}
