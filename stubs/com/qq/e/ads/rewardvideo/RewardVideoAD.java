/* Stand-in for Tencent GDT's ad SDK (com.qq.e), gdt: a reward video (see GdtStandInAd). */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.GdtStandInAd;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

import standin.SdkStandIn;

public class RewardVideoAD extends GdtStandInAd {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(null, posId, "^^a.c.o.^M");
        this.listener = listener;
    }

    public void loadAD() {
        SdkStandIn.post(() -> {
            if (noPosId()) {
                listener.onError(new AdError(NO_POS_ID, "empty position id"));
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        SdkStandIn.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(Collections.singletonMap("transId", posId));
            listener.onADClose();
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onADClick();
    }
}
