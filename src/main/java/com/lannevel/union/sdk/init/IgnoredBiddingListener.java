/*
 * Gives the Baidu ads SDK's BiddingListener interface an implementation whose only callback has an
 * empty body.
 */
package com.lannevel.union.sdk.init;

import com.baidu.mobads.sdk.api.BiddingListener;

import java.util.HashMap;

/**
 * Package-private and final, so only this init package can create it.
 */
final class IgnoredBiddingListener implements BiddingListener {
    // The bidding result is ignored
    @Override
    public void onBiddingResult(boolean success, String str, HashMap<String, Object> hashMap) {
    }
}
