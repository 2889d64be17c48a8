/* Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), ssp: the SDK's own feed ad view (empty). */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse ad) {
    }
}
