/* Stand-in for the iqy SDK's stat events. */
package com.norvabex.sspsdk.tracking.dispatch;

public enum AdStatEvent {
    CREATIVE_LOADING, CREATIVE_SUCCESS, CREATIVE_HTTP_ERROR, CREATIVE_HTTP_TIMEOUT,
    AD_START, AD_1Q, AD_MID, AD_3Q, AD_COMPLETE, AD_REWARD,
    ST_VIDEO_PLAY_DURATION, ST_CLICK, ST_CLOSE
}
