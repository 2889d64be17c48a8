/* Stand-in for the iqy SDK's stat reporting to its own stat servers: sends nothing. */
package com.norvabex.sspsdk.tracking.dispatch;

import com.norvabex.sspsdk.tracking.url.AdData;

import java.util.List;
import java.util.Map;

public final class AdStatReporter {
    private static final AdStatReporter INSTANCE = new AdStatReporter();

    public static AdStatReporter getInstance() {
        return INSTANCE;
    }

    public void report(AdStatEvent event, AdData adData) {
    }

    public void report(AdStatEvent event, AdData adData, Map<String, String> message) {
    }

    public void reportStat(AdStatEvent event, AdData adData, Map<String, String> message) {
    }

    public void reportPending(List<AdStatEvent> events) {
    }

    public void flush() {
    }
}
