package com.bytedance.ad.common.uaid.identity.carrier;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class CarrierUtils {
    public static int getCarrierId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return Build.VERSION.SDK_INT >= 28 ? telephonyManager.getSimCarrierId() : TelephonyManager.UNKNOWN_CARRIER_ID;
    }

    public static String getCarrierType(Context context) {
        return mapOperatorToType(getSimOperator(context));
    }

    // Maps an MCC+MNC operator code to carrier type "1", "2" or "3", or "0" if unknown.
    private static String mapOperatorToType(String simOperator) {
        String carrier;
        String mobileType = "1";
        String telecomType = "2";
        String unicomType = "3";
        String unknownType = "0";
        char c = 65535;
        switch (simOperator.hashCode()) {
            case 49679470:
                if (simOperator.equals("46000")) {
                    c = 0;
                    break;
                }
                break;
            case 49679471:
                if (simOperator.equals("46001")) {
                    c = 8;
                    break;
                }
                break;
            case 49679472:
                if (simOperator.equals("46002")) {
                    c = 1;
                    break;
                }
                break;
            case 49679473:
                if (simOperator.equals("46003")) {
                    c = 5;
                    break;
                }
                break;
            case 49679474:
                if (simOperator.equals("46004")) {
                    c = 2;
                    break;
                }
                break;
            case 49679475:
                if (simOperator.equals("46005")) {
                    c = 6;
                    break;
                }
                break;
            case 49679476:
                if (simOperator.equals("46006")) {
                    c = 9;
                    break;
                }
                break;
            case 49679477:
                if (simOperator.equals("46007")) {
                    c = 3;
                    break;
                }
                break;
            case 49679478:
                if (simOperator.equals("46008")) {
                    c = 4;
                    break;
                }
                break;
            case 49679479:
                if (simOperator.equals("46009")) {
                    c = 10;
                    break;
                }
                break;
            case 49679502:
                if (simOperator.equals("46011")) {
                    c = 7;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                carrier = mobileType;
                break;
            case 5:
            case 6:
            case 7:
                carrier = telecomType;
                break;
            case 8:
            case 9:
            case 10:
                carrier = unicomType;
                break;
            default:
                carrier = unknownType;
                break;
        }
        return carrier;
    }

    private static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephonyManager.getSimOperator();
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY ? simOperator : "";
    }
}
