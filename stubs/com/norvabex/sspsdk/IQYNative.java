/*
 * Stand-in for the iqy SDK's ad loader. A load answers at once through the listener with an ad
 * made from the request: its code id, a price from the settings (ConfigStore "price"), and
 * tracking templates that point at the tracking endpoint (Constants.trackingUrl()). An empty code
 * id gets onError. No network.
 */
package com.norvabex.sspsdk;

import android.text.TextUtils;

import com.norvabex.sspsdk.storage.ConfigStore;
import com.norvabex.sspsdk.tracking.api.Constants;
import com.norvabex.sspsdk.tracking.url.AdData;
import com.norvabex.sspsdk.util.ContextHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IQYNative {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(IQyRewardVideoAd ad);
    }

    public interface FullScreenAdListener {
        void onError(int code, String msg);

        void onFullScreenAdLoad(IQyFullScreenAd ad);
    }

    private static final String[] EVENTS = {"impression", "click", "complete", "close"};

    public void loadRewardVideoAd(QyAdSlot slot, RewardVideoAdListener listener) {
        if (slot == null || TextUtils.isEmpty(slot.codeId)) {
            listener.onError(2001, "codeId is empty");
            return;
        }
        Map<String, Object> extra = new HashMap<>();
        listener.onRewardVideoAdLoad(new IQyRewardVideoAd(makeAd(slot, extra), extra));
    }

    public void loadFullScreenAd(QyAdSlot slot, FullScreenAdListener listener) {
        if (slot == null || TextUtils.isEmpty(slot.codeId)) {
            listener.onError(2001, "codeId is empty");
            return;
        }
        Map<String, Object> extra = new HashMap<>();
        listener.onFullScreenAdLoad(new IQyFullScreenAd(makeAd(slot, extra), extra));
    }

    /** The ad the SDK's server would send for this request, made here from the request itself. */
    private static AdData makeAd(QyAdSlot slot, Map<String, Object> extra) {
        String impressionId = UUID.randomUUID().toString();
        extra.put("price", ConfigStore.getInstance(ContextHolder.getContext()).getString("price"));
        extra.put("impressionId", impressionId);
        try {
            String base = Constants.trackingUrl();
            JSONObject creative = new JSONObject()
                    .put("adId", slot.codeId)
                    .put("title", slot.codeId)
                    .put("buttonTitle", "查看详情")
                    .put("appIcon", base + "/creative/" + slot.codeId + "/icon.png")
                    .put("imageUrl", base + "/creative/" + slot.codeId + "/image.png")
                    .put("duration", "15")
                    .put("downloadType", "DEFAULT");
            JSONObject trackings = new JSONObject();
            trackings.put("qilinTracking", tracking(base + "/qilin", new JSONObject()
                    .put("q", slot.codeId).put("req", impressionId).put("u", "[QIYI_ID]").put("ts", "__TS__")));
            trackings.put("cupidTracking", tracking(base + "/cupid", new JSONObject()
                    .put("a", slot.codeId).put("r", impressionId).put("d", "[IQIYI_OFFSET]")));
            trackings.put("adxTracking", tracking(base + "/adx", new JSONObject()
                    .put("a", slot.codeId).put("r", impressionId).put("v", "[IQIYI_HCID]").put("q", "[timestamp]")));
            return new AdData(creative.put("trackings", trackings));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject tracking(String url, JSONObject params) throws JSONException {
        JSONObject exts = new JSONObject();
        for (String event : EVENTS) {
            exts.put(event, new JSONObject().put("et", event));
        }
        exts.getJSONObject("click").put("cla", "CUPID_CLA").put("dx", "__DOWN_X__").put("dy", "__DOWN_Y__");
        return new JSONObject().put("url", url).put("events", new JSONArray(EVENTS))
                .put("params", params).put("exts", exts);
    }
}
