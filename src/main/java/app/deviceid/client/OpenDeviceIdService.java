/*
 * Binder interface with two calls, getId and isTrackingLimited, plus a stub whose asInterface
 * turns a bound service's IBinder into a callable object. A binder from the same process that
 * already implements the interface is returned directly; any other binder is wrapped in a proxy
 * that marshals each call by hand. Both proxy methods write the same descriptor as the interface
 * token, send a transaction code, rethrow remote exceptions through readException and then read
 * the reply, recycling both Parcels in finally.
 */
package app.deviceid.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdService extends IInterface {
    /**
     * 获取Id
     */
    String getId() throws RemoteException;

    /**
     * 是否限制追踪
     */
    boolean isTrackingLimited() throws RemoteException;

    abstract class OpenDeviceIdServiceStub extends Binder implements OpenDeviceIdService {
        public static OpenDeviceIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This lookup uses the same descriptor string that the proxy writes as its interface
            // token.
            IInterface iInterface = obj.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            if (iInterface != null && iInterface instanceof OpenDeviceIdService) {
                return (OpenDeviceIdService) iInterface;
            }
            return new OpenDeviceIdServiceProxy(obj);
        }

        private static class OpenDeviceIdServiceProxy implements OpenDeviceIdService {
            private IBinder remote;

            OpenDeviceIdServiceProxy(IBinder obj) {
                remote = obj;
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
                    _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Transaction code 1 selects getId and code 2 selects isTrackingLimited; both
                    // must match the codes the remote service assigns.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    String id = _reply.readString();
                    return id;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isTrackingLimited() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // The boolean travels as an int: any non-zero value means true, so a reply of
                    // 1 returns true and 0 returns false.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
