/*
 * Stand-in for the iqy SDK's image view. It loads nothing (no network): it keeps the url, shows a
 * plain placeholder colour, and reports status 1 (shown) or 0 (no url) to its callback.
 */
package com.norvabex.sspsdk.component.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.norvabex.sspsdk.core.event.ValueCallback2;

public class QYNiceImageView extends ImageView {
    private ValueCallback2<Integer> callback;
    private String url;

    public QYNiceImageView(Context context) {
        super(context);
    }

    public void setStatusCallback(ValueCallback2<Integer> callback) {
        this.callback = callback;
    }

    public void loadImage(String url) {
        this.url = url;
        setBackgroundColor(0xFFDDDDDD);
        if (callback != null) {
            callback.onStatusChanged(TextUtils.isEmpty(url) ? 0 : 1);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setRounded(boolean rounded) {
        setClipToOutline(rounded);
    }
}
