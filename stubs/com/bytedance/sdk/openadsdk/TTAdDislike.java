/* Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk), tt: the dislike callback. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
