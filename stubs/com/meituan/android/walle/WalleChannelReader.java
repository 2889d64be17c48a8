/*
 * Stand-in for Walle (com.meituan.android.walle): reads the channel that Walle writes into the
 * APK's signing block. The app here runs from no signed APK, so there is no channel to read.
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
