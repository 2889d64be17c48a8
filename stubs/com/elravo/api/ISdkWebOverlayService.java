/* Stand-in for the Noah SDK's (com.elravo) web overlay service. */
package com.elravo.api;

public interface ISdkWebOverlayService {
}
