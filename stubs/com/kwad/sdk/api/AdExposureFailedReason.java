/* Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: why a bid lost (who won, at what price). */
package com.kwad.sdk.api;

public class AdExposureFailedReason {
    public int winEcpm;
    public String adnName = "";
}
