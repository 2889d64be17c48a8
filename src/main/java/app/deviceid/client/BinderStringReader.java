package app.deviceid.client;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

/**
 * 按服务的接口描述选 Samsung、ZUI、OpenDeviceIdService 或（描述为隐藏字符串时）AppIdProvider，从绑定的服务读取 id（OAID）。
 */
final class BinderStringReader {
    private final IBinder binder;

    BinderStringReader(IBinder binder) {
        this.binder = binder;
    }

    String read() throws RemoteException {
        String descriptor = binder.getInterfaceDescriptor();
        if ("com.samsung.android.deviceidservice.IDeviceIdService".equals(descriptor)) {
            return SamsungDeviceIdService.Stub.asInterface(binder).getUdid();
        }
        if ("com.zui.deviceidservice.IDeviceidInterface".equals(descriptor)) {
            return ZuiDeviceIdService.Stub.asInterface(binder).getDeviceId();
        }
        if (TextUtils.isEmpty(descriptor)) {
            return AppIdProvider.AppIdProviderStub.asInterface(binder).getId();
        }
        return OpenDeviceIdService.OpenDeviceIdServiceStub.asInterface(binder).getId();
    }
}
