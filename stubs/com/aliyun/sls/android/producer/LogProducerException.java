/* Stand-in for the Aliyun SLS Android producer (aliyun-log-android-sdk): config error. */
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {

    public LogProducerException(String message) {
        super(message);
    }
}
