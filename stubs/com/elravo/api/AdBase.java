/*
 * Stand-in for the Noah SDK's (com.elravo) common part of its public ads: each wraps one AdAdapter
 * of the SDK's engine, and hands its price, session and bid notices to the ADN that loaded it.
 */
package com.elravo.api;

import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.ad.SdkAssets;

abstract class AdBase {
    final AdAdapter adapter;

    AdBase(AdAdapter adapter) {
        this.adapter = adapter;
    }

    public double getPrice() {
        return adapter.getBidPrice();
    }

    public String getSessionId() {
        return adapter.getRequestContext().getSessionId();
    }

    public String getAdId() {
        return adapter.getAdProduct().getAdId();
    }

    public DownloadApkInfo getDownloadApkInfo() {
        return adapter.getAdn().getDownloadApkInfo(adapter);
    }

    /** 竞价结果：胜出时报自己的价，落败时报胜者的价与原因 */
    public void sendNotification(boolean win, int ecpm, int reason, BiddingInfoList infos) {
        if (win) {
            adapter.getAdn().sendWinNotification(adapter, ecpm);
        } else {
            adapter.getAdn().sendLossNotification(adapter, infos.infos.isEmpty() ? 0 : infos.infos.get(0).price, reason);
        }
    }

    /** The holder of an ad's assets, as the SDK keeps them. */
    static final class AssetsHolder {
        final SdkAssets mAssets;

        AssetsHolder(AdAdapter adapter) {
            mAssets = new SdkAssets(adapter);
        }
    }
}
