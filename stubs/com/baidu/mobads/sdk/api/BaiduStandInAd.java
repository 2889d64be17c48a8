/*
 * Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), ssp: what its ads share. An ad is made
 * from the request: its ad place id, and the price setting ssp.ecpm (fen) as getECPMLevel.
 * Bidding notices (biddingSuccess, biddingFail) are kept in `notices` for a run to read back.
 * The ad's private data (title = ad place id) sits where AdRecord reads it (see AdNode).
 */
package com.baidu.mobads.sdk.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import standin.AdNode;
import standin.SdkStandIn;

public abstract class BaiduStandInAd {
    public static final int NO_AD_PLACE_ID = 1040001;
    protected final String adPlaceId;
    public final List<String> notices = new ArrayList<>();

    /** `path` leads to the ad's title, or to its data as JSON when it ends in a JSON field. */
    protected BaiduStandInAd(String adPlaceId, String path, boolean json) {
        this.adPlaceId = adPlaceId;
        AdNode.put(this, path, json ? new JSONObject(Map.of("tit", String.valueOf(adPlaceId))) : adPlaceId);
    }

    protected boolean noAdPlaceId() {
        return adPlaceId == null || adPlaceId.isEmpty();
    }

    public String getECPMLevel() {
        return String.valueOf(SdkStandIn.ecpm("ssp"));
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        notices.add("win:" + info);
        listener.onBiddingResult(true, "", new HashMap<>(info));
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        notices.add("loss:" + info);
        listener.onBiddingResult(true, "", new HashMap<>(info));
    }
}
