/*
 * Receives id callbacks from the install library through both overloads of u1101 and saves the did
 * and iid pair with the configured appId through IdStore. Either callback does nothing when did or
 * iid is null or empty, so IdStore never gets a partial pair from here; the remaining arguments
 * are ignored.
 */
package app.deviceid.client;

import android.text.TextUtils;

import com.bytedance.bdinstall.u1101;

final class IdCallbackAdapter implements u1101 {
    final AppConfig config;

    IdCallbackAdapter(AppConfig config) {
        this.config = config;
    }

    @Override
    public void Լ(String did, String iid, String extra) {
        if (TextUtils.isEmpty(did)||TextUtils.isEmpty(iid)){
            return;
        }
        IdStore.save(did, iid, config.appId);
    }

    @Override
    public void Լ(boolean isNewUserMode, String did, String iid, String ssid, String udid, String openUdid,
                             String aliId) {
        if (TextUtils.isEmpty(did)||TextUtils.isEmpty(iid)){
            return;
        }
        IdStore.save(did, iid, config.appId);
    }
}
