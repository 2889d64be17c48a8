/*
 * Stand-in for the iqy SDK's tracking reporter: builds each tracking url of an event (see
 * TrackingInfo.url) and sends it with a GET on the network pool. The urls come from the ad's
 * templates, which the stand-in points at the stand-in server's tracking endpoint.
 */
package com.norvabex.sspsdk.tracking.dispatch;

import com.norvabex.sspsdk.constant.AdInfoKey;
import com.norvabex.sspsdk.thread.ThreadPools;
import com.norvabex.sspsdk.tracking.url.AdData;
import com.norvabex.sspsdk.tracking.url.TrackingInfo;
import com.norvabex.sspsdk.tracking.url.TrackingUrls;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class TrackingReporter {
    private static final TrackingReporter INSTANCE = new TrackingReporter();

    public static TrackingReporter getInstance() {
        return INSTANCE;
    }

    public void report(TrackingEvent event, AdData adData) {
        for (TrackingInfo tracking : adData.getTrackings()) {
            if (tracking.events.contains(event.key())) {
                send(tracking.url(event, adData));
            }
        }
    }

    /** Download tracking: the given url, with its time macros filled. */
    public void report(TrackingEvent event, String url, Map<AdInfoKey, Object> info) {
        if (url != null) {
            send(TrackingUrls.fillTimeMacros(url));
        }
    }

    private static void send(final String url) {
        ThreadPools.getNetworkPool().execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                c.getResponseCode();
                c.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
