/* Stand-in for the Noah SDK's (com.elravo) HTTP error. */
package com.elravo.sdk.common.net.request;

public class RequestError {
    public final String message;

    public RequestError(String message) {
        this.message = message;
    }
}
