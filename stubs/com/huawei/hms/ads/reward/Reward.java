/* Stand-in for Huawei's ad SDK (com.huawei.hms.ads): the reward a watched ad grants. */
package com.huawei.hms.ads.reward;

public final class Reward {
    Reward() {
    }
}
