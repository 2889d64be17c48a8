package app.deviceid.client;

/**
 * 隐藏字符串查找：同 {@link Dispatcher}，把传入的字节作为文本交回。
 */
public final class StringLookup {

    public static Object lookup(int table, int version, long tag, String key, byte[] bytes) {
        return Dispatcher.dispatch(table, version, tag, key, bytes);
    }
}
