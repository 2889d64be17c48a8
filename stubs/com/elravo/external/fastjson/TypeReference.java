/* The Noah SDK's relocated fastjson (com.elravo.external.fastjson): a thin shim over com.alibaba:fastjson. */
package com.elravo.external.fastjson;

public abstract class TypeReference<T> extends com.alibaba.fastjson.TypeReference<T> {
}
