/*
 * Stand-in for the iqy SDK's full-screen video ad. Its show runs like the reward ad's (see
 * IQyRewardVideoAd), without the reward. Field "b" holds the AdData whose creative AdRecord reads
 * by reflection.
 */
package com.norvabex.sspsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.norvabex.sspsdk.banner.QyBannerAd;
import com.norvabex.sspsdk.tracking.url.AdData;

import java.util.Map;

public class IQyFullScreenAd {

    public interface AdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onAdClose();

        void onAdClick();

        void onError(int code, String message);
    }

    private final AdData b;
    private final Map<String, Object> extra;
    private AdInteractionListener listener;

    IQyFullScreenAd(AdData adData, Map<String, Object> extra) {
        this.b = adData;
        this.extra = extra;
    }

    public Map<String, Object> getAdExtra() {
        return extra;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final QyBannerAd card = new QyBannerAd(b, () -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
        card.show(activity, QyBannerStyle.QYBANNER_ICON);
        if (listener != null) {
            listener.onAdShow();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            card.complete();
            if (listener != null) {
                listener.onVideoComplete();
            }
            card.close();
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }
}
