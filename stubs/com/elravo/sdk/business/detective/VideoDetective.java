/* Stand-in for the Noah SDK's (com.elravo) video monitor: logs video starts. */
package com.elravo.sdk.business.detective;

import com.elravo.logger.util.RunLog;

public final class VideoDetective {
    private static final VideoDetective INSTANCE = new VideoDetective();

    public static VideoDetective getInstance() {
        return INSTANCE;
    }

    public void onVideoStart(Object extras, String slotKey, int adnId) {
        RunLog.d("Noah-Detective", "video start %s %d", slotKey, adnId);
    }
}
