/* Stand-in for the Noah SDK's (com.elravo) HTTP callback. */
package com.elravo.sdk.common.net.request;

public interface RequestCallback {
    void onFailure(Request request, RequestError error);

    void onSuccess(Response response);
}
