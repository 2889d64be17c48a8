/* Stand-in for the Noah SDK's (com.elravo) callback of one ADN's load. */
package com.elravo.sdk.business.fetchad;

import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.IAdn;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.engine.RequestContext;

import java.util.List;

public interface AdCallBack {
    void onAdnResult(RequestContext context, IAdn adn, AdError error);

    void onAdaptersReady(RequestContext context, List<AdAdapter> adapters);
}
