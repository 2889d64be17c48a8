/* Stand-in for the Noah SDK's (com.elravo) config decryption: the stand-in server answers in plain JSON, so none is done. */
package com.elravo.sdk.util;

import com.elravo.sdk.business.engine.AdEngine;

import java.io.IOException;

public final class EncryptUtil {

    public static String decryptToString(byte[] data, AdEngine engine) throws IOException {
        throw new IOException("config encryption is not stood in");
    }
}
