/* Stand-in for the Noah SDK's (com.elravo) outcome of a bidding round. */
package com.elravo.sdk.business.bidding;

import com.elravo.sdk.business.adn.adapter.AdAdapter;

import java.util.ArrayList;
import java.util.List;

public class BidResult {
    public final List<AdAdapter> winAdapters = new ArrayList<>();
    public final List<AdAdapter> lossAdapters = new ArrayList<>();
}
