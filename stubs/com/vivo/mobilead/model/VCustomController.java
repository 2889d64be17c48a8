/* Stand-in for vivo's ad SDK (com.vivo.mobilead): the app's privacy answers. */
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUsePhoneState();

    public abstract String getImei();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseImsi();

    public abstract boolean isCanUseApplist();
}
