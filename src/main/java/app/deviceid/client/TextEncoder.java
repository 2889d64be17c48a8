package app.deviceid.client;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 文本编码：UTF-8 字节的 Base64（不换行），空值原样返回。
 */
final class TextEncoder {

    static String encode(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
