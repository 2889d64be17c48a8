/*
 * Returns the screen density in dpi as a string. The last value read is kept in a static field, so
 * a null context or a failed read returns the previous result, which starts as "0".
 */
package app.deviceid.client;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 获取dpi
 */

public class DensityHelper {
    private static int densityDpi;
    public static String getDensity(Context paramContext) {
        if(null == paramContext){
            return densityDpi + "";
        }
        try{
            DisplayMetrics dm = new DisplayMetrics();
            densityDpi = paramContext.getResources().getDisplayMetrics().densityDpi;
        }catch (Throwable ignored){

        }
        return densityDpi + "";
    }
}
