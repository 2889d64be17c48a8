/* Stand-in for the iqy SDK's ad positions. */
package com.norvabex.sspsdk.constant;

public enum AdPosition {
    ROLL, SPLASH, INTERSTITIAL, INNERNATIVEREWARD
}
