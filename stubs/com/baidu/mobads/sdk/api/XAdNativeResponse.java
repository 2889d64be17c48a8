/* Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), ssp: the feed ad the SDK hands out (see NativeResponse). */
package com.baidu.mobads.sdk.api;

public class XAdNativeResponse extends NativeResponse {
    private Object a;

    XAdNativeResponse(String adPlaceId) {
        super(adPlaceId);
    }

    public void setAdDislikeListener(AdDislikeListener listener) {
    }
}
