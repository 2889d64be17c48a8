/* Stand-in for the Noah SDK's (com.elravo) service that takes back unshown ads. */
package com.elravo.sdk.business.cache;

public interface RecycleService {
}
