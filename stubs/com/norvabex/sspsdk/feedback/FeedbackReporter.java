/* Stand-in for the iqy SDK's delivery feedback to its own servers: sends nothing. */
package com.norvabex.sspsdk.feedback;

import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.AdInfoKey;
import com.norvabex.sspsdk.tracking.url.AdData;

import java.util.Map;

public final class FeedbackReporter {
    private static final FeedbackReporter INSTANCE = new FeedbackReporter();

    public static FeedbackReporter getInstance() {
        return INSTANCE;
    }

    public void report(AdData adData, AdEvent event, Map<String, String> message) {
    }

    public void report(String creativeId, AdEvent event, Map<AdInfoKey, Object> message) {
    }
}
