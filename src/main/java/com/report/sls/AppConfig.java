/*
 * Mutable static host settings; ApiClient builds its base URL from domain when it is first
 * created.
 */
package com.report.sls;

public class AppConfig {
    public static class Host {
        public static String domain = "reportserver.example";
        public static String slsEndpoint = "cn-beijing.log.aliyuncs.com";
    }
}
