/* Stand-in for the Noah SDK's (com.elravo) facts of a click. */
package com.elravo.sdk.constant;

public class ClickInfo {
}
