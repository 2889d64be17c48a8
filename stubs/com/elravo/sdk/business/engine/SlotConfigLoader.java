/* Stand-in for the Noah SDK's (com.elravo) slot config loader: its callback. */
package com.elravo.sdk.business.engine;

public final class SlotConfigLoader {

    public interface Callback {
        void onConfigReady(AdTask task, String appKey, String slotKey);

        void onConfigFail(AdTask task, String message);
    }
}
