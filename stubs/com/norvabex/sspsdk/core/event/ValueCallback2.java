/* Stand-in for the iqy SDK's value callback. */
package com.norvabex.sspsdk.core.event;

public interface ValueCallback2<T> {
    void onStatusChanged(T value);
}
