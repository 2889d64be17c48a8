/* Stand-in for the iqy SDK's client IP source. */
package com.norvabex.sspsdk.tracking.url;

public interface IpProvider {
    String getIp();
}
