/*
 * Stand-in for the iqy SDK's ad lifecycle events. TrackingDispatcher switches on ordinal(), so each
 * event it handles sits at the position its cases name; the RESERVED_n places hold positions whose
 * events no code here uses.
 */
package com.norvabex.sspsdk.constant;

public enum AdEvent {
    AD_EVENT_CREATIVE_LOADING,        // 0
    AD_EVENT_CREATIVE_SUCCESS,        // 1
    RESERVED_2, RESERVED_3, RESERVED_4,
    AD_EVENT_CREATIVE_HTTP_ERROR,     // 5
    AD_EVENT_CREATIVE_HTTP_TIMEOUT,   // 6
    RESERVED_7, RESERVED_8, RESERVED_9, RESERVED_10,
    AD_EVENT_IMPRESSION,              // 11
    AD_EVENT_START,                   // 12
    AD_EVENT_1Q,                      // 13
    AD_EVENT_MID,                     // 14
    AD_EVENT_3Q,                      // 15
    AD_EVENT_STOP,                    // 16
    AD_EVENT_COMPLETE,                // 17
    AD_EVENT_TRUEVIEW,                // 18
    RESERVED_19,
    AD_EVENT_CLICK,                   // 20
    AD_EVENT_CLOSE,                   // 21
    RESERVED_22, RESERVED_23,
    AD_EVENT_DEEPLINK,                // 24
    AD_EVENT_INCENTIVETASK,           // 25
    RESERVED_26, RESERVED_27, RESERVED_28, RESERVED_29,
    AD_EVENT_DOWNLOAD,                // 30
    AD_EVENT_DOWNLOADED,              // 31
    AD_EVENT_INSTALLED                // 32
}
