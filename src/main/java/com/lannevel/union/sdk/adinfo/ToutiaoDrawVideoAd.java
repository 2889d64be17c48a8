package com.lannevel.union.sdk.adinfo;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条与快手 draw 视频广告：模版（TTNativeExpressAd）和快手（KsDrawAd）直接渲染；自渲染（TTDrawFeedAd）
 * 生成视频时长、标题、操作按钮和详情卡片，并把 SDK 回调转给广告、视频、下载弹窗三个监听。
 */
public final class ToutiaoDrawVideoAd implements UnionDrawVideoAd {

    /** 广告展示、点击和模版渲染结果 */
    public interface DrawAdListener {
        void onAdShow(View view, int type);

        void onAdClick(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** 下载确认弹窗的操作 */
    public interface DialogListener {
        void onDownload();

        void onCancel();

        void onTitleClick(int interactionType);
    }

    static final class DetailHolder {
        View btn_video_ad_action;
        View rl_ad_detail_card;
        View ll_ad_detail;
    }

    static final class VideoHolder {
        TextView ad_video_time;
    }

    static final class ActionHolder {
        View layoutAction;
    }

    /** 倒计时由所有实例共用，同一时间只有一个在更新时长 */
    static CountDownTimer countDownTimer;

    final TTDrawFeedAd drawFeedAd;
    final TTNativeExpressAd expressAd;
    final KsDrawAd ksDrawAd;
    AdRecord adData;
    final long adSlotId;
    int countdownType;
    long playStartTime;
    long remainingTime;
    DrawAdListener adListener;
    TTNativeExpressAd.ExpressVideoAdListener videoListener;
    DialogListener dialogListener;
    final DetailHolder detailHolder = new DetailHolder();
    final VideoHolder videoHolder = new VideoHolder();
    final ActionHolder actionHolder = new ActionHolder();

    public ToutiaoDrawVideoAd(TTDrawFeedAd ad, AdRecord adRecord, UnionAdSlot slot) {
        this.drawFeedAd = ad;
        this.expressAd = null;
        this.ksDrawAd = null;
        this.adData = adRecord;
        this.adSlotId = slot.getSlotId();
        ad.setVideoAdListener(new TtDrawVideoListener(this));
        ad.setDownloadListener(new TtDrawDownloadListener(this));
    }

    public ToutiaoDrawVideoAd(TTNativeExpressAd ad, AdRecord adRecord, UnionAdSlot slot) {
        this.drawFeedAd = null;
        this.expressAd = ad;
        this.ksDrawAd = null;
        this.adData = adRecord;
        this.adSlotId = slot.getSlotId();
        ad.setExpressInteractionListener(new TtExpressDrawListener(this));
        ad.setVideoAdListener(new TtExpressDrawVideoListener(this));
        ad.setDownloadListener(new TtExpressDrawDownloadListener(this));
    }

    public ToutiaoDrawVideoAd(KsDrawAd ad, AdRecord adRecord, UnionAdSlot slot) {
        this.drawFeedAd = null;
        this.expressAd = null;
        this.ksDrawAd = ad;
        this.adData = adRecord;
        this.adSlotId = slot.getSlotId();
        ad.setAdInteractionListener(new KsDrawListener(this));
    }

    @Override
    public void setAdInfo(AdRecord adInfo) {
        this.adData = adInfo;
    }

    @Override
    public AdRecord getAdInfo() {
        return adData;
    }

    @Override
    public void setAdListener(DrawAdListener listener) {
        this.adListener = listener;
    }

    public void setVideoListener(TTNativeExpressAd.ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public void render(ViewGroup container) {
        if (expressAd != null) {
            expressAd.render();
            container.addView(expressAd.getExpressAdView());
            return;
        }
        if (ksDrawAd != null) {
            container.addView(ksDrawAd.getDrawView(container.getContext()));
            return;
        }
        Context context = container.getContext();
        FrameLayout root = new FrameLayout(context);
        videoHolder.ad_video_time = new TextView(context);
        root.addView(videoHolder.ad_video_time);

        RelativeLayout actionLayout = new RelativeLayout(context);
        actionLayout.setVisibility(View.INVISIBLE);
        TextView title = new TextView(context);
        title.setText(drawFeedAd.getTitle());
        title.setOnClickListener(new TitleClickListener(this, context, drawFeedAd));
        actionLayout.addView(title);
        actionHolder.layoutAction = actionLayout;
        root.addView(actionLayout);

        LinearLayout detail = new LinearLayout(context);
        Button action = new Button(context);
        action.setText(drawFeedAd.getButtonText());
        action.setVisibility(View.INVISIBLE);
        detail.addView(action);
        RelativeLayout card = new RelativeLayout(context);
        card.setVisibility(View.INVISIBLE);
        card.setTranslationX(-1000.0f);
        card.setOnClickListener(new DetailCardClickListener(this));
        detail.addView(card);
        detailHolder.btn_video_ad_action = action;
        detailHolder.rl_ad_detail_card = card;
        detailHolder.ll_ad_detail = detail;
        root.addView(detail);

        List<View> clickViews = new ArrayList<>();
        clickViews.add(actionLayout);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(action);
        drawFeedAd.registerViewForInteraction(root, clickViews, creativeViews, new TtDrawInteractionListener(this));
        container.addView(root);
        root.post(new ActionSlideInTask(this, actionLayout));
        detail.animate().translationX(0.0f).setDuration(300).setListener(new DetailEntryListener(this)).start();
    }
}
