package com.lannevel.adx.sdk.entity;

/**
 * 瀑布流一层的请求信息，由 AdSetting 的 So/Bso 生成，交给 AdSlotRouter 填充广告位。
 */
public class AdTypeInfo {
    private String source;
    private String unitId;
    private String cpm;
    private String wf_sort;
    private long valid_time;
    private String placementId;
    private String rpm;
    private String videoAdType;
    private int st;

    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public String getCpm() { return cpm; }
    public void setCpm(String cpm) { this.cpm = cpm; }
    public String getWf_sort() { return wf_sort; }
    public void setWf_sort(String wf_sort) { this.wf_sort = wf_sort; }
    public long getValid_time() { return valid_time; }
    public void setValid_time(long valid_time) { this.valid_time = valid_time; }
    public String getPlacementId() { return placementId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public String getRpm() { return rpm; }
    public void setRpm(String rpm) { this.rpm = rpm; }
    public String getVideoAdType() { return videoAdType; }
    public void setVideoAdType(String videoAdType) { this.videoAdType = videoAdType; }
    public void setSt(int st) { this.st = st; }
}
