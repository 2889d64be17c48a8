/* Stand-in for the iqy SDK's auto-download switch: the setting iqy_auto_download ("1" = on). */
package com.norvabex.sspsdk.tracking.download;

import com.norvabex.sspsdk.storage.ConfigStore;
import com.norvabex.sspsdk.util.ContextHolder;

public final class AutoDownloadConfig {
    private AutoDownloadConfig() {
    }

    public static boolean isEnabled() {
        return "1".equals(ConfigStore.getInstance(ContextHolder.getContext()).getString("auto_download"));
    }
}
