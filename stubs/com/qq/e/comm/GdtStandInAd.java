/*
 * Stand-in for Tencent GDT's ad SDK (com.qq.e), gdt: what its ads share. An ad is made from the
 * request: its position id, and the price setting gdt.ecpm (fen) as getECPM. Bidding notices
 * (sendWinNotification, sendLossNotification) are kept in `notices` for a run to read back. The
 * ad's data ({"desc": position id}) sits at the given paths, where AdRecord reads it (see AdNode).
 */
package com.qq.e.comm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import standin.AdNode;
import standin.SdkStandIn;

public class GdtStandInAd extends GdtStandInTop {
    public static final int NO_POS_ID = 4001;
    protected final String posId;
    private final String requestId = UUID.randomUUID().toString();
    public final List<String> notices = new ArrayList<>();

    public GdtStandInAd(Object owner, String posId, String... paths) {
        this.posId = posId;
        for (String path : paths) {
            AdNode.put(owner == null ? this : owner, path, new JSONObject(Map.of("desc", String.valueOf(posId))));
        }
    }

    public boolean noPosId() {
        return posId == null || posId.isEmpty();
    }

    public boolean isValid() {
        return true;
    }

    public Map<String, Object> getExtraInfo() {
        return Collections.singletonMap("request_id", requestId);
    }

    public int getAdPatternType() {
        return 1;
    }

    public int getECPM() {
        return SdkStandIn.ecpm("gdt");
    }

    public String getECPMLevel() {
        return String.valueOf(getECPM());
    }

    public void sendWinNotification(int price) {
        notices.add("win:" + price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        notices.add("loss:" + price + ":" + reason + ":" + adnId);
    }
}
