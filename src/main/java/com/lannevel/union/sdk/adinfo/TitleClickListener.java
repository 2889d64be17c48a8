/*
 * Handles a tap on the ad title. It builds the download confirm dialog, whose buttons go to a
 * DownloadDialogListener, then tells the owner's dialog listener of the tap with the ad's
 * interaction type. The dialog is shown only if a current activity exists that is neither
 * destroyed nor finishing.
 */
package com.lannevel.union.sdk.adinfo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

final class TitleClickListener implements View.OnClickListener {
    final ToutiaoDrawVideoAd owner;
    final Context context;
    final TTDrawFeedAd ad;

    TitleClickListener(ToutiaoDrawVideoAd owner, Context context, TTDrawFeedAd ad) {
        this.owner = owner;
        this.context = context;
        this.ad = ad;
    }

    @Override
    public final void onClick(View v) {
        BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
        // The dialog is built before the activity check, so it exists even when it is never shown.
        Dialog dialog = UnionSDKDialog.showDownloadSureDialog(this.context, new DownloadDialogListener(this), this.owner.adData);
        if (this.owner.dialogListener != null) {
            this.owner.dialogListener.onTitleClick(this.ad.getInteractionType());
        }
        // The check is on the activity UnionActivityUtils reports as current, not on this.context.
        // If none qualifies, the dialog listener has still heard of the tap, but no dialog
        // appears.
        if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
            dialog.show();
        }
    }
}
