/* Stand-in for the Noah SDK's (com.elravo) facts of a live-stream ad. */
package com.elravo.common;

public interface LiveInfo {
    String getAuthorNickName();

    int getFollowerCount();

    int getWatchCount();

    boolean isHasCoupon();

    String getCouponContent();

    String getStartTime();

    String getExpireTime();
}
