/* Stand-in for the iqy SDK's download button: a TextView that shows its text and a download state. */
package com.norvabex.sspsdk.component.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.norvabex.sspsdk.core.download.DownloadButtonController;

public class DownloadButtonView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private DownloadButtonController controller;
    private int status;

    public DownloadButtonView(Context context) {
        super(context);
        setGravity(android.view.Gravity.CENTER);
        setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setStateTextColor(int color) {
        setTextColor(color);
    }

    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
    }

    public void setController(DownloadButtonController controller) {
        this.controller = controller;
    }

    public void setButtonText(String text) {
        setText(text);
    }

    public void updateStatus(int status) {
        this.status = status;
    }

    public void updateProgress(int percentage) {
        setText(percentage + "%");
    }

    public int getDownloadStatus() {
        return status;
    }

    /** The package the button downloads, or null. */
    public String getDownloadInfo() {
        return controller == null ? null : controller.packageName;
    }
}
