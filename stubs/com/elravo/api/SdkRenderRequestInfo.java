/* Stand-in for the Noah SDK's (com.elravo) render request of a native ad. */
package com.elravo.api;

import com.elravo.common.INativeAssets;

public class SdkRenderRequestInfo {
    public RequestInfo adRequestInfo;
    public INativeAssets assets;
    public AdRenderParam renderParam;
    public String slotKey;
}
