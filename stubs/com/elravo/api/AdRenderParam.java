/* Stand-in for the Noah SDK's (com.elravo) render options. */
package com.elravo.api;

public class AdRenderParam {
    public int verticalAdMediaHeight;
}
