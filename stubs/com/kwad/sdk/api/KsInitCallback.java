/* Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: the init result. */
package com.kwad.sdk.api;

public interface KsInitCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
