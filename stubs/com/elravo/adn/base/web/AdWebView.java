/* Stand-in for the Noah SDK's (com.elravo) ad web view: a WebView with its JS bridge calls. */
package com.elravo.adn.base.web;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

public class AdWebView extends WebView {
    private boolean yScrollAble;

    public AdWebView(Context context) {
        super(context);
    }

    public void setYScrollAble(boolean yScrollAble) {
        this.yScrollAble = yScrollAble;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return yScrollAble && super.canScrollVertically(direction);
    }

    public void setUa(String ua) {
        getSettings().setUserAgentString(ua);
    }

    public void injectJsSdkBridge(String script) {
        evaluateJavascript(script, null);
    }

    public String getCallerUrl() {
        return getUrl();
    }

    public void sendEvent(String event, JSONObject data) {
        evaluateJavascript("window.noahBridge && noahBridge.onEvent('" + event + "'," + data + ")", null);
    }

    public void sendCallback(String callId, int retCode, String errorMsg, int actionType) {
        evaluateJavascript("window.noahBridge && noahBridge.onCallback('" + callId + "'," + retCode + "," + JSONObject.quote(errorMsg) + "," + actionType + ")", null);
    }

    public void sendCallback(String callId) {
        sendCallback(callId, 0, "", 0);
    }
}
