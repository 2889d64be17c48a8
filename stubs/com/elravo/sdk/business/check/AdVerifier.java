/* Stand-in for the Noah SDK's (com.elravo) verifier of an ad to be shown again: an ad with an asset id passes. */
package com.elravo.sdk.business.check;

import com.elravo.sdk.business.engine.RequestContext;

public final class AdVerifier {

    public static void verify(int adnId, String assetId, RequestContext context, Callback callback) {
        callback.onResult(assetId != null && !assetId.isEmpty());
    }

    public interface Callback {
        void onResult(boolean success);
    }
}
