/*
 * Stand-in for com.bytedance.bdinstall's primary install info: the same getters as
 * FallbackInstallInfo.
 */
package com.bytedance.bdinstall;

public class PrimaryInstallInfo extends FallbackInstallInfo {
}
