/*
 * Java front for the native library ReportEncrypt, which encrypts and decrypts report payloads and
 * computes request signatures. The static initializer loads the library when the class is first
 * used, and every native method depends on it. getSignature collects path, timestamp, device
 * fields, app key, channel and version into eight strings, passes them with a nonce to native
 * code, then turns the hex result into a Base64 string. decrypt, getSignature and encrypt are
 * static synchronized, so they share the class lock and never run at the same time.
 */
package com.report.sls;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 加密
 */
public class AesUtils {

    private static final Charset UTF8 = StandardCharsets.UTF_8;

    private static AesUtils instance = null;
    /**
     * Static, so a context set through any instance is shared by all.
     */
    private static Context appContext;

    public static AesUtils getInstance() {
        if (instance == null)
        {
            instance = new AesUtils();
        }
        return instance;
    }

    public void setContext(Context context) {
        appContext = context;
    }



    //获取解密方法
    public static synchronized String decrypt(String text) {

        // The native layer returns raw bytes, which are read as UTF-8 text.
        String decrypt = new String(jnidecrypt(text), UTF8);
        return decrypt;
    }

    /**
     * 获取签名，由native层根据请求路径、时间戳、随机串、渠道和设备信息计算
     */
    public static synchronized String getSignature(String url,String et,String nonceStr,String channel) {

        String currentTS = et;
        String requestPath = url;
        // A null path becomes an empty string, while other null fields become the text "null" in
        // the loop below, so native code always gets non-null strings.
        if(requestPath==null)requestPath = "";

        try {
            String[] params = new String[] {
                    requestPath,
                    currentTS,
                    DeviceInfo.getDeviceId2(),
                    DeviceInfo.fetchDeviceId(),
                    DeviceInfo.getEmptyValue(),
                    DeviceInfo.getAppKey(),
                    channel,
                    DeviceInfo.getVersionName(),
            };
            int paramNums = params.length;
            for (int i = 0; i < paramNums; i++) {
                if(params[i]==null)params[i] = "null";
            }

            // The parameter order is part of the signature input; reordering changes the result.
            String signature = stringFromJNI(ContextHolder.getContext(), params[0], params[1], params[2], params[3], params[4], params[5], params[6], params[7],nonceStr);
            StringBuilder signatureBuilder = new StringBuilder(signature);
            // Left-pads the hex string to 32 characters (16 bytes); for example "abc" becomes 29
            // zeros followed by "abc", and longer strings stay unchanged.
            while (signatureBuilder.length() < 32){
                signatureBuilder.insert(0, "0");
            }

            byte[] signatureBytes = DeviceInfo.hexStringToBytes(signatureBuilder.toString());
            // NO_WRAP and NO_PADDING give one line with no trailing padding; 16 bytes encode to 22
            // characters.
            String base64encodedsig = Base64.encodeToString(signatureBytes, Base64.NO_WRAP | Base64.NO_PADDING);
            // replaceAll takes regular expressions, which is why the plus sign is escaped; two
            // further characters, given as byte values, are replaced or removed.
            String base64EncodeStr =  base64encodedsig.replaceAll("\\+", new String(new byte[]{45}))
                    .replaceAll(new String(new byte[]{47}), "_").
                    replaceAll(new String(new byte[]{61}), "");
            return base64EncodeStr;
        } catch (Throwable e) {
            // Any throwable, including a missing native symbol, makes the method return an empty
            // string, so callers never see an exception from it.
            Log.d("sls_tag", "getSignature error："+e.getMessage());
            return "";
        }
    }

    //获取加密方法
    public static synchronized String encrypt(String text) {
        // getBytes() uses the platform default charset, which on Android is UTF-8.
        return jniencrypt(text.getBytes());
    }


    private static native String stringFromJNI(Context context, String param1, String param2, String param3, String param4,
                                               String param5, String param6, String param7, String param8, String nonce);


    private static native byte[] jnidecrypt(String text);

    //加密方法
    private static native String jniencrypt(byte[] text);

    private static native String jniFrom();

    static {
        System.loadLibrary("ReportEncrypt");
    }
}
