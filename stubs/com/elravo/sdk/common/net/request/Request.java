/* Stand-in for the Noah SDK's (com.elravo) HTTP request: a JSON POST, and data kept with it for the caller. */
package com.elravo.sdk.common.net.request;

import java.util.Map;

public class Request {
    public final String url;
    public final String body;
    private final Map<String, Object> requestData;

    public Request(String url, String body, Map<String, Object> requestData) {
        this.url = url;
        this.body = body;
        this.requestData = requestData;
    }

    public Map<String, Object> getRequestData() {
        return requestData;
    }
}
