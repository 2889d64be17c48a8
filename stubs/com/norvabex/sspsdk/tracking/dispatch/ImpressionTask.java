/* Stand-in for the iqy SDK's creative impression report to its own servers: sends nothing. */
package com.norvabex.sspsdk.tracking.dispatch;

import com.norvabex.sspsdk.tracking.url.AdData;

final class ImpressionTask implements Runnable {
    ImpressionTask(AdData adData) {
    }

    @Override
    public void run() {
    }
}
