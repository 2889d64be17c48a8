/* Stand-in for the Noah SDK's (com.elravo) UC link helper. */
package com.elravo.adn.huichuan.uclink;

public final class UcLinkUtil {

    public static boolean isUcLinkUrl(String url) {
        return url != null && url.startsWith("uclink://");
    }
}
