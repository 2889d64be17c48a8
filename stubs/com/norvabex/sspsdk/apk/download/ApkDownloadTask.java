/* Stand-in for the iqy SDK's APK download task: which app, from where, and the ad's delivery status. */
package com.norvabex.sspsdk.apk.download;

public final class ApkDownloadTask {
    public final String packageName;
    public final String appId;
    public final String downloadUrl;
    public final int deliveryStatus;

    private ApkDownloadTask(Builder b) {
        packageName = b.packageName;
        appId = b.appId;
        downloadUrl = b.downloadUrl;
        deliveryStatus = b.deliveryStatus;
    }

    public static final class Builder {
        private String packageName;
        private String appId;
        private String downloadUrl;
        private int deliveryStatus;

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setDeliveryStatus(int deliveryStatus) {
            this.deliveryStatus = deliveryStatus;
            return this;
        }

        public ApkDownloadTask build() {
            return new ApkDownloadTask(this);
        }
    }
}
