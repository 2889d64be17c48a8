/* Stand-in for the Noah SDK's (com.elravo) slide-touch service of an ad view: vibrates on click when set to. */
package com.elravo.sdk.service;

import android.content.Context;
import android.os.Vibrator;

import com.elravo.api.ISdkViewTouchService;

public class SlideTouchService implements ISdkViewTouchService {
    private final boolean vibrate;

    public SlideTouchService(Context context, int slideScroll, boolean vibrate, int outerRange, int leftRightRange) {
        this.vibrate = vibrate;
    }

    @Override
    public void vibrate(Context context, int vibrateMs) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrate && vibrator != null) {
            vibrator.vibrate(vibrateMs);
        }
    }
}
