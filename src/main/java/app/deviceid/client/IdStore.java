package app.deviceid.client;

import android.content.Context;

/**
 * 保存服务端分配的 did/iid：SharedPreferences，以及账户存储（未设账户时留在内存）。
 */
final class IdStore {
    static final String PREFS = "deviceid_ids";

    private static AccountKeyValueStore accountStore;

    static synchronized void save(String did, String iid, String appId) {
        Context context = AppContextHolder.getInstance().getContext();
        if (accountStore == null) {
            accountStore = new AccountKeyValueStore(context, "_" + appId);
        }
        accountStore.put("did", did);
        accountStore.put("iid", iid);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("did", did).putString("iid", iid).putString("app_id", appId).apply();
    }
}
