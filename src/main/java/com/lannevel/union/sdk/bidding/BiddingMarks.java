package com.lannevel.union.sdk.bidding;

/**
 * AdRecord.layoutType 上的 bidding 标记。
 */
public final class BiddingMarks {
    /** 已参与比价并上报过，不再做竞败上报 */
    public static final int skipReport = 1;
}
