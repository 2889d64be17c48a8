/* Stand-in for the Aliyun SLS Android producer (aliyun-log-android-sdk): send result callback. */
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {

    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressBytes);
}
