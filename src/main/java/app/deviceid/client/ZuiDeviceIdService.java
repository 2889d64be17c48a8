/*
 * Binder client for a remote device-id service. asInterface returns a same-process implementation
 * directly or wraps a remote binder in a Proxy, whose getDeviceId sends transaction 1 under the
 * interface token and reads one string from the reply.
 */
package app.deviceid.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ZuiDeviceIdService extends IInterface {
    String getDeviceId() throws RemoteException;

     abstract class Stub extends Binder implements ZuiDeviceIdService{
        public static ZuiDeviceIdService asInterface(IBinder paramIBinder) {
            if (paramIBinder == null)
                return null;
            // Non-null only when the binder is a local Binder registered under this descriptor.
            // The descriptor must also match the token written in getDeviceId.
            IInterface iInterface = paramIBinder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if(iInterface != null && iInterface instanceof ZuiDeviceIdService){
                return (ZuiDeviceIdService) iInterface;
            }
            return new ZuiDeviceIdService.Stub.Proxy(paramIBinder);
        }
        private static class Proxy implements ZuiDeviceIdService{
            private IBinder mRemote;
            Proxy(android.os.IBinder paramIBinder) {
                this.mRemote = paramIBinder;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();

                // The "" default is never returned: either the string read from the reply comes
                // back, possibly null, or an exception propagates.
                String result = "";
                try {
                    parcel1.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Flags 0 make this a synchronous call that blocks until the service replies.
                    mRemote.transact(1, parcel1, parcel2, 0);
                    parcel2.readException();
                    result = parcel2.readString();
                } finally {
                    // Recycled in finally, so both parcels are released even when the transaction
                    // or readException throws.
                    parcel2.recycle();
                    parcel1.recycle();
                }
                return result;
            }
        }
    }
}
