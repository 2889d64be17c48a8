/* Stand-in for the Noah SDK's (com.elravo) URL helpers. */
package com.elravo.adn.base.utils;

import android.net.Uri;

public final class UrlUtil {

    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    public static String getQueryParameter(String url, String name) {
        return url == null ? null : Uri.parse(url).getQueryParameter(name);
    }

    /** 设置（替换或追加）一个查询参数 */
    public static String setQueryParameter(String url, String name, String value) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (!key.equals(name)) {
                builder.appendQueryParameter(key, uri.getQueryParameter(key));
            }
        }
        return builder.appendQueryParameter(name, value).build().toString();
    }
}
