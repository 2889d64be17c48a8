/*
 * Returns the name of the first network interface that has a non-loopback IPv4 address and whose
 * name starts with a dispatched prefix, or "" if none does. The command arguments are ignored.
 */
package app.deviceid.client;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Network interface name provider.
 */
final class NetworkInterfaceNameProvider extends CallDispatcher.CallbackBase {

    @Override
    public Object execute(int cmdId, long tag, String key, Object arg) throws
            Throwable {

        String result = "";

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface interf = interfaces.nextElement();
                Enumeration<InetAddress> addresses = interf.getInetAddresses();

                // Returns on the first qualifying address. When several interfaces qualify, the
                // one enumerated first by getNetworkInterfaces wins.
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    String name = interf.getName();

                    // An interface that has only IPv6 or loopback addresses never matches,
                    // whatever its name. The prefix is fetched again for each address checked.
                    if (!TextUtils.isEmpty(name) && !address.isLoopbackAddress() && address instanceof Inet4Address && name.startsWith((String)
                            Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{}))) {
                        String message = (String)
                                Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});
                        interf.getName();
                        result = interf.getName();
                        return result;
                    }
                }
            }
        } catch (SocketException e) {
            // Only SocketException is handled here; result stays "".
            String message = (String)
                    Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{});
            e.toString();
        }

        return result;
    }

}
