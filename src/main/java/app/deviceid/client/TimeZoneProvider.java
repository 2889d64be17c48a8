/*
 * Dispatcher callback that returns the default time zone ID and its raw GMT offset in whole hours,
 * joined by a dispatched separator.
 */
package app.deviceid.client;

import java.util.TimeZone;

/**
 * 时区提供者
 */
final class TimeZoneProvider extends CallDispatcher.CallbackBase {
    @Override
    public Object execute(int cmdId, long tag, String key, Object arg) throws
            Throwable {
        String id = null;
        int hours = 0;
        try {
            TimeZone tz = TimeZone.getDefault();
            //获取当前时区名称和相对GMT的偏移小时数
            id = tz.getID();
            // The raw offset is in milliseconds and excludes daylight saving. The integer
            // divisions truncate toward zero: for 19,800,000 ms, 19,800,000 / 60 = 330,000, / 60 =
            // 5,500, / 1000 = 5.
            int miniutes = tz.getRawOffset() / 60;
            //h = m / 60 / 1000
            hours = miniutes / 60 / 1000;

        } catch (Throwable ignored) {

        }
        // If reading the zone fails, the result starts with "null" and the hour count is 0.
        return id + (String)
                Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{60}) + hours;
    }
}
