/*
 * Stores string values as user data on an Android account, appending a fixed suffix to every key,
 * and holds writes in a concurrent map until an account is supplied. setAccount then hands a
 * Runnable to u163f.ῄ that copies the held entries to the account and clears the map. get checks
 * the map before the account, and string arrays are kept as one newline-joined value.
 */
package app.deviceid.client;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdinstall.u163f;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AccountKeyValueStore extends KeyValueStore {
    private final AccountManager accountManager;
    private Account account;
    private final String keySuffix;

    private final ConcurrentHashMap<String, String> memoryCache = new ConcurrentHashMap<>();

    @Override
    public void put(String key, String val) {
        // Callers pass bare keys; the suffix is added here and in get, so with suffix "_x" the key
        // "id" is read and written as "id_x".
        String oKey = key + keySuffix;
        if(account == null) {
            // values are kept in memory until an account is available
            if (val != null) {
                memoryCache.put(oKey, val);
            }
            return;
        }

        // A null value is dropped rather than clearing the stored entry, so put cannot remove a
        // value once written.
        if (val == null) {
            return;
        }
        try {
            accountManager.setUserData(account, oKey, val);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String get(String key) {
        String oKey = key + keySuffix;
        // A held value shadows whatever the account has until the flush clears the map; an empty
        // held string falls through to the account lookup.
        String v = memoryCache.get(oKey);
        if(!TextUtils.isEmpty(v)) {
            return v;
        }
        if (account == null) {
            return null;
        }
        try {
            return accountManager.getUserData(account, oKey);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    AccountKeyValueStore(Context context, String keySuffix) {
        accountManager = AccountManager.get(context);
        this.keySuffix = keySuffix;
    }

    void setAccount(final Account acc) {
        if (acc == null) {
            return;
        }
        // The account is set before the flush is scheduled, so later puts go straight to the
        // account manager and are not added to the map the task drains.
        account = acc;

        if (memoryCache.size() <= 0) {
            return;
        }
        // flush the values cached before the account was set
        u163f.ῄ(new Runnable() {
            @Override
            public void run() {
                try {
                    if (memoryCache.size() <= 0 || accountManager == null) {
                        return;
                    }
                    Set<Map.Entry<String, String>> set = memoryCache.entrySet();
                    for (Map.Entry<String, String> entry : set) {
                        if (entry == null) {
                            continue;
                        }
                        // The captured acc is used, and the map keys already carry the suffix, so
                        // they are not suffixed again.
                        accountManager.setUserData(acc, entry.getKey(), entry.getValue());
                    }
                    memoryCache.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void putArray(String key, String[] vals) {
        if (vals == null) {
            return;
        }
        // getArray gives back the same elements only when none of them contains a newline; an
        // empty array is stored as an empty string, which getArray reports as null.
        put(key, TextUtils.join("\n", vals));
    }

    @Override
    protected String[] getArray(String key) {
        String v = get(key);
        if (TextUtils.isEmpty(v)) {
            return null;
        }
        return v.split("\n");
    }

}
