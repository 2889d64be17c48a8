/*
 * Stand-in helper shared by the ad SDK stand-ins (not part of any SDK): their settings from
 * /standin/sdk.properties (a system property of the same name overrides a value), the record of
 * their inits, and answers posted to the main thread, as the SDKs answer there.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkStandIn {
    private static final Properties SETTINGS = new Properties();
    /** What each SDK's init was handed (its app id or key), by network, for a run to read back. */
    public static final Map<String, String> INITS = new ConcurrentHashMap<>();

    static {
        try (InputStream in = SdkStandIn.class.getResourceAsStream("/standin/sdk.properties")) {
            if (in != null) {
                SETTINGS.load(in);
            }
        } catch (Exception ignored) {
        }
    }

    public static String get(String key) {
        return System.getProperty(key, SETTINGS.getProperty(key, ""));
    }

    /** The price an ad of this network bids, in fen: setting NETWORK.ecpm. */
    public static int ecpm(String network) {
        return Integer.parseInt(get(network + ".ecpm").trim());
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
