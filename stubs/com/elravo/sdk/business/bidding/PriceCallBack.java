/* Stand-in for the Noah SDK's (com.elravo) callback of an ADN's price fetch. */
package com.elravo.sdk.business.bidding;

import com.elravo.sdk.business.adn.IAdn;

public interface PriceCallBack {
    void onPriceResult(IAdn adn);
}
