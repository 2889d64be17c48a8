/* Stand-in for Huawei's ad SDK (com.huawei.hms.ads): the parameters of an ad request. */
package com.huawei.hms.ads;

public final class AdParam {
    public static final class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
