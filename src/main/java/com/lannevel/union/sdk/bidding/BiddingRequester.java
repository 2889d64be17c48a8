package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRequest;

import java.util.List;

/**
 * 第三方 bidding 请求：按 Bso 来源请求激励/全屏视频，并持有 new bidding 的随机重试倒计时。
 */
public final class BiddingRequester {

    private static final BiddingRequester INSTANCE = new BiddingRequester();

    NewBidRetryTimer retryTimer;
    int retryCount;

    /** 重试倒计时结束后再次发起 new bidding 所需的信息 */
    static final class RetryState {
        final AdConfig config;
        final List slotIds;

        RetryState(AdConfig config, List slotIds) {
            this.config = config;
            this.slotIds = slotIds;
        }
    }

    public static BiddingRequester getInstance() {
        return INSTANCE;
    }

    public static void request(UnionAdSlot slot, AdSetting.Data.As.Wf.Bso bso,
                               UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                               UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullListener) {
        slot.setWf_switch("2");
        slot.setValid_time(bso.getVt());
        slot.setUnitId(bso.getSi());
        AdTypeInfo typeInfo = new AdTypeInfo();
        typeInfo.setSt(slot.getSlotType());
        typeInfo.setUnitId(bso.getSi());
        typeInfo.setValid_time(bso.getVt());
        typeInfo.setSource(bso.getId());
        boolean isFull = "fs".equalsIgnoreCase(bso.getVat());
        slot.setIs_fs(isFull ? "1" : "0");
        AdRequest request = AdRequest.create(true, rewardListener, fullListener, null, null);
        if (isFull) {
            AdSlotRouter.fillExtendedSlot(slot, request, typeInfo);
        } else {
            AdSlotRouter.fillPlacementSlot(slot, request, typeInfo);
        }
    }
}
