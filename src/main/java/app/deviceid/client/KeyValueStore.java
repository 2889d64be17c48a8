package app.deviceid.client;

/**
 * 键值存储。
 */
public abstract class KeyValueStore {
    public abstract void put(String key, String val);

    public abstract String get(String key);

    protected abstract void putArray(String key, String[] vals);

    protected abstract String[] getArray(String key);
}
