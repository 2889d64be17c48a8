/* Stand-in for PDD's ad SDK (com.xunmeng.amiibo): the parameters of an ad request. */
package com.xunmeng.amiibo;

public final class AdvertParam {
    public final String unitId;

    public AdvertParam(String unitId, int width, int height, int count) {
        this.unitId = unitId;
    }
}
