package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.util.HashMap;

/**
 * bidding 请求上报。
 */
final class BiddingReportHelper {

    static void report(long slotId, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("slot_id", String.valueOf(slotId));
        params.put("type", type);
        ReportHandler.onEvent("bidding_request", params);
    }

    static void reportRequest(long slotId) {
        report(slotId, "request");
    }

    static void reportBidRequest(long slotId) {
        report(slotId, "bid");
    }

    static void reportNewBidRequest(long slotId) {
        report(slotId, "new_bid");
    }
}
