package com.lannevel.union.sdk;

import com.lannevel.adx.sdk.AdTool;

/**
 * 一次广告请求的广告位参数：ADX 广告位、所用渠道的应用 id 与代码位、价格与瀑布流位置。
 */
public class UnionAdSlot implements Cloneable {
    private long slotId;
    private int slotType;
    private int adCount = 1;
    private String appId;
    private String unitId;
    private String placementId;
    private String cpm;
    private String rpm;
    private String wf_sort;
    private String wf_switch;
    private String is_fs;
    private long valid_time;
    private long startFetchTime;
    private int req_count;
    private int rty_cn;
    private boolean biddingSlot;
    private boolean bidding;
    private float expressViewWidth;
    private float expressViewHeight;
    private int template;
    private int orientation;
    private int screenType;
    private boolean is_force;
    private String appInfo = "";
    private String webInfo = "";
    private String ad_online_staus = "";

    public long getSlotId() { return slotId; }
    public int getSlotType() { return slotType; }
    public void setSlotType(int slotType) { this.slotType = slotType; }
    public int getAdCount() { return adCount; }
    public void setAdCount(int adCount) { this.adCount = adCount; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public String getPlacementId() { return placementId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public String getCpm() { return cpm; }
    public void setCpm(String cpm) { this.cpm = cpm; }
    public String getRpm() { return rpm; }
    public void setRpm(String rpm) { this.rpm = rpm; }
    public String getWf_sort() { return wf_sort; }
    public void setWf_sort(String wf_sort) { this.wf_sort = wf_sort; }
    public String getWf_switch() { return wf_switch; }
    public void setWf_switch(String wf_switch) { this.wf_switch = wf_switch; }
    public String getIs_fs() { return is_fs; }
    public void setIs_fs(String is_fs) { this.is_fs = is_fs; }
    public long getValid_time() { return valid_time; }
    public void setValid_time(long valid_time) { this.valid_time = valid_time; }
    public long getStartFetchTime() { return startFetchTime; }
    public void setStartFetchTime(long startFetchTime) { this.startFetchTime = startFetchTime; }
    public int getRty_cn() { return rty_cn; }
    public void setRty_cn(int rty_cn) { this.rty_cn = rty_cn; }
    public void setBiddingSlot(boolean biddingSlot) { this.biddingSlot = biddingSlot; }
    public boolean isBidding() { return bidding; }
    public void setBidding(boolean bidding) { this.bidding = bidding; }
    public float getExpressViewWidth() { return expressViewWidth; }
    public void setExpressViewWidth(float expressViewWidth) { this.expressViewWidth = expressViewWidth; }
    public float getExpressViewHeight() { return expressViewHeight; }
    public int getTemplate() { return template; }
    public int getOrientation() { return orientation; }
    public int getScreenType() { return screenType; }
    public boolean isIs_force() { return is_force; }
    public String getAppInfo() { return appInfo; }
    public String getWebInfo() { return webInfo; }
    public String getAd_online_staus() { return ad_online_staus; }

    /** 并行请求数：未设置时取 ADX 配置 */
    public int getReq_count() {
        return req_count > 0 ? req_count : AdTool.getAdTool().getAdxManager().getReqCount(slotId);
    }

    public void setReq_count(int req_count) { this.req_count = req_count; }

    /** 05 高价场景广告位 */
    public boolean isHigh() {
        return slotId != 0 && slotId == AdTool.getAdTool().getAdxManager().getHighestSlotId();
    }

    /** 06 第三方场景广告位 */
    public boolean isOtherAD() {
        return slotId != 0 && slotId == AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
    }

    @Override
    public UnionAdSlot clone() throws CloneNotSupportedException {
        return (UnionAdSlot) super.clone();
    }

    public static class Builder {
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(long slotId) { slot.slotId = slotId; return this; }
        public Builder setSlotType(int slotType) { slot.slotType = slotType; return this; }
        public Builder setAdCount(int adCount) { slot.adCount = adCount; return this; }
        public UnionAdSlot build() { return slot; }
    }
}
