package com.lannevel.union.sdk.init;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.waterfall.AdLoadCallback;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * adx（自有交易平台）激励视频：向 adx 广告接口请求广告，应答生成 LiquidRewardVideoAd
 */
public final class AdxLoader {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static String adUrl;

    /** adx 广告接口地址，应用启动时设置 */
    public static void setAdUrl(String url) {
        adUrl = url;
    }

    public static void loadAdxRewardVideo(final UnionAdSlot slot, final String source, final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                          final AdLoadCallback callback, final boolean preload) {
        if (slot == null || TextUtils.isEmpty(adUrl)) {
            fail(slot, source, listener, callback, preload, 60006, "请求adx激励视频广告错误");
            return;
        }
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求adx激励视频广告 unitId=" + slot.getUnitId(), !preload);
        AdEventReporter.reportRequest(slot, source, preload);
        final HttpUrl url = HttpUrl.get(adUrl).newBuilder()
                .addQueryParameter("slot_id", String.valueOf(slot.getSlotId()))
                .addQueryParameter("unit_id", slot.getUnitId() == null ? "" : slot.getUnitId())
                .build();
        final Handler handler = new Handler(Looper.getMainLooper());
        HTTP.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> fail(slot, source, listener, callback, preload, 60003, "网络错误 " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try (Response r = response) {
                    body = r.body().string();
                }
                handler.post(() -> onAnswer(slot, source, listener, callback, preload, url, body));
            }
        });
    }

    private static void onAnswer(UnionAdSlot slot, String source, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                 AdLoadCallback callback, boolean preload, HttpUrl url, String body) {
        JSONObject data;
        try {
            JSONObject json = new JSONObject(body);
            if (json.optInt("code", -1) != 0) {
                fail(slot, source, listener, callback, preload, json.optInt("code", -1), json.optString("msg"));
                return;
            }
            data = json.getJSONObject("data");
        } catch (Exception e) {
            fail(slot, source, listener, callback, preload, 60003, "应答错误 " + e.getMessage());
            return;
        }
        LiquidRewardVideoAd ad = new LiquidRewardVideoAd(data.optString("id"), data.optString("title"),
                data.optInt("duration"), url.resolve(data.optString("track_url")).toString());
        AdRecord adRecord = new AdRecord(slot.getSlotId(), slot.getUnitId());
        adRecord.adSource = source;
        adRecord.adCategory = 3;
        adRecord.title = data.optString("title");
        adRecord.ecpm = data.optInt("ecpm");
        adRecord.ecpmPrice = String.format("%.2f", adRecord.ecpm / 100F).replace(",", ".");
        adRecord.cpm = slot.getCpm();
        adRecord.ecpmScore = slot.getWf_switch();
        adRecord.wfSort = slot.getWf_sort();
        adRecord.validTime = slot.getValid_time();
        adRecord.visible = slot.isIs_force();
        RewardVideoAdWrapper rewardVideoAd = new RewardVideoAdWrapper(ad, adRecord);
        AdEventReporter.reportLoaded(adRecord);
        BLogger.d("UAD_LOG", "请求adx激励视频广告成功 cpm=" + adRecord.ecpmPrice, !preload);
        if (preload && callback != null) {
            callback.onAdCached(rewardVideoAd);
        } else if (listener != null) {
            listener.onLoad(rewardVideoAd);
        }
    }

    private static void fail(UnionAdSlot slot, String source, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                             AdLoadCallback callback, boolean preload, int code, String msg) {
        BLogger.e("UAD_LOG", "请求adx激励视频广告失败 " + code + ":" + msg, true);
        if (!preload) {
            AdEventReporter.reportError(slot == null ? 0 : slot.getSlotId(), source, code, msg);
        }
        if (callback != null) {
            if (!callback.handleError(code, msg)) {
                callback.onLoadFailed(source);
            }
        } else if (listener != null) {
            listener.onError(code, msg);
        }
    }
}
