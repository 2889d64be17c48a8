/* Stand-in for the Noah SDK's (com.elravo) touch service of an ad view. */
package com.elravo.api;

import android.content.Context;

public interface ISdkViewTouchService {
    void vibrate(Context context, int vibrateMs);
}
