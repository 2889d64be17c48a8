/* Stand-in for the Noah SDK's (com.elravo) HTTP response. */
package com.elravo.sdk.common.net.request;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Response {
    private final int code;
    private final Request request;
    private final Body body;

    public Response(int code, Request request, byte[] body) {
        this.code = code;
        this.request = request;
        this.body = new Body(body);
    }

    public int getCode() {
        return code;
    }

    public Request getRequest() {
        return request;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] getBytes() throws IOException {
            if (bytes == null) {
                throw new IOException("no body");
            }
            return bytes;
        }

        public String getString() throws IOException {
            return new String(getBytes(), StandardCharsets.UTF_8);
        }
    }
}
