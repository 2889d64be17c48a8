/*
 * Dispatcher callback that returns the two DNS servers from the Wi-Fi DHCP info as a JSON array
 * string of dotted addresses. It ignores its arguments and takes the context from
 * AppContextHolder, so that holder must already hold a context.
 */
package app.deviceid.client;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.json.JSONArray;

/**
 * DHCP DNS server list provider.
 */
final class DhcpDnsProvider extends CallDispatcher.CallbackBase {

    @Override
    public Object execute(int version, long enumValue, String key, Object arg)
            throws Throwable {

        JSONArray servers = new JSONArray();
        Context context = AppContextHolder.getInstance().getContext();
        // Runs outside the try, so a null context here throws to the dispatcher's caller instead
        // of returning an empty array.
        Context appContext = context.getApplicationContext();

        try {
            WifiManager manager = (WifiManager)
                    appContext.getSystemService((String)
                            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}));
            DhcpInfo dhcpInfo = manager.getDhcpInfo();

            // DhcpInfo holds each IPv4 address in an int with the first octet in the low byte, so
            // bytes are emitted from low to high. For example, 0x0101A8C0 gives 192, 168, 1, 1,
            // joined by the dispatched separators.
            servers.put(new StringBuilder().append(0xff & dhcpInfo.dns1)
                    .append((String)
                            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).append(0xff & (dhcpInfo.dns1 >> 8))
                    .append((String)
                            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).append(0xff & (dhcpInfo.dns1 >> 16))
                    .append((String)
                            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).append(0xff & (dhcpInfo.dns1 >> 24))
                    .toString());

            servers.put(new StringBuilder().append(0xff & dhcpInfo.dns2)
                    .append((String)
                            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).append(0xff & (dhcpInfo.dns2 >> 8))
                    .append((String)
                            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).append(0xff & (dhcpInfo.dns2 >> 16))
                    .append((String)
                            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{})).append(0xff & (dhcpInfo.dns2 >> 24))
                    .toString());

        } catch (Throwable ignored) {
            // A failure after dns1 was added leaves an array with one entry; an earlier failure
            // leaves it empty.
            String message = (String)
                    Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});
        }

        // Returned even on failure, so callers always receive a JSON array string, possibly "[]".
        return servers.toString();
    }

}
