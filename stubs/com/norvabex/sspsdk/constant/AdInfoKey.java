/* Stand-in for the iqy SDK's keys of an ad's runtime info (view geometry, touches, times). */
package com.norvabex.sspsdk.constant;

public enum AdInfoKey {
    KEY_TRUEVIEW_TYPE,
    KEY_CONTAINER_WIDTH,
    KEY_CONTAINER_HEIGHT,
    KEY_TOUCH_START_X,
    KEY_TOUCH_START_Y,
    KEY_TOUCH_END_X,
    KEY_TOUCH_END_Y,
    KEY_VIEW_COORDINATE,
    KEY_CLICK_VIEW_COORDINATE,
    KEY_CLICK_COORDINATE,
    KEY_AD_VIEW_RECT,
    KEY_IMPRESSION_INTERVAL_TIME,
    KEY_TOKEN_VIEW_COORDINATE
}
