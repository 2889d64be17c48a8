/*
 * Returns a Boolean about the current network from the system ConnectivityManager. It calls a
 * no-argument method on the manager, then a no-argument method on the NetworkInfo that comes back,
 * both found by reflection under names from Dispatcher.call. A missing context, a null NetworkInfo
 * or any failure gives false.
 */
package app.deviceid.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

final class NetworkStateProbe extends TaskBase {

    @Override
    protected Object execute(int id, long oi, String op, Object data) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService((String) Dispatcher.call(16777217,
                        0, 0L, "", new byte[]{}));
                // getDeclaredMethod finds only methods declared on the runtime class itself, not
                // inherited ones; if the method is not found, the probe returns false.
                Method networkInfoGetter = cm.getClass().getDeclaredMethod((String) Dispatcher.call(16777217, 0, 0L, "",
                        new byte[]{}));
                networkInfoGetter.setAccessible(true);
                NetworkInfo info = (NetworkInfo) networkInfoGetter.invoke(cm);
                if (info != null) {
                    Method flagGetter = info.getClass().getDeclaredMethod((String) Dispatcher.call(16777217, 0, 0L, "",
                            new byte[]{}));
                    flagGetter.setAccessible(true);
                    return (Boolean) flagGetter.invoke(info);
                }
            } catch (Throwable throwable) {
            }

        }
        return false;
    }

}
