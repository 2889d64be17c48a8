/* Stand-in for the Noah SDK's (com.elravo) UC link helper, which the host app may supply. */
package com.elravo.api;

public interface IUcLinkHelper {
    void startUCLink(String from, String url);

    boolean externalOpenUrl(String url);
}
