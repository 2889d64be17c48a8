package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRecord;

/**
 * 竞价结果上报价：竞胜时报第二高价（对手的来源和 cpm），竞败时报胜出方的来源和 cpm。
 */
public final class BiddingReporter {

    static BiddingReportData build(UnionRewardVideoAd other) {
        AdRecord record = other == null ? null : other.getAdInfo();
        if (record == null) {
            return new BiddingReportData("", 0);
        }
        String cpm = "1".equals(record.cpm)
                ? String.valueOf(AdTool.getAdTool().getAdxManager().getLowestCpm(record.slotId)) : record.cpm;
        return new BiddingReportData(record.adSource, AdCache.cpm(cpm));
    }

    /** own 竞胜，second 为第二高价广告 */
    public static BiddingReportData buildWinReportData(String source, UnionRewardVideoAd own, UnionRewardVideoAd second) {
        return build(second);
    }

    /** own 竞败，winner 为胜出广告 */
    public static BiddingReportData buildLossReportData(String source, UnionRewardVideoAd winner, UnionRewardVideoAd own) {
        return build(winner);
    }
}
