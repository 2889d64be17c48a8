package app.deviceid.client;

import java.util.HashMap;
import java.util.Map;

/**
 * 按命令号同步运行回调：时区、语言地区、DHCP DNS、网卡名；131073/131074 交给当前的 AnalyticsReporter。
 */
public final class CallDispatcher {
    public static final int TIME_ZONE = 65537;
    public static final int LOCALE = 65538;
    public static final int DHCP_DNS = 65539;
    public static final int NETWORK_INTERFACE = 65540;

    private static final Map<Integer, CallbackBase> CALLBACKS = new HashMap<>();

    static {
        CALLBACKS.put(TIME_ZONE, new TimeZoneProvider());
        CALLBACKS.put(LOCALE, new LocaleProvider());
        CALLBACKS.put(DHCP_DNS, new DhcpDnsProvider());
        CALLBACKS.put(NETWORK_INTERFACE, new NetworkInterfaceNameProvider());
    }

    public static Object call(int cmd, long tag, String key, Object arg) throws Throwable {
        CallbackBase callback = cmd == 131073 || cmd == 131074 ? AnalyticsReporter.getInstance() : CALLBACKS.get(cmd);
        return callback == null ? null : callback.execute(cmd, tag, key, arg);
    }

    public abstract static class CallbackBase {
        public abstract Object execute(int cmdId, long tag, String key, Object arg) throws Throwable;
    }
}
