/* Stand-in for the Noah SDK's (com.elravo) callback of a cache pre-fill ("demand") load. */
package com.elravo.sdk.business.fetchad;

import com.elravo.sdk.business.engine.RequestContext;

public interface DemandCallBack {
    void onDemandResult(RequestContext context, boolean success);
}
