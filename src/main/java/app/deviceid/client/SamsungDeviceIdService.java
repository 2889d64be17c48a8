/*
 * Binder client for a remote device-id service. asInterface returns the in-process implementation
 * when the binder is local and otherwise wraps the binder in a Proxy. Proxy.getUdid sends
 * transaction 1 under the interface token and reads back one string. The caller must supply the
 * IBinder, for example from a bound service.
 */
package app.deviceid.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SamsungDeviceIdService extends IInterface {

    String getUdid() throws RemoteException;

    abstract class Stub extends Binder implements SamsungDeviceIdService {

        public static SamsungDeviceIdService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // Returns non-null only when the binder is a local object registered with this
            // descriptor. The instanceof check rejects a local object of another type.
            IInterface service = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if ((service != null) && (service instanceof SamsungDeviceIdService))
                return (SamsungDeviceIdService) service;
            return new SamsungDeviceIdService.Stub.Proxy(binder);
        }

        private static class Proxy implements SamsungDeviceIdService {
            private IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getUdid() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;
                try {
                    parcel.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // Transaction code 1 with flags 0 is a blocking call. readException rethrows
                    // any exception the service wrote into the reply, so the string is read only
                    // after a successful reply.
                    mRemote.transact(1, parcel, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    // A null result means the service replied with a null string.
                    reply.recycle();
                    parcel.recycle();
                }
                return result;
            }
        }
    }
}
