/* Stand-in for the Noah SDK's (com.elravo) splash reward listener. */
package com.elravo.replace;

public interface ISplashRewardListener {
}
