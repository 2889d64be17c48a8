/*
 * Relays the buttons of the download confirm dialog opened by a title tap. Confirming clicks the
 * action layout and then tells the owner's dialog listener; cancelling only tells that listener,
 * and a null listener is skipped.
 */
package com.lannevel.union.sdk.adinfo;

import com.lannevel.union.sdk.ui.UnionSDKDialog;

final class DownloadDialogListener implements UnionSDKDialog.OnDownloadDialogBtnClickListener {
    final TitleClickListener parent;

    DownloadDialogListener(TitleClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDownload() {
        // performClick runs the layout's own click handler first, as a direct tap would.
        this.parent.owner.actionHolder.layoutAction.performClick();
        if (this.parent.owner.dialogListener != null) {
            this.parent.owner.dialogListener.onDownload();
        }
    }

    @Override
    public final void onCancel() {
        if (this.parent.owner.dialogListener != null) {
            this.parent.owner.dialogListener.onCancel();
        }
    }
}
