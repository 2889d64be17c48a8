/*
 * Stand-in for Sigmob's ad SDK (com.sigmob.windad): what its reward and interstitial ads share.
 * An ad is made from the request: its placement id, and the price setting smb.ecpm (fen). An
 * empty placement id gets a load error. Win and loss notices are kept for a run to read back.
 */
package com.sigmob.windad;

import java.util.Map;

import standin.SdkStandIn;

public abstract class WindStandInAd {
    protected final String placementId;
    protected boolean ready;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;

    protected WindStandInAd(String placementId) {
        this.placementId = placementId;
    }

    /** The error an empty placement id gets, or null. */
    protected WindAdError requestError() {
        return placementId == null || placementId.isEmpty() ? new WindAdError(600100, "empty placement id") : null;
    }

    public boolean isReady() {
        return ready;
    }

    public String getEcpm() {
        return String.valueOf(SdkStandIn.ecpm("smb"));
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        winInfo = info;
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        lossInfo = info;
    }
}
