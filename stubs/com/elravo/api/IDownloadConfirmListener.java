/* Stand-in for the Noah SDK's (com.elravo) download confirm listener. */
package com.elravo.api;

public interface IDownloadConfirmListener {
}
