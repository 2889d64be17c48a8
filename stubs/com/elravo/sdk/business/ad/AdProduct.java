/* Stand-in for the Noah SDK's (com.elravo) ad product: an int-keyed bag of one ad's facts. */
package com.elravo.sdk.business.ad;

import com.elravo.api.ISdkViewTouchService;
import com.elravo.sdk.business.config.server.AdnInfo;

import java.util.HashMap;

public class AdProduct {
    /** 键：100 标题，101 描述，102 按钮文字，103 图标，104 封面，105 价格（分），115 代码位，1021 广告内容 JSON，1207 广告 id */
    private final HashMap<Integer, Object> mMap = new HashMap<>();
    private final AdnInfo adnInfo;

    public AdProduct(AdnInfo adnInfo) {
        this.adnInfo = adnInfo;
    }

    public void put(int key, Object value) {
        mMap.put(key, value);
    }

    public Object get(int key) {
        return mMap.get(key);
    }

    public String getString(int key) {
        Object value = mMap.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public double getPrice() {
        Object value = mMap.get(105);
        return value instanceof Number ? ((Number) value).doubleValue() : -1;
    }

    public String getAssetId() {
        return getString(1090);
    }

    public String getSdkDetail() {
        return getString(1021);
    }

    public Object getSdkExtraStats() {
        return mMap.get(1201);
    }

    public String getTopViewType() {
        return getString(1202);
    }

    public long getCacheTime() {
        Object value = mMap.get(1203);
        return value instanceof Long ? (Long) value : 0;
    }

    public String getAdnAssetId() {
        return getString(1207);
    }

    public String getAssetLevel() {
        return getString(118);
    }

    public String getInteractType() {
        return getString(1206);
    }

    public String getAdId() {
        return getString(1207);
    }

    public String getPlacementId() {
        return adnInfo.getPlacementId();
    }

    public ISdkViewTouchService getViewTouchService() {
        Object value = mMap.get(1085);
        return value instanceof ISdkViewTouchService ? (ISdkViewTouchService) value : null;
    }
}
