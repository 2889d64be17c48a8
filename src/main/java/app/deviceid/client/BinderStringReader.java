package app.deviceid.client;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * 通过 OpenDeviceIdService 接口从绑定的服务读取 id（OAID）。
 */
final class BinderStringReader {
    private final IBinder binder;

    BinderStringReader(IBinder binder) {
        this.binder = binder;
    }

    String read() throws RemoteException {
        return OpenDeviceIdService.OpenDeviceIdServiceStub.asInterface(binder).getId();
    }
}
