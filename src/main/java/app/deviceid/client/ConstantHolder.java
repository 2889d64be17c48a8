/*
 * Resolves one string through StringLookup when the class loads and returns it on every call.
 */
package app.deviceid.client;

public class ConstantHolder {
    private static final String constant = (String) StringLookup.lookup(16777217, 0, 0L, "", new byte[]{});
    public static String getConstant(){
        return constant;
    }
}
