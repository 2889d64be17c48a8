package com.lannevel.adx.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * adx 激励视频广告：由 adx 广告接口的应答生成。展示为全屏窗口，播完时长后回调完成与奖励，
 * 关闭窗口时回调关闭；展示、点击、完成、关闭事件上报到应答给出的 track 地址。
 */
public final class LiquidRewardVideoAd {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String id;
    private final String title;
    private final int duration;
    private final String trackUrl;
    private InteractionListener listener;

    /**
     * @param duration 视频时长（秒）
     * @param trackUrl 事件上报地址，事件名与广告 id 作为参数附加
     */
    public LiquidRewardVideoAd(String id, String title, int duration, String trackUrl) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.trackUrl = trackUrl;
    }

    public String getId() {
        return id;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /**
     * @param force 是否强制看完：看完前不能关闭
     */
    public void showRewardVideoAd(Activity activity, boolean force) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText(title);
        view.setOnClickListener(v -> {
            track("click");
            if (listener != null) {
                listener.onAdClick(1);
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(!force);
        final Runnable complete = () -> {
            track("complete");
            dialog.setCancelable(true);
            if (listener != null) {
                listener.onVideoComplete();
                listener.onRewardVerify();
            }
        };
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(complete);
            track("close");
            if (listener != null) {
                listener.onAdClose();
            }
        });
        dialog.show();
        track("show");
        if (listener != null) {
            listener.onAdShow();
        }
        handler.postDelayed(complete, duration * 1000L);
    }

    private void track(String event) {
        HttpUrl url = HttpUrl.get(trackUrl).newBuilder().addQueryParameter("event", event).addQueryParameter("ad_id", id).build();
        Request request = new Request.Builder().url(url).build();
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    public interface InteractionListener {
        void onAdShow();

        void onAdClick(int clickType);

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify();
    }
}
