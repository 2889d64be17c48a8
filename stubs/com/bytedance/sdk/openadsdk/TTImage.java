/* Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk), tt: an ad image. */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String url;

    TTImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }
}
