package app.deviceid.client;

import java.util.Map;

/**
 * 结果回调接口
 */
public interface ResultCallback {
    /**
     * 回调方法
     */
    void onResult(Map<String, String> map);


}
