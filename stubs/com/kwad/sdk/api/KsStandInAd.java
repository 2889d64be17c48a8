/*
 * Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: what its ads share. An ad is made from the
 * request: its position id (in the AdInfo that AdRecord reads), and the price setting ks.ecpm
 * (fen) as getECPM. Bidding notices (setBidEcpm, reportAdExposureFailed) are kept in `notices`
 * for a run to read back.
 */
package com.kwad.sdk.api;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.SdkStandIn;

public abstract class KsStandInAd {
    private final AdInfo adInfo;
    private final String llsid = UUID.randomUUID().toString();
    public final List<String> notices = new ArrayList<>();

    protected KsStandInAd(KsScene scene) {
        adInfo = new AdInfo(scene.getPosId());
    }

    /** The ad's data, which the ad keeps as mAdInfo (or in a template as mAdTemplate). */
    protected AdInfo info() {
        return adInfo;
    }

    protected AdTemplate template() {
        AdTemplate template = new AdTemplate();
        template.adInfoList.add(adInfo);
        return template;
    }

    public int getInteractionType() {
        return adInfo.adBaseInfo.adOperationType;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return Collections.singletonMap("llsid", llsid);
    }

    public boolean isAdEnable() {
        return true;
    }

    public int getECPM() {
        return SdkStandIn.ecpm("ks");
    }

    public void setBidEcpm(long bidEcpm, long highestLossEcpm) {
        notices.add("win:" + bidEcpm + ":" + highestLossEcpm);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        notices.add("loss:" + status + ":" + reason.winEcpm + ":" + reason.adnName);
    }
}
