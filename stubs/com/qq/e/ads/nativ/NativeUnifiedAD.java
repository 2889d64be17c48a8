/* Stand-in for Tencent GDT's ad SDK (com.qq.e), gdt: loads self-rendered ads, count per request. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.GdtStandInAd;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.SdkStandIn;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        SdkStandIn.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(GdtStandInAd.NO_POS_ID, "empty position id"));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                ads.add(new NativeUnifiedADData(posId));
            }
            listener.onADLoaded(ads);
        });
    }
}
