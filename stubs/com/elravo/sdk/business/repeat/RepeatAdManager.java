/* Stand-in for the Noah SDK's (com.elravo) repeated-ad control: counts shows per ad id. */
package com.elravo.sdk.business.repeat;

import com.elravo.sdk.business.adn.adapter.AdAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RepeatAdManager {
    private static final RepeatAdManager INSTANCE = new RepeatAdManager();
    private final Map<String, Integer> shows = new ConcurrentHashMap<>();

    public static RepeatAdManager getInstance() {
        return INSTANCE;
    }

    public void onAdShow(AdAdapter adapter) {
        shows.merge(String.valueOf(adapter.getAdProduct().getAdId()), 1, Integer::sum);
    }
}
