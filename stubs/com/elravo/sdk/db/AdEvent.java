/* Stand-in for the Noah SDK's (com.elravo) stored ad event. */
package com.elravo.sdk.db;

public class AdEvent {
    public final String slotKey;
    public final String type;
    public final String placementId;
    public final String assetId;
    public final String assetLevel;
    public final long time = System.currentTimeMillis();

    public AdEvent(String slotKey, String type, String placementId, String assetId, String assetLevel) {
        this.slotKey = slotKey;
        this.type = type;
        this.placementId = placementId;
        this.assetId = assetId;
        this.assetLevel = assetLevel;
    }
}
