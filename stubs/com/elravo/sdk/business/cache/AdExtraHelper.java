/* Stand-in for the Noah SDK's (com.elravo) facts of an ad that slide and discount settings are matched on. */
package com.elravo.sdk.business.cache;

import java.util.HashMap;
import java.util.Map;

public final class AdExtraHelper {

    public static Map<String, String> buildSlideExtra(int adnId, int adType, double price, String title, int w, int h, int imgType) {
        return buildDiscountExtra(adnId, adType, price, title, w, h, imgType);
    }

    public static Map<String, String> buildDiscountExtra(int adnId, int adType, double price, String title, int w, int h, int imgType) {
        Map<String, String> extra = new HashMap<>();
        extra.put("adn_id", String.valueOf(adnId));
        extra.put("ad_type", String.valueOf(adType));
        extra.put("price", String.valueOf(price));
        extra.put("title", title);
        extra.put("img_w", String.valueOf(w));
        extra.put("img_h", String.valueOf(h));
        extra.put("img_type", String.valueOf(imgType));
        return extra;
    }
}
