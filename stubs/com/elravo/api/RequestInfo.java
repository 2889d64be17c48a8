/* Stand-in for the Noah SDK's (com.elravo) options of one ad request. */
package com.elravo.api;

public class RequestInfo {
    public boolean enableMarginWrapper;
    public boolean needRegistView;
    public boolean enableRootViewClickable;
    public boolean enableTitleLonger;
    public boolean useRerankCacheMediation;
    public boolean onlyRequestCache;
    public boolean needDownloadConfirm;
    public int scene;
    public String trafficType;
    public String trafficInfo;
    public String requestAppKey;
    public String debugFetchConfigUrl;
}
