/*
 * Holds the settings for one feedback request (target URL, type, dialog title, optional custom
 * request, retry count, ad adapter and a mode that starts at 2) behind setters that each return
 * the same instance, so calls can be chained. copy() builds a new config with the same values, but
 * only once the URL is non-empty.
 */
package com.elravo.adn.custom.feedback;

import com.elravo.sdk.util.AssertUtils;
import com.elravo.sdk.util.StringUtils;

public class FeedbackConfig {

    /**
     * 反馈的地址
     */
    private String feedbackUrl;

    /**
     * 反馈的类型
     */
    private int feedbackType;

    /**
     * 反馈弹窗的标题
     */
    private String title;

    /**
     * 用户自定义请求
     */
    private com.elravo.sdk.common.net.request.Request request;

    /**
     * 重试次数
     */
    private int retryCount;
    private com.elravo.sdk.business.adn.adapter.AdAdapter adapter;

    /**
     * Starts at 2, so a config that never calls setMode, and a copy made from an empty URL, both
     * report mode 2.
     */
    private int mode = 2;

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public FeedbackConfig setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
        return this;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    public FeedbackConfig setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public FeedbackConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public com.elravo.sdk.common.net.request.Request getRequest() {
        return request;
    }

    public FeedbackConfig setRequest(com.elravo.sdk.common.net.request.Request request) {
        this.request = request;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public FeedbackConfig setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public FeedbackConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * The URL is checked first, so its failure path skips every other field: for a null or empty
     * URL the failure goes to AssertUtils.fail, and if execution continues the returned config
     * holds only defaults (null URL, type 0, mode 2).
     */
    public FeedbackConfig copy() {
        FeedbackConfig config = new FeedbackConfig();
        if (!StringUtils.isEmpty(feedbackUrl)) {
            config.feedbackUrl = feedbackUrl;
        } else {
            AssertUtils.fail("feedbackUrl can not be null");
            return config;
        }

        config.feedbackType = feedbackType;
        config.title = title;
        config.mode = mode;
        // The request and adapter references are assigned directly, so the copy and the source
        // point at the same objects.
        config.request = request;
        config.retryCount = retryCount;
        config.adapter = adapter;
        return config;
    }

    public com.elravo.sdk.business.adn.adapter.AdAdapter getAdapter() {
        return adapter;
    }

    public FeedbackConfig setAdapter(com.elravo.sdk.business.adn.adapter.AdAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * Annotation type that serves here only as a holder for the constant DEFAULT_VALUE, which is
     * 100.
     */
    public @interface Defaults {
        int DEFAULT_VALUE = 100;
    }
}
