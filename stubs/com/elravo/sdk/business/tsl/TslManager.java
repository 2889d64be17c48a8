/* Stand-in for the Noah SDK's (com.elravo) TSL show statistics: logs shows. */
package com.elravo.sdk.business.tsl;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.adapter.AdAdapter;

public final class TslManager {
    private static final TslManager INSTANCE = new TslManager();

    public static TslManager getInstance() {
        return INSTANCE;
    }

    public void onAdShow(AdAdapter adapter) {
        RunLog.d("Noah-Tsl", "show %s", adapter.getAdProduct().getAdId());
    }
}
