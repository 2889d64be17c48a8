/* Stand-in for the Noah SDK's (com.elravo) error of a load or a config fetch. */
package com.elravo.api;

public class AdError {
    public static final AdError TIMEOUT = new AdError(-2, "timeout");
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public AdError(String message) {
        this(-1, message);
    }

    public int getErrorCode() {
        return code;
    }

    public int getErrorSubCode() {
        return 0;
    }

    public String getErrorMessage() {
        return message;
    }

    public AdError appendMessage(String more) {
        return new AdError(code, message + " " + more);
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
