/*
 * Builds a templated native ad view and binds ad data into it. The constructor first runs
 * initTemplate, which takes the template id, view and style from the container and hands a
 * TemplateBinder to TemplateStyleHelper.applyStyle; it then runs layoutTemplateView, which sizes
 * the media area and the template view. The inner TemplateBinder fills each sub-view by numeric
 * view id from the ad assets, live info and APK info. While binding, it also writes the shared
 * rightLayout, mediaContainer and closeView fields of the outer renderer. layoutTemplateView reads
 * mediaContainer, and only bindView's 604 case in this file assigns it, so that case must have run
 * before layout.
 */
package com.elravo.sdk.business.render.template;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elravo.api.AdRenderParam;
import com.elravo.api.DownloadApkInfo;
import com.elravo.api.RequestInfo;
import com.elravo.api.SdkRenderRequestInfo;
import com.elravo.api.bean.TemplateExpand;
import com.elravo.api.bean.TemplateParameter;
import com.elravo.api.bean.TemplateStyleBean;
import com.elravo.api.delegate.ISdkTemplateContainer;
import com.elravo.common.INativeAssets;
import com.elravo.common.Image;
import com.elravo.common.LiveInfo;
import com.elravo.sdk.business.render.BaseRender;
import com.elravo.sdk.business.render.DynamicRenderService;
import com.elravo.sdk.business.render.RenderBridge;
import com.elravo.sdk.business.render.RenderCache;
import com.elravo.sdk.business.render.ResourceUtil;
import com.elravo.sdk.business.render.SdkRenderUtil;
import com.elravo.sdk.business.render.TemplateStyleHelper;
import com.elravo.sdk.business.render.delegate.TemplateDelegate;

/**
 * 原生布局包装类。
 */
public class TemplateRender extends BaseRender {


    /**
     * Fallback source name for view ids 610 and 625 when the assets carry no ad Chinese name.
     */
    private static final String DEFAULT_AD_CHINESE_NAME = "汇川";
    /**
     * 当前模板样式。
     * */
    private TemplateStyleBean styleBean;
    /**
     * Config key used to fetch the suffix appended to the title of templates 1 and 5; the default
     * is " 赞助正版章节" when the bridge returns nothing for it.
     */
    private final String titleSuffixKey = "template_title_sufixx";

    /**
     * The binder is created before initTemplate runs, but it reads outer fields only when its
     * methods are called. initTemplate must run before layoutTemplateView, because layout reads
     * templateId, templateView and mediaContainer.
     */
    public TemplateRender(ISdkTemplateContainer container, SdkRenderRequestInfo requestInfo, DownloadApkInfo downloadApkInfo) {
        initTemplate(container, requestInfo, new TemplateBinder(requestInfo, downloadApkInfo));
        layoutTemplateView(requestInfo);
    }

    /**
     * 返回模板化的view
     */
    @Override
    public View getView() {
        // When initTemplate built a margin wrapper, the template view is its child, so the wrapper
        // is returned to keep the outer margins and centering.
        if (marginWrapper != null) {
            return marginWrapper;
        }
        return templateView;
    }

    /**
     * 根据container初始化模板相关的View及样式
     */
    protected void initTemplate(ISdkTemplateContainer container, SdkRenderRequestInfo requestInfo,
                                TemplateDelegate binder) {
        // templateId must be set before shouldWrapWithMargin and layoutTemplateView run, because
        // both branch on it.
        templateId = container.getTemplateId();
        templateView = container.getTemplateView(DynamicRenderService.getContext());

        // styleBean is stored before applyStyle because the binder's getTemplateId reads it during
        // styling.
        styleBean = container.getTemplateStyleBean();
        applyStyle(styleBean, binder);

        // Wrapping happens only for templates 1, 9 and 10, and only when the request enables it.
        if (shouldWrapWithMargin(requestInfo.adRequestInfo)) {
            marginWrapper = new FrameLayout(DynamicRenderService.getContext());
            FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            marginWrapper.setLayoutParams(wrapperParams);
            marginWrapper.setBackgroundColor(Color.TRANSPARENT);

            // 模板自身以内层居中放置（宽度由 layoutTemplateView 的 params 控制）
            FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            innerParams.gravity = Gravity.CENTER;
            marginWrapper.addView(templateView, innerParams);

            // The outermost view that getView returns is the one passed to addClickView, so
            // touches on the wrapper's margin area reach it as well.
            addClickView(marginWrapper);
        } else {
            addClickView(templateView);
        }
    }

    /**
     * Called from both initTemplate and layoutTemplateView. It gives the same answer each time
     * because templateId does not change after initTemplate.
     */
    private boolean shouldWrapWithMargin(RequestInfo requestInfo) {
        boolean supportInTemplateId = templateId == 1 || templateId == 9 || templateId == 10;
        return requestInfo.enableMarginWrapper && supportInTemplateId;
    }

    /**
     * 根据模板类型进行动态样式调整。
     * */
    protected void applyStyle(TemplateStyleBean styleBean, TemplateDelegate binder) {
        // Delegates to the helper with the binder, so the helper can call back into bindView for
        // each view id it binds.
        TemplateStyleHelper.applyStyle(styleBean, templateView, binder);
    }

    /**
     * 根据模板类型调整媒体区域与模板 View 的布局参数。
     */
    protected void layoutTemplateView(SdkRenderRequestInfo requestInfo) {
        // Only templates 1, 9 and 10 change the media container height. Every template then gets
        // new layout params on the template view, always centered.
        INativeAssets assets = requestInfo.assets;
        FrameLayout.LayoutParams params;
        Context context = DynamicRenderService.getContext();
        if (templateId == 1 || templateId == 9 || templateId == 10) {
            int createType = assets.getCreateType();
            // mediaContainer must be non-null here. It is assigned by bindView case 604, so
            // styling has to have bound that view first.
            ViewGroup.LayoutParams layoutParams = mediaContainer.getLayoutParams();
            float autoVideoHeight;
            // Create types 5, 9, 13 and 14 take their media height in dp from renderParam. If
            // renderParam is null or the height is not positive, the existing height is kept.
            if (5 == createType || 9 == createType || 13 == createType || 14 == createType) {
                AdRenderParam aRParam = requestInfo.renderParam;
                if (aRParam != null) {
                    if (aRParam.verticalAdMediaHeight > 0) {
                        layoutParams.height = TemplateStyleHelper.dip2px(context, aRParam.verticalAdMediaHeight);
                    }
                }
            } else {
                float videoWidth;
                // Media width is the screen width minus 12dp on each side, and the default height
                // is that width divided by 1.777. For example, if the device width is 1080 and
                // dip2px(12) is 36, the width is 1008 and the height is (int)(1008 / 1.777) = 567.
                videoWidth = SdkRenderUtil.getDeviceWidth(context) - 2 * (TemplateStyleHelper.dip2px(context, 12F));
                autoVideoHeight = videoWidth / 1.777f;
                layoutParams.height = (int) autoVideoHeight;
                // Create type 3 keeps the fixed ratio height. Other types may shorten it to match
                // a wide cover image.
                if (createType != 3) {
                    Image cover = assets.getCover();
                    if (cover != null) {
                        double scale = cover.calucuteScale();
                        // Only covers whose scale is above 1.2 override the height. For example, a
                        // scale of 2.0 on the 1008 width gives 504.
                        if (scale > 1.2) {
                            layoutParams.height = (int) (videoWidth / scale);
                        }
                    }
                }
            }
            mediaContainer.setLayoutParams(layoutParams);
        }
        // 调整模板 View 的布局参数
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int deviceWidth = SdkRenderUtil.getDeviceWidth(context);
        if (templateId == 1 || templateId == 9 || templateId == 10) {
            // A 12dp margin on each side, with the width set to the screen minus both margins, so
            // the view fills the remaining width exactly.
            params.leftMargin = TemplateStyleHelper.dip2px(context, 12F);
            params.rightMargin = params.leftMargin;
            // enableMarginWrapper 模式下额外设置上下边距
            if (shouldWrapWithMargin(requestInfo.adRequestInfo)) {
                // In wrapper mode the top and bottom margins equal the 12dp side margin, giving an
                // even border inside the transparent wrapper.
                params.topMargin = params.leftMargin;
                params.bottomMargin = params.leftMargin;
            }
            params.width = deviceWidth - 2 * params.leftMargin;
        } else if (templateId == 5) {
            // Template 5 uses a narrower margin on denser screens: 38dp above a device dpi of
            // 2.25, otherwise 76dp. Its height is 1.777 times its width. For example, with a 1080
            // width and a margin of 114, the width is 852 and the height is (int)(1.777 * 852) =
            // 1514.
            double dpi = SdkRenderUtil.getDeviceDpi(context);
            if (dpi > 2.25) {
                params.leftMargin = TemplateStyleHelper.dip2px(context, 38F);
            } else {
                params.leftMargin = TemplateStyleHelper.dip2px(context, 76F);
            }
            params.rightMargin = params.leftMargin;
            params.height = (int) (1.777f * (deviceWidth - 2 * params.leftMargin));
            params.width = (int) (deviceWidth - 2 * params.leftMargin);
        } else if (SdkRenderUtil.isTvTemplate(templateId)) {
            params.leftMargin = TemplateStyleHelper.dip2px(context, 12F);
            params.rightMargin = params.leftMargin;
            params.width = deviceWidth - 2 * params.leftMargin;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            String velardaStr = RenderBridge.getInstance().getSdkConfigFromBridge(requestInfo.slotKey, "sdk_tv_template_vel_pad", "5");
            int vel = TemplateStyleHelper.dip2px(context, SdkRenderUtil.parseInt(velardaStr, 5));
            templateView.setPadding(0, vel, 0, vel);
        }
        params.gravity = Gravity.CENTER;
        templateView.setLayoutParams(params);
    }

    /**
     * Single path used by the privacy, permission and product-function click handlers to open a
     * page through the bridge. Being protected, it can be overridden to change how pages open.
     */
    protected void openWebPage2(Context context, String title, String content, String htmlStr) {
        RenderBridge.getInstance().openWebPage(context, title, content, htmlStr);
    }

    /**
     * 通过参数把属性绑定到templateview上
     *
     * @param isClick 为 true 时按点击样式绑定，否则按默认样式绑定
     */
    @Override
    public void applyViewStyle(boolean isClick, String clickCssSelector, View templateView, int viewId) {
        // If the template contains the root-layout id, styles are applied to that inner root
        // rather than to the view passed in.
        View rootView = templateView.findViewById(ResourceUtil.getId("noah_native_layout_root_view"));
        if (rootView != null) {
            templateView = rootView;
        }
        // The click style depends on the selector, template id and view id. The default style
        // depends only on the template's style bean.
        if (isClick) {
            TemplateStyleHelper.applyClickStyle(clickCssSelector, templateId, styleBean, templateView, viewId);
        } else {
            TemplateStyleHelper.applyDefaultStyle(styleBean, templateView);
        }
    }

    /**
     * Non-static inner class: it reads the outer templateId and styleBean at call time and writes
     * the outer rightLayout, mediaContainer and closeView. Request flags and asset references are
     * copied into its fields once, at construction.
     */
    protected class TemplateBinder implements TemplateDelegate {

        /**
         * Title and description are swapped only when this request flag and the slot-level
         * titleLongerThanDesc setting are both true.
         */
        public boolean enableTitleLonger;
        private INativeAssets assets;
        private String assetId;
        private boolean titleLongerThanDesc;
        private boolean needRegisterView;
        private LiveInfo liveInfo;
        private DownloadApkInfo apkInfo;
        private boolean enableRootViewClick;
        /**
         * Live counts above this value are shown in units of ten thousand with integer division
         * and a "W" suffix. For example, 25300 becomes "2W", while exactly 10000 stays "10000"
         * because the test is strictly greater.
         */
        private final int wanThreshold = 10000;

        public TemplateBinder(SdkRenderRequestInfo requestInfo, DownloadApkInfo downloadApkInfo) {
            this.assets = requestInfo.assets;
            assetId = assets.getAssetId();
            needRegisterView = requestInfo.adRequestInfo.needRegistView;
            liveInfo = assets.getLiveInfo();
            apkInfo = downloadApkInfo;
            enableRootViewClick = requestInfo.adRequestInfo.enableRootViewClickable;
            titleLongerThanDesc = SdkRenderUtil.enableTitleLongerThanDescription(requestInfo.slotKey);
            enableTitleLonger = requestInfo.adRequestInfo.enableTitleLonger;
        }

        @Override
        public String getSlotKey() {
            return assets.getSlotKey();
        }

        @Override
        public boolean isNeedRegistView() {
            return needRegisterView;
        }

        @Override
        public int getTemplateId() {
            // Reads the id from styleBean rather than from the container id stored in templateId,
            // so styleBean must already be set.
            return styleBean.getTemplateId();
        }

        @Override
        public void setCoverAnimStyle(int style) {
            assets.setCoverAnimStyle(style);
        }

        @Override
        public void setCtaAnimStyle(int style) {
            assets.setCtaAnimStyle(style);
        }

        @Override
        public int getAdnId() {
            return assets.getAdnId();
        }

        @Override
        public int getCreateType() {
            return assets.getCreateType();
        }

        @Override
        public boolean isSlideTouchEnabled() {
            return assets.openSdkSlideTouch();
        }

        @Override
        public Image getBusinessWidget() {
            return assets.getBusinessWidget();
        }

        @Override
        public boolean isIconEmpty() {
            // A missing icon and an icon with an empty URL both count as empty.
            return assets.getIcon() == null || SdkRenderUtil.isEmpty(assets.getIcon().getUrl());
        }

        @Override
        public boolean isAppInfoMode() {
            // App-info mode needs template 3 and download APK info together.
            return templateId == 3 && apkInfo != null;
        }

        /**
         * 紧凑模式下省略文字前缀。
         * */
        private boolean isCompactMode() {
            // Compact mode uses the same condition as app-info mode. The version, developer and
            // app-name views then drop their label prefixes.
            return isAppInfoMode();
        }

        @Override
        public void bindView(int viewId, View view, TemplateParameter templateParameter) {
            // Dispatches on the view id. After the switch, every case except 609 falls through to
            // the optional click registration at the end; early breaks for missing live info still
            // reach it.
            ViewGroup ad_right_layout, ad_right_layout_single;
            String multiTitle;
            TextView tvCouponContent, tvCouponTime;
            switch (viewId) {
                case 600:
                    ((TextView) view).setText(assets.getCallToAction());
                    break;
                case 601:
                    // Stores the right-side layout on the outer renderer for later use by it.
                    ad_right_layout = (ViewGroup) view;
                    TemplateRender.this.rightLayout = ad_right_layout;
                    break;
                case 602:
                    TextView textView = (TextView) view;
                    // Live templates show the author nickname instead of the ad title, and leave
                    // the text untouched when there is no live info.
                    if (SdkRenderUtil.isLiveTemplate(templateId)) {
                        if (liveInfo == null) break;
                        textView.setText(liveInfo.getAuthorNickName());
                    } else {
                        // The title is preferred, with the configured suffix added only for
                        // templates 1 and 5. The description is the fallback. If both are empty,
                        // the existing text is kept. getTitleText may itself return the
                        // description when swapping is enabled.
                        if (SdkRenderUtil.isNotEmpty(assets.getTitle())) {
                            if (templateId == 1 || templateId == 5) {
                                String suffixStr = RenderBridge.getInstance().getSdkConfigFromBridge(
                                        assets.getSlotKey(), titleSuffixKey, " 赞助正版章节");
                                multiTitle = getTitleText() + suffixStr;
                            } else {
                                multiTitle = getTitleText();
                            }
                        } else if (SdkRenderUtil.isNotEmpty(assets.getDescription())) {
                            multiTitle = assets.getDescription();
                        } else {
                            multiTitle = null;
                        }
                        if (multiTitle != null) {
                            textView.setText(multiTitle);
                        }
                        // Marquee scrolling is switched on per slot from SdkRenderUtil's setting.
                        if (SdkRenderUtil.enableMarquee(assets.getSlotKey())) {
                            SdkRenderUtil.setMarquee(textView);
                        }
                    }
                    break;
                case 603:
                    ((TextView) view).setText(getSubtitle());
                    break;
                case 604:
                    // This container is what layoutTemplateView resizes for templates 1, 9 and 10.
                    ad_right_layout_single = (ViewGroup) view;
                    TemplateRender.this.mediaContainer = ad_right_layout_single;
                    break;
                case 609:
                    // Returns instead of breaking, so the close view is never passed to
                    // addClickView.
                    TemplateRender.this.closeView = view;
                    return;
                case 612:
                    // Without live info, nothing is written and the view keeps its layout text.
                    if (liveInfo == null) break;
                    TextView bottomTitleTextView = (TextView) view;
                    int subscriberCount = liveInfo.getFollowerCount();
                    String subsriberCntStr = String.valueOf(subscriberCount);
                    if (subscriberCount > wanThreshold) {
                        subsriberCntStr = (subscriberCount / wanThreshold) + "W";
                    }
                    int watchingCount = liveInfo.getWatchCount();
                    String watchingCntStr = String.valueOf(watchingCount);
                    if (watchingCount > wanThreshold) {
                        watchingCntStr = watchingCount / wanThreshold + "W";
                    }
                    String str = "";
                    // Label selection order: a watch-only template with watchers, then both
                    // counts, then followers only, then watchers only. For example, 25300
                    // followers and 800 watchers give "粉丝2W·观看800". When both counts are zero the
                    // string stays empty and the text is not set.
                    if (SdkRenderUtil.isOnlyShowWatchOut(templateId) && watchingCount > 0) {
                        str = String.format("%s人正在观看", watchingCntStr);
                    } else if (subscriberCount > 0 && watchingCount > 0) {
                        str = String.format("粉丝%s·观看%s", subsriberCntStr, watchingCntStr);
                    } else if (subscriberCount > 0) {
                        str = String.format("粉丝%s", subsriberCntStr);
                    } else if (watchingCount > 0) {
                        str = String.format("观看%s", watchingCntStr);
                    }
                    if (!TextUtils.isEmpty(str)) {
                        SpannableString spannableString = new SpannableString(str);
                        // 只有特定模板才需要为观看数着色
                        if (SdkRenderUtil.isSpanWatchOutColor(templateId) && watchingCount > 0) {
                            // The watch count is the first token in the "人正在观看" format and the
                            // last token in every other format, so the span starts at 0 or at the
                            // string length minus the count length. For example, "粉丝2W·观看800" has
                            // length 10, so the span covers indices 7 to 10, which is "800".
                            int spanStart = str.startsWith(watchingCntStr) ? 0 : str.length() - watchingCntStr.length();
                            spannableString.setSpan(
                                    new ForegroundColorSpan(Color.parseColor("#ed6d46")),
                                    spanStart,
                                    spanStart + watchingCntStr.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                        }
                        bottomTitleTextView.setText(spannableString);
                    }
                    break;
                case 613:
                    // The coupon block is hidden with GONE unless live info exists and reports a
                    // coupon. The validity line joins the start and expiry times with "~".
                    if (liveInfo == null || !liveInfo.isHasCoupon()) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                        tvCouponContent = view.findViewById(ResourceUtil.getId("noah_tv_stencil_native_voucher_price"));
                        tvCouponContent.setText(liveInfo.getCouponContent());
                        String time = String.format("有效期：%s~%s", liveInfo.getStartTime(), liveInfo.getExpireTime());
                        tvCouponTime = view.findViewById(ResourceUtil.getId("noah_tv_stencil_native_voucher_time"));
                        tvCouponTime.setText(time);
                    }
                    break;
                case 614:
                    TextView macroTextView = (TextView) view;
                    // Without an expand block there is no macro template, so the view is removed
                    // from layout.
                    if (null == templateParameter || null == templateParameter.getExpand()) {
                        macroTextView.setVisibility(View.GONE);
                    } else {
                        final TemplateExpand templateExpand = templateParameter.getExpand();
                        String multiMacroStr = null;
                        // Macro values are cached per asset id. The first bind builds them from
                        // this expand block and later binds of the same asset reuse the cached
                        // values, keeping the displayed numbers the same across rebinds.
                        TemplateMacroData info = (TemplateMacroData) RenderCache.getInstance().get(assetId);
                        if (info == null) {
                            info = new TemplateMacroData(templateExpand);
                            RenderCache.getInstance().put(assetId, info);
                        }
                        // App ads fill the download template's star-rate, download-count and
                        // reader-count placeholders. Other ads fill only the click-count
                        // placeholder of the no-download template.
                        if (assets.isAppAd()) {
                            String downLoadStr = templateExpand.getAdInterDownload();
                            if (SdkRenderUtil.isNotEmpty(downLoadStr)) {
                                downLoadStr = downLoadStr.replace("${star_rate}", info.starRate);
                                downLoadStr = downLoadStr.replace("${download_count}", info.downloadCount);
                                downLoadStr = downLoadStr.replace("${reader_count}", info.readerCount);
                                multiMacroStr = downLoadStr;
                            }
                        } else {
                            String withoutDownLoadStr = templateExpand.getAdInterNoDownload();
                            if (SdkRenderUtil.isNotEmpty(withoutDownLoadStr)) {
                                withoutDownLoadStr = withoutDownLoadStr.replace("${click_count}", info.clickCount);
                                multiMacroStr = withoutDownLoadStr;
                            }
                        }
                        // An empty or missing template result hides the view rather than showing
                        // an empty line.
                        if (SdkRenderUtil.isNotEmpty(multiMacroStr)) {
                            macroTextView.setText(multiMacroStr);
                        } else {
                            macroTextView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 620:
                    // The APK detail views 620 to 626 use INVISIBLE when there is no APK info, so
                    // they keep their space in the layout, unlike the GONE used for coupons and
                    // macros.
                    if (apkInfo == null) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) view).setText((isCompactMode() ? "版本" : "版本号：V") + apkInfo.versionName);
                    }
                    break;
                case 621:
                    if (apkInfo == null) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) { // 打开隐私协议
                                openWebPage2(v.getContext(), "隐私协议", apkInfo.privacyAgreementUrl, null);
                            }
                        });
                    }
                    break;
                case 622:
                    if (apkInfo == null) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When there is no permission URL but there are descriptions, an
                                // inline HTML page is built with one numbered, HTML-escaped
                                // paragraph per entry. For example, ["camera","storage"] gives
                                // "<p>1.camera</p><p>2.storage</p>". Otherwise htmlStr stays null
                                // and the URL is opened.
                                String htmlStr = null;
                                if (SdkRenderUtil.isEmpty(apkInfo.permissionUrl)
                                        && apkInfo.permissionDescriptions != null
                                        && apkInfo.permissionDescriptions.size() > 0) {
                                    int i = 0;
                                    StringBuffer sb = new StringBuffer();
                                    for (String desc : apkInfo.permissionDescriptions) {
                                        sb.append("<p>");
                                        sb.append(++i);
                                        sb.append(".");
                                        sb.append(desc == null ? null : TextUtils.htmlEncode(desc));
                                        sb.append("</p>");
                                    }
                                    StringBuffer htmlsb = new StringBuffer()
                                            .append("<html><head><meta http-equiv='content-type' content='text/html; charset=utf-8'>")
                                            .append("<meta charset='utf-8'  content='1'></head><body style='color: black;font-size:34px;'>")
                                            .append("<p></p>")
                                            .append(sb)
                                            .append("</body></html>");
                                    htmlStr = htmlsb.toString();
                                }
                                openWebPage2(v.getContext(), "权限协议", apkInfo.permissionUrl, htmlStr);
                            }
                        });
                    }
                    break;
                case 623:
                    if (apkInfo == null) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) view).setText((isCompactMode() ? "" : "开发者信息：") + apkInfo.authorName);
                    }
                    break;
                case 624:
                    if (apkInfo == null) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) view).setText((isCompactMode() ? "" : "软件名称：") + apkInfo.appName);
                    }
                    break;
                case 610:
                case 625:
                    // Ids 610 and 625 share this source label. Short-source templates append a
                    // suffix to the name, and others use the prefixed "广告来源: " form.
                    TextView ad_native_style_text_who_extend_view = (TextView) view;
                    String chinese_name;
                    if (SdkRenderUtil.isNotEmpty(assets.getAdChineseName())) {
                        chinese_name = assets.getAdChineseName();
                    } else {
                        chinese_name = DEFAULT_AD_CHINESE_NAME;
                    }
                    if (SdkRenderUtil.isShortSource(templateId)) {
                        ad_native_style_text_who_extend_view.setText(chinese_name + "广告");
                    } else {
                        ad_native_style_text_who_extend_view.setText("广告来源: " + chinese_name);
                    }
                    break;
                case 626:
                    if (apkInfo == null) {
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) { // 打开产品功能
                                openWebPage2(v.getContext(), "产品功能", apkInfo.functionDescUrl, null);
                            }
                        });
                    }
                default:
                    break;
            }
            // When root-view clicks are disabled, each bound view is registered individually.
            // Otherwise only the root or wrapper view registered in initTemplate handles clicks.
            if (!enableRootViewClick) {
                TemplateRender.this.addClickView(view);
            }
        }

        /**
         * Starts from the description. In swap mode, the title replaces it when the title is not
         * longer on templates other than 1, and also when the title is longer on template 1.
         * Outside swap mode, the title is used only if the description is empty. These conditions
         * mirror getTitleText, so views 602 and 603 exchange their texts together.
         */
        private String getSubtitle() {
            String subTitle = assets.getDescription();
            if (titleLongerThanDesc && enableTitleLonger) {
                if (SdkRenderUtil.isTitleLonger(assets) == false) {
                    if (templateId != 1) {
                        subTitle = assets.getTitle();
                    }
                } else {
                    if (templateId == 1) {
                        subTitle = assets.getTitle();
                    }
                }
            } else if (SdkRenderUtil.isEmpty(subTitle)) {
                subTitle = assets.getTitle();
            }
            return subTitle;
        }

        /**
         * Has no empty-title fallback because bindView calls this only after checking that the
         * title is not empty. In swap mode it returns the description under exactly the conditions
         * where getSubtitle returns the title.
         */
        private String getTitleText() {
            String multiTitle = assets.getTitle();
            if (titleLongerThanDesc && enableTitleLonger) {
                if (SdkRenderUtil.isTitleLonger(assets) == false) {
                    if (templateId != 1) {
                        multiTitle = assets.getDescription();
                    }
                } else {
                    if (templateId == 1) {
                        multiTitle = assets.getDescription();
                    }
                }
            }
            return multiTitle;
        }
    }
}
