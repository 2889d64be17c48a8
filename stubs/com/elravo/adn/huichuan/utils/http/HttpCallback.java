/* Stand-in for the Noah SDK's (com.elravo) Huichuan HTTP callback. */
package com.elravo.adn.huichuan.utils.http;

public interface HttpCallback {
    void onFailure(Throwable error, String content);

    void onBodyReceived(int statusCode, byte[] data, int dataLength);
}
