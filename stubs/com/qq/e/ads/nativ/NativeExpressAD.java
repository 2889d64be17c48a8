/* Stand-in for Tencent GDT's ad SDK (com.qq.e), gdt: loads template (express) ads, count per request. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.GdtStandInAd;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.SdkStandIn;

public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        SdkStandIn.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(GdtStandInAd.NO_POS_ID, "empty position id"));
                return;
            }
            List<NativeExpressADView> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                ads.add(new NativeExpressADView(context, posId, listener));
            }
            listener.onADLoaded(ads);
        });
    }
}
