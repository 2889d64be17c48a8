/*
 * Defines a Binder interface with one call, getId, and a client-side way to reach it. asInterface
 * takes an IBinder from a service connection and returns either a same-process implementation or a
 * proxy. The proxy's getId writes an interface token, sends transaction code 1 to the remote
 * binder, rethrows any remote exception and reads back one string, recycling both Parcels in
 * finally even when the transaction throws.
 */
package app.deviceid.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppIdProvider extends IInterface {
    /**
     * 获取Id
     */
    String getId() throws RemoteException;

    abstract class AppIdProviderStub extends Binder implements AppIdProvider {
        /**
         * A null binder yields null, so callers must check the result before calling getId.
         */
        public static AppIdProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local object is returned only when the binder lives in this process and already
            // implements AppIdProvider; otherwise every call goes through the proxy.
            IInterface iInterface = obj.queryLocalInterface("");
            if (iInterface != null && iInterface instanceof AppIdProvider) {
                return (AppIdProvider) iInterface;
            }
            return new AppIdProviderProxy(obj);
        }

        private static class AppIdProviderProxy implements AppIdProvider {
            private IBinder remote;

            AppIdProviderProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("");
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
