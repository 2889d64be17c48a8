package app.deviceid.client;

import android.content.Context;

/**
 * 保存服务端分配的 did/iid。
 */
final class IdStore {
    static final String PREFS = "deviceid_ids";

    static void save(String did, String iid, String appId) {
        AppContextHolder.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("did", did).putString("iid", iid).putString("app_id", appId).apply();
    }
}
