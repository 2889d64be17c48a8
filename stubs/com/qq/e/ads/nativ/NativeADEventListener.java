/* Stand-in for Tencent GDT's ad SDK (com.qq.e), gdt: a self-rendered ad's callbacks. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
