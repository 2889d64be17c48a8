/* Stand-in for OPPO's ad SDK (com.heytap.msp.mobad): the init callback. */
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String error);
}
