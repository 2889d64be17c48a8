/* Stand-in for the Noah SDK's (com.elravo) monitor of received ads: logs them. */
package com.elravo.sdk.business.monitor;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdContext;

import java.util.List;

public final class AdMonitor {
    private static final AdMonitor INSTANCE = new AdMonitor();

    public static AdMonitor getInstance() {
        return INSTANCE;
    }

    public void onAdReceive(AdContext context, AdnInfo adnInfo, List<AdAdapter> adapters, boolean preload) {
        RunLog.d("Noah-Monitor", "received %d ads from %s", adapters.size(), adnInfo.getAdnName());
    }
}
