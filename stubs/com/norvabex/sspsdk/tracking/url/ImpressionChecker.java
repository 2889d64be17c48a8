/* Stand-in for the iqy SDK's check whether an impression at a given time counts. */
package com.norvabex.sspsdk.tracking.url;

public interface ImpressionChecker {
    boolean check(long showTime);
}
