package com.lannevel.union.sdk.utils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;

import org.json.JSONObject;

import java.util.UUID;

/**
 * 请求附加参数（渠道服务端回调透传）：每次请求一个 transUuid。
 */
public final class ExtraParamsUtils {

    private ExtraParamsUtils() {
    }

    public static String getExtraParams(String appId, UnionAdSlot slot) {
        JSONObject json = new JSONObject();
        try {
            json.put("transUuid", UUID.randomUUID().toString());
            json.put("appId", appId);
            json.put("slotId", slot == null ? 0 : slot.getSlotId());
            json.put("unitId", slot == null ? "" : slot.getUnitId());
            json.put("deviceId", AdTool.getAdTool().getDeviceId());
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
