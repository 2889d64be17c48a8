package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.FeedDislikeListener;
import com.lannevel.union.sdk.adinfo.FeedDownloadListener;
import com.lannevel.union.sdk.adinfo.FeedExpressListener;
import com.lannevel.union.sdk.adinfo.FullScreenAdWrapper;
import com.lannevel.union.sdk.adinfo.KsFeedInteractionListener;
import com.lannevel.union.sdk.adinfo.KsFeedRenderListener;
import com.lannevel.union.sdk.adinfo.SspExpressCloseListener;
import com.lannevel.union.sdk.adinfo.SspExpressDislikeListener;
import com.lannevel.union.sdk.adinfo.SspExpressDownloadWindowListener;
import com.lannevel.union.sdk.adinfo.SspExpressInteractionListener;

/**
 * 模版/信息流形式的全屏广告放在弹窗里展示；激励视频关闭后的回调。
 */
public final class FeedDialogUtils {

    /** 模版广告渲染结果 */
    public interface AdRenderListener {
        void onRenderSuccess();

        void onRenderFail(String msg);
    }

    private static Dialog feedDialog;

    /** 把包装中的模版广告渲染进弹窗，渲染成功后显示 */
    public static void showFeedDialog(final Activity activity, FullScreenAdWrapper wrapper,
                                      final UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener listener) {
        dismissFeedDialog();
        FrameLayout content = new FrameLayout(activity);
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        feedDialog = dialog;
        AdRenderListener render = new AdRenderListener() {
            @Override
            public void onRenderSuccess() {
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public void onRenderFail(String msg) {
                dismissFeedDialog();
                if (listener != null) {
                    listener.onVideoError();
                }
            }
        };
        if (wrapper.sspExpressAd != null) {
            wrapper.sspExpressAd.setExpressInteractionListener(new FeedExpressListener(wrapper, listener, render));
            wrapper.sspExpressAd.setDislikeCallback(activity, new FeedDislikeListener(wrapper));
            wrapper.sspExpressAd.setDownloadListener(new FeedDownloadListener(wrapper));
            content.addView(wrapper.sspExpressAd.getExpressAdView());
            wrapper.sspExpressAd.render();
        } else if (wrapper.fullScreenAd != null) {
            wrapper.fullScreenAd.setInteractionListener(new SspExpressInteractionListener(wrapper, listener, render));
            wrapper.fullScreenAd.setAdDislikeListener(new SspExpressDislikeListener(wrapper));
            wrapper.fullScreenAd.setAdCloseListener(new SspExpressCloseListener(wrapper));
            wrapper.fullScreenAd.setAdPrivacyListener(new SspExpressDownloadWindowListener(wrapper));
            content.addView(wrapper.fullScreenAd.getExpressAdView());
            wrapper.fullScreenAd.render();
        } else if (wrapper.ksFeedAd != null) {
            wrapper.ksFeedAd.setAdInteractionListener(new KsFeedInteractionListener(wrapper, listener));
            View view = wrapper.ksFeedAd.getFeedView(activity);
            content.addView(view);
            wrapper.ksFeedAd.render(new KsFeedRenderListener(wrapper, render));
        } else if (wrapper.gdtExpressView != null) {
            content.addView(wrapper.gdtExpressView);
            wrapper.gdtExpressView.render();
            render.onRenderSuccess();
        }
    }

    public static void dismissFeedDialog() {
        if (feedDialog != null) {
            feedDialog.dismiss();
            feedDialog = null;
        }
    }

    /** 激励视频关闭：把关闭回调交给监听 */
    public static void showAgainDialog(UnionRewardVideoAd.UnionRewardAdInteractionListener listener, AdRecord record) {
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
