/* Stand-in for the Noah SDK's (com.elravo) Huichuan ad view holder. */
package com.elravo.adn.huichuan.view.common;

import android.content.Context;

import com.elravo.adn.huichuan.api.AdContext;
import com.elravo.adn.huichuan.data.AdData;

public class AdViewHolder {
    public AdContext adContext;
    public AdData adData;
    public Context context;
}
