/* Stand-in for the iqy SDK's click event: what was clicked, how, and where. */
package com.norvabex.sspsdk.core.event;

import android.view.View;

import com.norvabex.sspsdk.constant.ClickType;

public class AdEvent {
    public ClickType clickType;
    public View clickView;
    public String viewInfo;
    public float rawX;
    public float rawY;
    public float downX;
    public float downY;
    public float upX;
    public float upY;
    public int downloadStatus;
    public String downloadInfo;

    public void setDownloadStatus(int status) {
        downloadStatus = status;
    }

    public void setDownloadInfo(String info) {
        downloadInfo = info;
    }

    public static final class Builder {
        private final AdEvent event = new AdEvent();

        public Builder clickType(ClickType clickType) {
            event.clickType = clickType;
            return this;
        }

        public Builder clickView(View view) {
            event.clickView = view;
            return this;
        }

        public Builder viewInfo(String viewInfo) {
            event.viewInfo = viewInfo;
            return this;
        }

        public Builder rawPosition(float x, float y) {
            event.rawX = x;
            event.rawY = y;
            return this;
        }

        public Builder touchPosition(float downX, float downY, float upX, float upY) {
            event.downX = downX;
            event.downY = downY;
            event.upX = upX;
            event.upY = upY;
            return this;
        }

        public AdEvent build() {
            return event;
        }
    }
}
