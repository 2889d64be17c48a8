package app.deviceid.client;

import java.nio.charset.StandardCharsets;

/**
 * 隐藏字符串查找：按原样把传入的字节作为文本交回，不做解码。
 */
public final class Dispatcher {

    public static Object call(int table, int version, long tag, String key, byte[] bytes) {
        return dispatch(table, version, tag, key, bytes);
    }

    public static Object dispatch(int table, int version, long tag, String key, byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
