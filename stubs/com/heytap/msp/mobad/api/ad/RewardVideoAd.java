/*
 * Stand-in for OPPO's ad SDK (com.heytap.msp.mobad): a reward video ad, made from the request:
 * its position id, and the price setting op.ecpm (fen). An empty position id fails the load with
 * a coded message. Rank notices are kept in `notices` for a run to read back. mRewardVideoAdImpl
 * holds the ad's data ({"desc": position id, "ext": {"pkg_name": com.standin.<position id>}}) in
 * the shape AdRecord reads by reflection.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.SdkStandIn;

public class RewardVideoAd {
    private final String posId;
    private final IRewardVideoAdListener listener;
    private final Impl mRewardVideoAdImpl = new Impl();
    private boolean ready;
    public final List<String> notices = new ArrayList<>();

    public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
        mRewardVideoAdImpl.b.o.V0 = "";
        mRewardVideoAdImpl.b.o.L = new JSONObject();
        try {
            mRewardVideoAdImpl.b.o.L.put("desc", posId);
            mRewardVideoAdImpl.b.o.L.put("ext", new JSONObject().put("pkg_name", "com.standin." + posId));
        } catch (Exception ignored) {
        }
    }

    public void loadAd(RewardVideoAdParams params) {
        SdkStandIn.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onAdFailed("10003:empty position id");
            } else {
                ready = true;
                listener.onAdSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public int getECPM() {
        return SdkStandIn.ecpm("op");
    }

    public void showAd() {
        ready = false;
        SdkStandIn.post(() -> {
            long start = System.currentTimeMillis();
            listener.onVideoPlayStart();
            listener.onVideoPlayComplete();
            listener.onReward();
            listener.onVideoPlayClose(System.currentTimeMillis() - start);
        });
    }

    /** A click on the shown ad. */
    public void click() {
        listener.onAdClick(System.currentTimeMillis());
    }

    public void notifyRankWin(int price) {
        notices.add("win:" + price);
    }

    public void notifyRankLoss(int reason, String winBidder, int price) {
        notices.add("loss:" + reason + ":" + winBidder + ":" + price);
    }

    private enum Type { REWARD_VIDEO }

    private static final class Impl {
        final B b = new B();
    }

    private static final class B {
        final O o = new O();
    }

    private static class Base {
        JSONObject L;
    }

    private static final class O extends Base {
        Type a1 = Type.REWARD_VIDEO;
        String V0;
    }
}
