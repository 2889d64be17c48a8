package app.deviceid.client;

import java.io.Closeable;

/**
 * HTTP 客户端：GET、POST、下载到文件，各返回 {状态码文本, 响应体}。
 */
public abstract class HttpClientBase {
    public abstract Object[] doGet(String url, String accept, String contentType);

    public abstract Object[] doPost(String url, byte[] reqBody, String sign, String contentType);

    public abstract Object[] downloadToFile(String url, String filePath, String contentType);

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
