/*
 * Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk), tt: what its ads share. An ad is
 * made from the request: its code id, and the price setting tt.ecpm (fen) in getMediaExtraInfo.
 * Bidding notices (win, setPrice, loss) are kept in `notices` for a run to read back. The ad's
 * private data (title = code id, package com.standin.<code id>, image <server_url>/tt/img/<code id>)
 * sits where AdRecord reads it by reflection (see AdNode).
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.widget.FrameLayout;

import com.tnjingdian.blockxfk.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.AdNode;
import standin.SdkStandIn;

public abstract class TTStandInAd {
    protected final AdSlot slot;
    private final String requestId = UUID.randomUUID().toString();
    public final List<String> notices = new ArrayList<>();
    protected TTAppDownloadListener downloadListener;
    protected View view;

    /** `material` is the path to the ad's data object, e.g. "a.dx". */
    protected TTStandInAd(AdSlot slot, String material) {
        this.slot = slot;
        AdNode.put(this, material + ".g", slot.getCodeId());
        AdNode.put(this, material + ".mw.o", null);
        AdNode.put(this, material + ".oz.zn", "com.standin." + slot.getCodeId());
        AdNode image = new AdNode();
        AdNode.put(image, "o", AppSettings.serverUrl(TTAdSdk.context) + "/tt/img/" + slot.getCodeId());
        AdNode.put(this, material + ".al", new ArrayList<>(List.of(image)));
    }

    protected View view() {
        if (view == null) {
            view = new FrameLayout(TTAdSdk.context);
        }
        return view;
    }

    public int getInteractionType() {
        return 3;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", SdkStandIn.ecpm("tt"));
        info.put("request_id", requestId);
        info.put("tag_id", slot.getCodeId());
        return info;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void win(Double price) {
        notices.add("win:" + price);
    }

    public void setPrice(Double price) {
        notices.add("price:" + price);
    }

    public void loss(Double price, String reason, String winBidder) {
        notices.add("loss:" + price + ":" + reason + ":" + winBidder);
    }
}
