/* Stand-in for the Noah SDK's (com.elravo) callback of a server-side price fetch. */
package com.elravo.sdk.business.bidding;

import com.elravo.sdk.business.adn.PriceInfo;

public interface ServerPriceCallBack {
    void onSuccess(PriceInfo price);

    void onFailed();
}
