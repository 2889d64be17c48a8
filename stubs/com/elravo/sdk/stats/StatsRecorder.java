/* Stand-in for the Noah SDK's (com.elravo) timing of one ADN request's stages. */
package com.elravo.sdk.stats;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class StatsRecorder {
    public final Map<String, Long> times = new HashMap<>();

    private void mark(String stage) {
        times.put(stage, SystemClock.uptimeMillis());
    }

    public void onAbort(int result) { mark("abort_" + result); }
    public void onLoadTimeout() { mark("load_timeout"); }
    public void onPriceSend() { mark("price_send"); }
    public void onPriceReceive() { mark("price_receive"); }
    public void onAdSend() { mark("ad_send"); }
    public void onAdReceive() { mark("ad_receive"); }
}
