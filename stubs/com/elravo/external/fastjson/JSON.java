/* The Noah SDK's relocated fastjson (com.elravo.external.fastjson): a thin shim over com.alibaba:fastjson. */
package com.elravo.external.fastjson;

public final class JSON {

    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }

    public static <T> T parseObject(String text, TypeReference<T> type) {
        return com.alibaba.fastjson.JSON.parseObject(text, type);
    }
}
