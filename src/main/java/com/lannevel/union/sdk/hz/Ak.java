package com.lannevel.union.sdk.hz;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * 通过本地库进行校验
 */
public class Ak {

    static {
        System.loadLibrary("ency");
    }

    private static boolean isPp = false;

    private static boolean isB = false;

    /**
     * 初始化
     *
     * @param mCpk 传给本地校验的参数
     */
    public static void c(final String mCpk) {
        isPp = false;
        Ag.list = AdTool.getAdTool().getAdxManager().getBp();
        Ag.mCpk = mCpk;
        if (TextUtils.isEmpty(Ag.list) || TextUtils.isEmpty(Ag.mCpk)) {
            return;
        }
        isPp = h(Ag.list, Ag.mCpk);
        if (!isB && isPp) {
            AdEventReporter.reportCpk(mCpk);
            isB = g(Ag.list, Ag.mCpk);
        }
    }

    /**
     * 初始化
     *
     * @param mCpk 传给本地校验的参数
     */
    public static void d(final Activity activity, final String mCpk) {
        Ag.list = AdTool.getAdTool().getAdxManager().getBp();
        Ag.mCpk = mCpk;
        if (TextUtils.isEmpty(Ag.list) || TextUtils.isEmpty(Ag.mCpk)) {
            return;
        }
        if (!isB) {
            AdEventReporter.reportCpk(mCpk);
            isB = b(activity, Ag.list, Ag.mCpk);
        }
    }

    /**
     * 校验Intent
     *
     * @return 本地校验与初始化校验是否都通过
     */
    public static boolean e(Intent intent, final String packageOne, final String packageTwo) {
        return !(TextUtils.isEmpty(Ag.list) || TextUtils.isEmpty(Ag.mCpk)) && f(intent, packageOne, packageTwo) && isPp;
    }

    private static native boolean f(Intent intent, final String packageOne, final String packageTwo);

    private static native boolean g(final String list, final String mCpk);
    private static native boolean b(Activity activity, final String list, final String mCpk);

    private static native boolean h(final String list, final String mCpk);
}
