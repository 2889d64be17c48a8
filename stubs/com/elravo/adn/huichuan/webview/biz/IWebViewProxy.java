/* Stand-in for the Noah SDK's (com.elravo) Huichuan web view proxy of a landing page. */
package com.elravo.adn.huichuan.webview.biz;

import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public interface IWebViewProxy {
    View getView();

    View getCoreView();

    String getTitle();

    void loadUrl(String url);

    boolean canGoBack();

    void goBack();

    void destroy();

    void addJavascriptInterface(Object object, String name);

    void setWebViewClient(WebViewClient client);

    void setUa(String ua);

    void setWebChromeClient(WebChromeClient client);

    void setDownloadListener(DownloadListener listener);

    void evaluateJavascriptInner(String action, JSONObject data);

    boolean canScrollVertically(int direction);

    void injectJsSdkBridge(String script);

    String getCallerUrl();

    void sendEvent(String event, JSONObject data);

    void sendCallback(String callId, int retCode, String errorMsg, int actionType);

    void sendCallback(String callId);

    boolean canTriggerOffsetToJS();

    float getVideoPlayThreshold(int adStyle);
}
