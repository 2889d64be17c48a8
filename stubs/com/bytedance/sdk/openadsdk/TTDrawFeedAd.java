/* Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk), tt: a self-rendered draw (vertical video) ad. */
package com.bytedance.sdk.openadsdk;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(AdSlot slot) {
        super(slot, "^b");
    }
}
