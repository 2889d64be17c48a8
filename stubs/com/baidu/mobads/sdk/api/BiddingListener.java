/* Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api), ssp: answer to a bidding notice. */
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean success, String msg, HashMap<String, Object> info);
}
