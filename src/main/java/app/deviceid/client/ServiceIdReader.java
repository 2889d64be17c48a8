/*
 * Gets an id string by binding to a service component named through Dispatcher.call, waiting for
 * its binder, reading it with BinderStringReader, and then unbinding. getOaid turns the callback
 * into a return value, which is null when binding fails or reading throws.
 */
package app.deviceid.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public class ServiceIdReader implements DeviceIdProvider {

    private final Context appContext;

    public ServiceIdReader(Context context) {
        appContext = context;
    }

    /**
     * Capacity one: onServiceConnected hands a single binder to the thread waiting in take.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Exception e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public String getOaid(Context context) {
        final String[] oaid = new String[1];
        // The callback runs synchronously inside readIdFromService, so oaid[0] is already set when
        // it is returned.
        readIdFromService(id -> oaid[0] = id);
        return oaid[0];
    }

    public void readIdFromService(ServiceCallback callback) {
        try {
            appContext.getPackageManager().getPackageInfo((String) Dispatcher.call(16777217, 0, 0L, "",
                    new byte[]{}), 0);
        } catch (Exception e) {
        }

        Intent intent = new Intent();
        intent.setAction((String) Dispatcher.call(16777217, 0, 0L, "",
                new byte[]{}));
        intent.setComponent(new ComponentName(
                (String) Dispatcher.call(16777217, 0, 0L, "",
                        new byte[]{}),
                (String) Dispatcher.call(16777217, 0, 0L, "",
                        new byte[]{})));

        if (appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            try {
                // take waits with no timeout until onServiceConnected delivers a binder; Android
                // delivers that callback on the main thread, so this method must not be called
                // there.
                IBinder binder = binderQueue.take();
                BinderStringReader reader = new BinderStringReader(binder);
                String id = reader.read();
                if (callback != null) callback.onResult(id);
            } catch (Exception e) {
            } finally {
                // The service is unbound only when bindService returned true, and then whether or
                // not reading succeeded.
                appContext.unbindService(serviceConnection);
            }
        }
    }
}
