/*
 * Declares a single lookup that returns an OAID string for a given Android context.
 */
package app.deviceid.client;

import android.content.Context;

public interface DeviceIdProvider {
    String getOaid(Context context);
}
