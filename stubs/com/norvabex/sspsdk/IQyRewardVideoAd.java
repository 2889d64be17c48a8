/*
 * Stand-in for the iqy SDK's reward video ad. Its show puts the ad's card (AdBannerView, through
 * QyBannerAd) on the activity and runs the callbacks in their real order: shown (impression
 * tracked), then, once the main looper runs, video complete, reward and closed (complete and close
 * tracked). A click on the card calls onAdClick. Field "a" holds the AdData whose creative AdRecord
 * reads by reflection.
 */
package com.norvabex.sspsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.norvabex.sspsdk.banner.QyBannerAd;
import com.norvabex.sspsdk.tracking.url.AdData;

import java.util.HashMap;
import java.util.Map;

public class IQyRewardVideoAd {

    public interface IAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdNextShow();

        void onVideoComplete();

        void onVideoError(int code, String msg);

        void onRewardVerify(HashMap<String, Object> info);
    }

    private final AdData a;
    private final Map<String, Object> extra;
    private IAdInteractionListener listener;
    private QyBannerAd card;

    IQyRewardVideoAd(AdData adData, Map<String, Object> extra) {
        this.a = adData;
        this.extra = extra;
    }

    public Map<String, Object> getAdExtra() {
        return extra;
    }

    public String getAdId() {
        return a.getCreative().optString("adId");
    }

    /** Valid until shown. */
    public boolean isValid() {
        return card == null;
    }

    public void setRewardVideoAdInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        card = new QyBannerAd(a, () -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
        card.show(activity, QyBannerStyle.QYBANNER_CARD);
        if (listener != null) {
            listener.onAdShow();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            card.complete();
            if (listener != null) {
                listener.onVideoComplete();
                listener.onRewardVerify(new HashMap<>(extra));
            }
            card.close();
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }
}
