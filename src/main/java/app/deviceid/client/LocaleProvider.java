/*
 * Dispatcher callback that joins the language and country of the context's configured locale with
 * a dispatched separator and passes the result through TextEncoder.encode.
 */
package app.deviceid.client;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 解析当前设备的国家和语言，拼接成一个字符串
 */

final class LocaleProvider extends CallDispatcher.CallbackBase {
    @Override
    public Object execute(int version, long methodId, String key, Object arg)
            throws Throwable {
        String locale_area = null;
        Context context = AppContextHolder.getInstance().getContext();

        try {
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            Locale locale = config.locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            locale_area = language + (String)
                    Dispatcher.dispatch(16777217, 0, 0L, "", new byte[]{29}) + country;
        } catch (Throwable ignored) {

        }

        // If the context, resources or locale is null, the exception is caught above, so encode
        // receives null.
        return TextEncoder.encode(locale_area);
    }
}
