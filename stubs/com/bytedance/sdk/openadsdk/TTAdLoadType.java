/* Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk), tt: load or preload. */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD, LOAD
}
