/* Stand-in for Sigmob's ad SDK (com.sigmob.windad): an error. */
package com.sigmob.windad;

public final class WindAdError {
    private final int code;
    private final String message;

    public WindAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
