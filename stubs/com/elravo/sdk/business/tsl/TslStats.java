/* Stand-in for the Noah SDK's (com.elravo) TSL statistics of one ad. */
package com.elravo.sdk.business.tsl;

public class TslStats {
}
