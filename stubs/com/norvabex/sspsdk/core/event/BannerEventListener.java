/* Stand-in for the iqy SDK's banner event listener. */
package com.norvabex.sspsdk.core.event;

public interface BannerEventListener {
    void onAdEvent(AdEvent event);

    void onStatusChanged(Integer status);
}
