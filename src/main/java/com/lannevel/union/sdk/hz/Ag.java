package com.lannevel.union.sdk.hz;

/**
 * 本地校验的参数：bp 包名列表与当前广告应用包名。
 */
class Ag {
    static String list;
    static String mCpk;
}
