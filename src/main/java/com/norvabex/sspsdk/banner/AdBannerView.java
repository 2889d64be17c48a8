/*
 * Builds an ad banner out of child views in a ConstraintLayout and reports clicks and image-load
 * status to a weakly held listener. bindAd reads the ad data, creates the shared child views, and
 * then picks one of several layouts from the ordinal of the banner style. dispatchTouchEvent
 * records the press and release coordinates, which onClick packs into the AdEvent it sends through
 * notifyClick. setShowCloseButton must be called before bindAd, because the layout code reads that
 * flag only while it builds the views. setDownloadStatus forwards download progress to the button,
 * and the core image's load status reaches the listener through onStatusChanged.
 */
package com.norvabex.sspsdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.constraintlayout.widget.Guideline;

import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.component.webview.StringUtils;
import com.norvabex.sspsdk.component.webview.TextViewFactory;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.constant.DownloadType;
import com.norvabex.sspsdk.core.download.DownloadButtonController;
import com.norvabex.sspsdk.core.event.AdEvent;
import com.norvabex.sspsdk.core.event.BannerEventListener;
import com.norvabex.sspsdk.core.event.PopupMenu;
import com.norvabex.sspsdk.core.event.ValueCallback2;
import com.norvabex.sspsdk.tracking.url.AdData;
import com.norvabex.sspsdk.util.DimensionUtils;
import com.norvabex.sspsdk.util.ViewInfoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own clicks, the close icon and the download button, and is the status callback
 * for the core image view. Subclasses can replace the core view, its aspect ratio and the click
 * type through the protected hooks.
 */
class AdBannerView extends ConstraintLayout implements View.OnClickListener, ValueCallback2<Integer> {
    /**
     * Every child view reference stays null until bindAd creates it, and most layouts create only
     * some of them, so each later use checks for null.
     */
    private TextView titleView = null;
    private ImageView badgeView = null;
    private TextView nameView = null;
    private QYNiceImageView iconView = null;
    private Guideline guideline = null;
    private DownloadButtonView downloadButton = null;
    private ImageView closeButton = null;
    private View placeholderView = null;
    private TextView developerInfoView = null;
    /**
     * Read only while bindAd lays out the views, so changing it afterwards has no effect on an
     * existing layout.
     */
    private boolean showCloseButton = true;
    /**
     * Each layout branch overwrites these parameter objects, so they only describe the layout from
     * the latest bindAd call.
     */
    private ConstraintLayout.LayoutParams imageParams;
    private ConstraintLayout.LayoutParams titleParams;
    private ConstraintLayout.LayoutParams nameParams;
    private ConstraintLayout.LayoutParams badgeParams;
    private ConstraintLayout.LayoutParams iconParams;
    private ConstraintLayout.LayoutParams downloadParams;
    private ConstraintLayout.LayoutParams guidelineParams;
    private ConstraintLayout.LayoutParams closeParams;

    protected QyBannerStyle style;
    protected AdData adData;
    protected DownloadType downloadType;

    protected String imageUrl;
    protected String title;
    protected String template;
    protected String advertiser;
    protected String iconUrl;
    protected String packageName;
    protected String apkName;
    protected boolean isPreview = false;

    /**
     * Weak reference, so the banner never keeps the listener alive; if the caller drops its own
     * reference, events are silently discarded.
     */
    protected WeakReference<BannerEventListener> listenerRef;
    /**
     * Every layout constrains other children to the id this view carries, so any replacement must
     * keep the qy_banner_core id.
     */
    protected View coreView = null;

    /**
     * Screen-relative coordinates of the last press, taken from getRawX and getRawY.
     */
    protected float rawX = 0;
    protected float rawY = 0;
    /**
     * View-local coordinates of the last press and release. They start at -999, so a click that
     * arrives without any recorded press, such as one triggered from code, reports -999 for each
     * coordinate.
     */
    protected float downX = -999;
    protected float downY = -999;
    protected float lastX = -999;
    protected float lastY = -999;

    public AdBannerView(Context context) {
        super(context);
    }

    /**
     * Creates the view only when the ad has developer info, so developerInfoView stays null
     * otherwise. Only the layouts for ordinals 2, 3 and 5 call this, which also decides the button
     * click type in onClick.
     */
    private void initDeveloperInfo() {
        if (adData.hasDeveloperInfo()) {
            developerInfoView = TextViewFactory.createTextView(getContext(), adData.getDeveloperInfo());
            developerInfoView.setId(R.id.qy_card_app_developer_info);
            developerInfoView.setGravity(Gravity.CENTER);
            developerInfoView.setTextColor(Color.WHITE);
            developerInfoView.setBackgroundResource(R.color.qy_text_color_black_40alpha);
            developerInfoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
    }

    /**
     * Creates the main creative image and registers this banner as its status callback, so
     * image-load changes reach onStatusChanged. It starts loading imageUrl at once, so bindAd must
     * set that field before calling this.
     */
    protected void initCoreImage() {
        coreView = new QYNiceImageView(getContext());
        coreView.setId(R.id.qy_banner_core);
        ((QYNiceImageView) coreView).setStatusCallback(this);
        ((QYNiceImageView) coreView).loadImage(imageUrl);
        ((QYNiceImageView) coreView).setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Supplies the dimensionRatio for the core view, which is laid out at 0 by 0 and takes its
     * size from its constraints plus this ratio.
     */
    protected String getImageRatio() {
        return style.getImageRadio();
    }

    /**
     * Records coordinates before passing the event on. The click that View delivers after
     * ACTION_UP therefore sees this gesture's press and release positions when onClick builds its
     * event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            lastX = ev.getX();
            lastY = ev.getY();
            rawX = ev.getRawX();
            rawY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the download button only while it is VISIBLE, so the hidden button that some layouts
     * add for direct downloads is left out, and the list is empty when no button exists.
     */
    List<View> getDownloadViews() {
        List<View> views = new ArrayList<>();
        if (downloadButton != null && downloadButton.getVisibility() == VISIBLE) {
            views.add(downloadButton);
        }
        return views;
    }

    /**
     * Always starts with the banner itself, then adds the core view, the custom-click placeholder
     * and the visible download button when each one exists.
     */
    List<View> getTouchViews() {
        List<View> views = new ArrayList<>();
        views.add(this);
        if (coreView != null) {
            views.add(coreView);
        }
        if (placeholderView != null) {
            views.add(placeholderView);
        }
        if (downloadButton != null && downloadButton.getVisibility() == VISIBLE) {
            views.add(downloadButton);
        }
        return views;
    }

    protected void clearViews() {
        removeAllViews();
    }

    public void hideBadge() {
        if (badgeView != null) {
            badgeView.setVisibility(GONE);
        }
    }

    /**
     * Acts only for the QYBANNER_TITLEIN style; for every other style the title is left as it is.
     */
    protected void hideTitle() {
        if (titleView != null && style == QyBannerStyle.QYBANNER_TITLEIN) {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * Only the close icon, the download button and the banner itself are registered with this
     * listener, so the else branch handles the button and the banner.
     */
    @Override
    public void onClick(View v) {
        // The close icon opens a popup menu instead of dismissing anything itself. Choosing any
        // item sends a NEGATIVE click event, and the chosen position and text are not used.
        if (v == closeButton) {
            PopupMenu popupMenu = new PopupMenu(getContext());
            popupMenu.setOnItemSelectedListener(new PopupMenu.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String text) {
                    AdEvent event = new AdEvent.Builder().clickType(ClickType.NEGATIVE).build();
                    notifyClick(event);
                }
            }).show(closeButton);
        } else {
            // A download button click is a BUTTON click unless the developer-info view was
            // created, which happens only in the ordinal 2, 3 and 5 layouts; any other view's type
            // comes from getClickType, which subclasses may override.
            ClickType clickType = v == downloadButton ? (developerInfoView == null ? ClickType.BUTTON : ClickType.DIRECT_ACTION_BTN) : getClickType(v);
            AdEvent event = new AdEvent.Builder().clickType(clickType).clickView(v).viewInfo(ViewInfoUtils.getViewInfo(v)).rawPosition(rawX, rawY).touchPosition(downX, downY, lastX, lastY).build();
            // The status and info are read from the button even when it is hidden. In the
            // direct-download layouts that keep the button GONE, a click on the banner still
            // reports the download state.
            if (downloadButton != null) {
                event.setDownloadStatus(downloadButton.getDownloadStatus());
                event.setDownloadInfo(downloadButton.getDownloadInfo());
            }
            notifyClick(event);
        }
    }

    /**
     * Expects a fresh banner: each call adds new children without clearing the old ones, so a
     * rebinding caller should run clearViews first. The id set here is the parent anchor that most
     * constraints below refer to.
     */
    public void bindAd(AdData adData, boolean isPreview, QyBannerStyle style) {
        setId(R.id.qy_banner_view);
        this.adData = adData;
        this.style = style;
        this.imageUrl = this.adData.getImageUrl();
        this.template = this.adData.getTemplate();
        this.adData.getButtonText();
        this.downloadType = this.adData.getDownloadType();
        // Title and apk name are read straight from the creative JSON with optString, which
        // returns an empty string, not null, when the key is missing.
        this.title = this.adData.getCreative().optString("title");
        this.advertiser = this.adData.getAdvertiser();
        this.iconUrl = this.adData.getIconUrl();
        this.packageName = this.adData.getPackageName();
        this.apkName = this.adData.getCreative().optString("apkName");
        this.isPreview = isPreview;

        // An html template gets no child views and no click listener, only the fields copied
        // above.
        if ("html".equals(this.template)) {
            return;
        }
        // With custom click, a bare placeholder view is added without layout parameters. The
        // banner, the download button and the button controller are then left unwired, so the
        // caller handles clicks.
        if (this.adData.useCustomClick()) {
            placeholderView = new View(getContext());
            addView(placeholderView);
        }
        closeButton = new ImageView(getContext());
        closeButton.setId(R.id.qy_banner_close_icon);
        closeButton.setImageResource(R.drawable.qy_close_black);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeButton.setOnClickListener(this);

        initCoreImage();

        badgeView = new ImageView(getContext());
        badgeView.setId(R.id.qy_ad_badge);
        badgeView.setImageResource(R.drawable.qy_ad_icon);
        badgeView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The button exists only when the download type is known. An UNKNOWN type leaves
        // downloadButton null, and addDownloadButton then skips it.
        if (!DownloadType.UNKNOWN.equals(downloadType)) {
            downloadButton = new DownloadButtonView(getContext());
            downloadButton.setId(R.id.qy_banner_download_btn);
            downloadButton.setWidth(DimensionUtils.dpToPx(getContext(), 85));
            downloadButton.setHeight(DimensionUtils.dpToPx(getContext(), 30));
            downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            downloadButton.setBackgroundColor(0xFF0CC465);
            downloadButton.setStateTextColor(Color.WHITE);
            if (!this.adData.useCustomClick()) {
                DownloadButtonController controller = new DownloadButtonController(downloadButton, null);
                controller.setDownloadInfo(this.packageName, this.apkName);
                downloadButton.setController(controller);
                downloadButton.setOnClickListener(this);
            }
            // Direct downloads keep the button's default text; every other known type shows the
            // ad's button text.
            if (!DownloadType.DIRECT_DOWNLOAD.equals(this.downloadType)) {
                downloadButton.setButtonText(this.adData.getButtonText());
            }
        }

        // the layout is chosen by the position of the style in QyBannerStyle
        switch (this.style.ordinal()) {
            // Java checks the numbered cases first, so this branch is taken only for ordinal 0 or
            // an ordinal above 5, even though it is written first. It fills the banner with the
            // image and overlays the badge at top left and the close icon at top right, 5dp in.
            default:
                imageParams = new ConstraintLayout.LayoutParams(0, 0);
                imageParams.topToTop = R.id.qy_banner_view;
                imageParams.leftToLeft = R.id.qy_banner_view;
                imageParams.rightToRight = R.id.qy_banner_view;
                imageParams.bottomToBottom = R.id.qy_banner_view;
                imageParams.dimensionRatio = getImageRatio();
                addView(coreView, imageParams);

                badgeParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                badgeParams.topToTop = R.id.qy_banner_core;
                badgeParams.leftToLeft = R.id.qy_banner_core;
                badgeParams.topMargin = DimensionUtils.dpToPx(getContext(), 5);
                badgeParams.leftMargin = DimensionUtils.dpToPx(getContext(), 5);
                addView(badgeView, badgeParams);

                if (showCloseButton) {
                    closeParams = new Constraints.LayoutParams(DimensionUtils.dpToPx(getContext(), 15), DimensionUtils.dpToPx(getContext(), 15));
                    closeParams.topToTop = R.id.qy_banner_core;
                    closeParams.rightToRight = R.id.qy_banner_core;
                    closeParams.topMargin = DimensionUtils.dpToPx(getContext(), 5);
                    closeParams.rightMargin = DimensionUtils.dpToPx(getContext(), 5);
                    addView(closeButton, closeParams);
                }

                // For direct downloads the button is added but kept GONE. It still receives status
                // updates and feeds onClick, but getTouchViews and getDownloadViews leave it out.
                if (DownloadType.DIRECT_DOWNLOAD.equals(downloadType)) {
                    downloadButton.setVisibility(View.GONE);
                    addView(downloadButton);
                }
                break;
            // Ordinal 3 stacks a header row (icon and title), the full-width image with optional
            // developer info over its top edge, and a footer row (label, advertiser name, download
            // button, close icon).
            case 3:
                initDeveloperInfo();

                iconView = new QYNiceImageView(getContext());
                iconView.setId(R.id.qy_banner_icon);
                iconView.loadImage(iconUrl);
                iconView.setRounded(true);
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // An empty icon URL hides the icon with GONE, which also drives the title's gone
                // margin and the image's top margin below.
                iconView.setVisibility(StringUtils.isEmpty(iconUrl) ? View.GONE : View.VISIBLE);

                int viewSize = DimensionUtils.dpToPx(getContext(), 36);
                iconParams = new Constraints.LayoutParams(viewSize, viewSize);
                iconParams.topToTop = R.id.qy_banner_view;
                iconParams.bottomToTop = R.id.qy_banner_core;
                iconParams.leftToLeft = R.id.qy_banner_view;
                iconParams.leftMargin = DimensionUtils.dpToPx(getContext(), 12);
                iconParams.topMargin = DimensionUtils.dpToPx(getContext(), 10);
                iconParams.bottomMargin = DimensionUtils.dpToPx(getContext(), 10);
                addView(iconView, iconParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimensionUtils.getScaledTextSize(getContext(), 14));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setVisibility(StringUtils.isEmpty(title) ? GONE : VISIBLE);
                titleParams = new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                titleParams.topToTop = R.id.qy_banner_view;
                titleParams.bottomToTop = R.id.qy_banner_core;
                titleParams.startToEnd = R.id.qy_banner_icon;
                titleParams.endToEnd = R.id.qy_banner_view;
                titleParams.leftMargin = DimensionUtils.dpToPx(getContext(), 8);
                titleParams.rightMargin = DimensionUtils.dpToPx(getContext(), 74);
                // When the icon is GONE, the title's start falls back to this 12dp margin. That
                // equals the icon's own left margin, so the title starts where the icon would have
                // been.
                titleParams.goneLeftMargin = DimensionUtils.dpToPx(getContext(), 12);
                addView(titleView, titleParams);

                imageParams = new Constraints.LayoutParams(0, 0);
                imageParams.dimensionRatio = getImageRatio();
                imageParams.leftToLeft = R.id.qy_banner_view;
                imageParams.rightToRight = R.id.qy_banner_view;
                imageParams.topToTop = R.id.qy_banner_view;
                // The 56dp header equals the icon's 10dp top margin plus its 36dp height plus its
                // 10dp bottom margin. If both icon and title are hidden, the margin drops to 0 and
                // the image starts at the top edge.
                imageParams.topMargin = DimensionUtils.dpToPx(getContext(), iconView.getVisibility() == View.GONE && titleView.getVisibility() == View.GONE ? 0 : 56);
                addView(coreView, imageParams);

                // The developer info is stretched across the image and pinned to its top edge,
                // overlaying the picture.
                if (developerInfoView != null) {
                    Constraints.LayoutParams developerInfoParams = new Constraints.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    developerInfoParams.topToTop = R.id.qy_banner_core;
                    developerInfoParams.rightToRight = R.id.qy_banner_core;
                    developerInfoParams.leftToLeft = R.id.qy_banner_core;
                    addView(developerInfoView, developerInfoParams);
                }
                TextView adBadgeTextView = new TextView(getContext());
                adBadgeTextView.setText("广告");
                adBadgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimensionUtils.getScaledTextSize(getContext(), 12));
                adBadgeTextView.setId(R.id.qy_ad_badge_text);
                adBadgeTextView.setTextColor(0xFF6D7380);
                adBadgeTextView.getPaint().setFakeBoldText(true);
                Constraints.LayoutParams adBadgeTextParams = new Constraints.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                adBadgeTextParams.topToBottom = R.id.qy_banner_core;
                adBadgeTextParams.leftToLeft = R.id.qy_banner_view;
                adBadgeTextParams.bottomToBottom = R.id.qy_banner_view;
                adBadgeTextParams.leftMargin = DimensionUtils.dpToPx(getContext(), 12);
                addView(adBadgeTextView, adBadgeTextParams);

                nameView = new TextView(getContext());
                nameView.setId(R.id.qy_banner_name);
                nameView.setText(advertiser);
                nameView.setTextColor(0xFF6D7380);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimensionUtils.getScaledTextSize(getContext(), 12));
                nameView.getPaint().setFakeBoldText(true);
                nameView.setSingleLine();
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                nameView.setVisibility(StringUtils.isEmpty(advertiser) ? GONE : VISIBLE);
                // Width 0 with left and right constraints makes the name fill the space between
                // the label and the download button, and setSingleLine with END ellipsis trims
                // anything longer.
                nameParams = new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                nameParams.leftToRight = R.id.qy_ad_badge_text;
                nameParams.rightToLeft = R.id.qy_banner_download_btn;
                nameParams.topToBottom = R.id.qy_banner_core;
                nameParams.bottomToBottom = R.id.qy_banner_view;
                nameParams.leftMargin = DimensionUtils.dpToPx(getContext(), 9);
                // When the advertiser is empty the name is GONE, and the 12dp gone margin keeps
                // the neighbouring constraints at a fixed offset from the label.
                nameParams.goneLeftMargin = DimensionUtils.dpToPx(getContext(), 12);
                addView(nameView, nameParams);

                if (showCloseButton) {
                    closeParams = new Constraints.LayoutParams(DimensionUtils.dpToPx(getContext(), 15), DimensionUtils.dpToPx(getContext(), 15));
                    closeParams.topToBottom = R.id.qy_banner_core;
                    closeParams.rightToRight = R.id.qy_banner_view;
                    closeParams.bottomToBottom = R.id.qy_banner_view;
                    closeParams.rightMargin = DimensionUtils.dpToPx(getContext(), 10);
                    addView(closeButton, closeParams);
                }
                downloadParams = new Constraints.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                downloadParams.topToBottom = R.id.qy_banner_core;
                downloadParams.bottomToBottom = R.id.qy_banner_view;
                // The button sits left of the close icon when that icon is shown, otherwise
                // against the banner's right edge, so both cases keep the same 10dp right margin.
                if (showCloseButton) {
                    downloadParams.rightToLeft = R.id.qy_banner_close_icon;
                } else {
                    downloadParams.rightToRight = R.id.qy_banner_view;
                }
                downloadParams.topMargin = DimensionUtils.dpToPx(getContext(), 8);
                downloadParams.bottomMargin = DimensionUtils.dpToPx(getContext(), 8);
                downloadParams.rightMargin = DimensionUtils.dpToPx(getContext(), 10);
                addDownloadButton();
                break;
            // Ordinal 2 places the image inset 12dp on three sides, then a two-line text block in
            // the left 60% of the width and the download button and close icon on the right.
            case 2:
                initDeveloperInfo();

                imageParams = new Constraints.LayoutParams(0, 0);
                imageParams.leftToLeft = R.id.qy_banner_view;
                imageParams.rightToRight = R.id.qy_banner_view;
                imageParams.topToTop = R.id.qy_banner_view;
                imageParams.topMargin = DimensionUtils.dpToPx(getContext(), 12);
                imageParams.leftMargin = DimensionUtils.dpToPx(getContext(), 12);
                imageParams.rightMargin = DimensionUtils.dpToPx(getContext(), 12);
                imageParams.dimensionRatio = getImageRatio();
                addView(coreView, imageParams);
                if (developerInfoView != null) {
                    Constraints.LayoutParams developerInfoParams = new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    developerInfoParams.topToTop = R.id.qy_banner_core;
                    developerInfoParams.rightToRight = R.id.qy_banner_core;
                    developerInfoParams.leftToLeft = R.id.qy_banner_core;
                    addView(developerInfoView, developerInfoParams);
                }
                guideline = new Guideline(getContext());
                guideline.setId(R.id.qy_banner_title_btn_guideline_v);
                guidelineParams = new Constraints.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // Both sides are tied to the parent, and guidePercent places the vertical guide at
                // 60% of the width; in a 360dp-wide banner that is 216dp from the left, which caps
                // how wide the title and name can grow.
                guidelineParams.leftToLeft = guidelineParams.rightToRight = R.id.parent;
                guidelineParams.guidePercent = 0.6F;
                guidelineParams.orientation = ConstraintLayout.LayoutParams.VERTICAL;
                addView(guideline, guidelineParams);
                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimensionUtils.getScaledTextSize(getContext(), 14));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setVisibility(StringUtils.isEmpty(title) ? GONE : VISIBLE);
                titleParams = new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                titleParams.topToBottom = R.id.qy_banner_core;
                titleParams.startToStart = R.id.qy_banner_core;
                titleParams.endToStart = R.id.qy_banner_title_btn_guideline_v;
                titleParams.topMargin = DimensionUtils.dpToPx(getContext(), 7);
                addView(titleView, titleParams);

                // This overwrites the advertiser field itself, so any later read of the field
                // after binding this layout sees the prefixed text.
                advertiser = "广告" + "  " + advertiser;

                nameView = new TextView(getContext());
                nameView.setId(R.id.qy_banner_name);
                nameView.setText(advertiser);
                nameView.setTextColor(0xFF888888);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimensionUtils.getScaledTextSize(getContext(), 12));
                nameView.getPaint().setFakeBoldText(true);
                nameView.setSingleLine();
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                nameParams = new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                nameParams.startToStart = R.id.qy_banner_core;
                nameParams.topToBottom = R.id.qy_banner_title;
                nameParams.bottomToBottom = R.id.qy_banner_view;
                nameParams.rightToLeft = R.id.qy_banner_title_btn_guideline_v;
                // When the title is GONE because it is empty, the name uses this 7dp gap below the
                // image instead, which matches the title's own top margin.
                nameParams.goneTopMargin = DimensionUtils.dpToPx(getContext(), 7);
                nameParams.topMargin = DimensionUtils.dpToPx(getContext(), 2);
                nameParams.bottomMargin = DimensionUtils.dpToPx(getContext(), 7);
                addView(nameView, nameParams);

                if (showCloseButton) {
                    closeParams = new Constraints.LayoutParams(DimensionUtils.dpToPx(getContext(), 15), DimensionUtils.dpToPx(getContext(), 15));
                    closeParams.topToBottom = R.id.qy_banner_core;
                    closeParams.rightToRight = R.id.qy_banner_view;
                    closeParams.bottomToBottom = R.id.qy_banner_view;
                    closeParams.rightMargin = DimensionUtils.dpToPx(getContext(), 10);
                    addView(closeButton, closeParams);
                }

                // Width 0 here leaves the constraints to size the button, and only its right side
                // is anchored, to the close icon or to the banner edge.
                downloadParams = new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                downloadParams.topToBottom = R.id.qy_banner_core;
                downloadParams.bottomToBottom = R.id.qy_banner_view;
                if (showCloseButton) {
                    downloadParams.rightToLeft = R.id.qy_banner_close_icon;
                } else {
                    downloadParams.rightToRight = R.id.qy_banner_view;
                }
                downloadParams.rightMargin = DimensionUtils.dpToPx(getContext(), 10);
                addDownloadButton();
                break;
            // Ordinal 5 builds a vertical stack: a rounded image, a title of up to two lines, a
            // source label, a large download button and optional developer info under it.
            case 5:
                initDeveloperInfo();

                imageParams = new ConstraintLayout.LayoutParams(0, 0);
                imageParams.topToTop = R.id.qy_banner_view;
                imageParams.leftToLeft = R.id.qy_banner_view;
                imageParams.rightToRight = R.id.qy_banner_view;
                imageParams.bottomToTop = R.id.qy_banner_title;
                // The packed chain with a vertical bias of 0 keeps the image and the views chained
                // under it together at the top instead of spreading them over the height.
                imageParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
                imageParams.verticalBias = 0.0F;
                imageParams.dimensionRatio = getImageRatio();
                DimensionUtils.setRoundCorner(coreView, 8);
                addView(coreView, imageParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimensionUtils.getScaledTextSize(getContext(), 16));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setMaxLines(2);
                // INVISIBLE rather than GONE keeps the title's space when it is empty, so the
                // label and button below do not move up.
                titleView.setVisibility(TextUtils.isEmpty(title) ? INVISIBLE : VISIBLE);
                titleParams = new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                titleParams.topToBottom = R.id.qy_banner_core;
                titleParams.bottomToTop = R.id.qy_ad_badge_text;
                titleParams.leftToLeft = R.id.qy_banner_core;
                titleParams.rightToRight = R.id.qy_banner_core;
                titleParams.topMargin = DimensionUtils.dpToPx(getContext(), 8);
                addView(titleView, titleParams);

                TextView sourceBadgeView = new TextView(getContext());
                // The label is the ad source name followed by the fixed label text, with no
                // separator between them.
                sourceBadgeView.setText(this.adData.getAdSourceName() + "广告");
                sourceBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimensionUtils.getScaledTextSize(getContext(), 14));
                sourceBadgeView.setId(R.id.qy_ad_badge_text);
                sourceBadgeView.setTextColor(0xAAFFFFFF);
                sourceBadgeView.getPaint().setFakeBoldText(true);
                Constraints.LayoutParams sourceBadgeParams = new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                sourceBadgeParams.topToBottom = R.id.qy_banner_title;
                sourceBadgeParams.bottomToTop = R.id.qy_banner_download_btn;
                sourceBadgeParams.rightToRight = R.id.qy_banner_core;
                sourceBadgeParams.leftToLeft = R.id.qy_banner_core;
                sourceBadgeParams.topMargin = DimensionUtils.dpToPx(getContext(), 2);
                addView(sourceBadgeView, sourceBadgeParams);

                // This layout creates no button row at all for an UNKNOWN download type, so the
                // developer info is not shown either in that case.
                if (!DownloadType.UNKNOWN.equals(downloadType)) {
                    if (developerInfoView != null) {
                        Constraints.LayoutParams developerInfoParams = new Constraints.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                        developerInfoParams.topToBottom = R.id.qy_banner_download_btn;
                        developerInfoParams.leftToLeft = R.id.qy_banner_core;
                        developerInfoParams.rightToRight = R.id.qy_banner_core;
                        developerInfoParams.bottomToBottom = R.id.qy_banner_view;
                        developerInfoParams.topMargin = 8;
                        developerInfoParams.bottomMargin = 8;
                        addView(developerInfoView, developerInfoParams);
                    }
                    downloadParams = new Constraints.LayoutParams(DimensionUtils.dpToPx(getContext(), 198), DimensionUtils.dpToPx(getContext(), 49));
                    downloadParams.topToBottom = R.id.qy_ad_badge_text;
                    // When developer info exists, the button's bottom chains to the top of that
                    // view; otherwise it is pinned to the banner bottom.
                    if (this.adData.hasDeveloperInfo()) {
                        downloadParams.bottomToTop = R.id.qy_card_app_developer_info;
                    } else {
                        downloadParams.bottomToBottom = R.id.qy_banner_view;
                    }
                    downloadParams.startToStart = R.id.qy_banner_core;
                    downloadParams.endToEnd = R.id.qy_banner_core;
                    downloadParams.topMargin = DimensionUtils.dpToPx(getContext(), 30);
                    if (downloadButton != null) {
                        // Half the pixel height gives fully rounded ends; at a density of 2.0 the
                        // 49dp height is 98px, so the radius is 49px. Integer division drops any
                        // half pixel on odd heights.
                        downloadButton.setCornerRadius(DimensionUtils.dpToPx(getContext(), 49) / 2);
                        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        addView(downloadButton, downloadParams);
                    }
                }
                break;
            // Ordinal 4 uses a full-image layout like the default for the banner_pic creative
            // type, and a horizontal strip for any other creative type.
            case 4:
                if (TextUtils.equals("banner_pic", this.adData.getCreativeType())) {
                    imageParams = new Constraints.LayoutParams(0, 0);
                    imageParams.topToTop = R.id.qy_banner_view;
                    imageParams.leftToLeft = R.id.qy_banner_view;
                    imageParams.rightToRight = R.id.qy_banner_view;
                    imageParams.bottomToBottom = R.id.qy_banner_view;
                    imageParams.dimensionRatio = getImageRatio();
                    addView(coreView, imageParams);

                    badgeParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    badgeParams.topToTop = R.id.qy_banner_core;
                    badgeParams.leftToLeft = R.id.qy_banner_core;
                    badgeParams.topMargin = DimensionUtils.dpToPx(getContext(), 5);
                    badgeParams.leftMargin = DimensionUtils.dpToPx(getContext(), 5);
                    addView(badgeView, badgeParams);

                    if (showCloseButton) {
                        closeParams = new Constraints.LayoutParams(DimensionUtils.dpToPx(getContext(), 15), DimensionUtils.dpToPx(getContext(), 15));
                        closeParams.rightToRight = R.id.qy_banner_core;
                        closeParams.topToTop = R.id.qy_banner_core;
                        closeParams.rightMargin = DimensionUtils.dpToPx(getContext(), 5);
                        closeParams.topMargin = DimensionUtils.dpToPx(getContext(), 5);
                        addView(closeButton, closeParams);
                    }

                    if (DownloadType.DIRECT_DOWNLOAD.equals(downloadType)) {
                        downloadButton.setVisibility(View.GONE);
                        addView(downloadButton);
                    }
                } else {
                    // The non-picture strip puts a fixed 100 by 50dp image at the left, a 70 by
                    // 36dp button at the right and the title between them, with a shared 5dp
                    // margin.
                    int margin = DimensionUtils.dpToPx(getContext(), 5);

                    titleView = new TextView(getContext());
                    titleView.setId(R.id.qy_banner_title);
                    titleView.setText(title);
                    titleView.setTextColor(Color.BLACK);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimensionUtils.getScaledTextSize(getContext(), 14));
                    titleView.getPaint().setFakeBoldText(true);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    // setLines(2) always reserves two lines of height, even for a one-line or
                    // hidden title, so the row height stays stable.
                    titleView.setLines(2);
                    titleView.setVisibility(TextUtils.isEmpty(title) ? INVISIBLE : VISIBLE);
                    imageParams = new Constraints.LayoutParams(
                            DimensionUtils.dpToPx(getContext(), 100), DimensionUtils.dpToPx(getContext(), 50)
                    );
                    imageParams.bottomToBottom = R.id.qy_banner_view;
                    imageParams.topToTop = R.id.qy_banner_view;
                    imageParams.startToStart = R.id.qy_banner_view;
                    imageParams.leftMargin = margin;
                    imageParams.bottomMargin = margin;
                    imageParams.topMargin = margin;
                    addView(coreView, imageParams);

                    downloadParams = new Constraints.LayoutParams(
                            DimensionUtils.dpToPx(getContext(), 70), DimensionUtils.dpToPx(getContext(), 36)
                    );
                    downloadParams.topToTop = R.id.qy_banner_view;
                    downloadParams.bottomToBottom = R.id.qy_banner_view;
                    downloadParams.endToEnd = R.id.qy_banner_view;
                    downloadParams.startToEnd = R.id.qy_banner_title;
                    downloadParams.topMargin = margin;
                    downloadParams.bottomMargin = margin;
                    downloadParams.leftMargin = margin;
                    downloadParams.rightMargin = DimensionUtils.dpToPx(getContext(), 18);
                    // The button is added before the title, and the title's end is then
                    // constrained to the button's id. The title keeps only the width left between
                    // the image and the button.
                    addDownloadButton();

                    titleParams = new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    titleParams.bottomToBottom = R.id.qy_banner_view;
                    titleParams.topToTop = R.id.qy_banner_view;
                    titleParams.startToEnd = R.id.qy_banner_core;
                    titleParams.endToStart = R.id.qy_banner_download_btn;
                    titleParams.rightMargin = margin;
                    titleParams.leftMargin = margin;
                    titleParams.topMargin = margin;
                    titleParams.bottomMargin = margin;
                    addView(titleView, titleParams);

                    badgeParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    badgeParams.bottomToBottom = R.id.qy_banner_view;
                    badgeParams.startToStart = R.id.qy_banner_view;
                    addView(badgeView, badgeParams);

                    if (showCloseButton) {
                        closeParams = new Constraints.LayoutParams(DimensionUtils.dpToPx(getContext(), 15), DimensionUtils.dpToPx(getContext(), 15));
                        closeParams.rightToRight = R.id.qy_banner_view;
                        closeParams.topToTop = R.id.qy_banner_view;
                        closeParams.rightMargin = margin;
                        closeParams.topMargin = margin;
                        addView(closeButton, closeParams);
                    }
                }
                break;
            // Ordinal 1 fills the banner with the image and overlays a white single-line title
            // along its bottom. The 60dp right margin keeps the title text clear of the right
            // edge.
            case 1:
                imageParams = new Constraints.LayoutParams(0, 0);
                imageParams.topToTop = R.id.qy_banner_view;
                imageParams.leftToLeft = R.id.qy_banner_view;
                imageParams.rightToRight = R.id.qy_banner_view;
                imageParams.bottomToBottom = R.id.qy_banner_view;
                imageParams.dimensionRatio = getImageRatio();
                addView(coreView, imageParams);

                titleView = new TextView(getContext());
                titleView.setId(R.id.qy_banner_title);
                titleView.setText(title);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimensionUtils.getScaledTextSize(getContext(), 16));
                titleView.getPaint().setFakeBoldText(true);
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleParams = new Constraints.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                titleParams.leftToLeft = R.id.qy_banner_core;
                titleParams.rightToRight = R.id.qy_banner_core;
                titleParams.bottomToBottom = R.id.qy_banner_core;
                titleParams.leftMargin = DimensionUtils.dpToPx(getContext(), 12);
                titleParams.rightMargin = DimensionUtils.dpToPx(getContext(), 60);
                titleParams.bottomMargin = DimensionUtils.dpToPx(getContext(), 7);
                addView(titleView, titleParams);

                badgeParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                badgeParams.leftToLeft = R.id.qy_banner_core;
                badgeParams.topToTop = R.id.qy_banner_core;
                badgeParams.topMargin = DimensionUtils.dpToPx(getContext(), 3);
                badgeParams.leftMargin = DimensionUtils.dpToPx(getContext(), 5);
                addView(badgeView, badgeParams);

                if (showCloseButton) {
                    closeParams = new Constraints.LayoutParams(DimensionUtils.dpToPx(getContext(), 15), DimensionUtils.dpToPx(getContext(), 15));
                    closeParams.rightToRight = R.id.qy_banner_core;
                    closeParams.topToTop = R.id.qy_banner_core;
                    closeParams.topMargin = DimensionUtils.dpToPx(getContext(), 5);
                    closeParams.rightMargin = DimensionUtils.dpToPx(getContext(), 5);
                    addView(closeButton, closeParams);
                }
                if (DownloadType.DIRECT_DOWNLOAD.equals(downloadType)) {
                    downloadButton.setVisibility(View.GONE);
                    addView(downloadButton);
                }
                break;
        }
        // Tapping anywhere on the banner counts as a click unless the ad uses custom click.
        if (!this.adData.useCustomClick()) {
            setOnClickListener(this);
        }
    }

    /**
     * A no-op before binding or when no button was created, for example with an UNKNOWN download
     * type.
     */
    void setDownloadStatus(int status, int percentage) {
        if (downloadButton == null) {
            return;
        }

        downloadButton.updateStatus(status);
        // the progress is only passed on in status 1
        if (status == 1) {
            downloadButton.updateProgress(percentage);
        }
    }

    /**
     * Takes effect only if called before bindAd, since the layout code reads the flag while adding
     * views.
     */
    public void setShowCloseButton(boolean isShow) {
        showCloseButton = isShow;
    }

    /**
     * Adds the button with whatever downloadParams the current layout branch has just filled in,
     * so each caller must set those parameters first. Does nothing for an UNKNOWN type or a null
     * button.
     */
    private void addDownloadButton() {
        if (DownloadType.UNKNOWN.equals(downloadType)) {
            return;
        }
        if (downloadButton != null) {
            addView(downloadButton, downloadParams);
        }
    }

    /**
     * Stored weakly; the caller must keep its own strong reference, or later events are dropped.
     */
    public void setListener(BannerEventListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Default click type for any view other than the download button and close icon; subclasses
     * may return a different type.
     */
    protected ClickType getClickType(View v) {
        return ClickType.GRAPHIC;
    }

    /**
     * Drops the event quietly when no listener was set or the listener has been collected.
     */
    protected void notifyClick(AdEvent event) {
        if (listenerRef == null) {
            return;
        }

        BannerEventListener listener = listenerRef.get();
        if (listener == null) {
            return;
        }

        listener.onAdEvent(event);
    }

    /**
     * Called by the core image view, which this banner registered in initCoreImage, and relays its
     * status to the listener under the same null checks as notifyClick.
     */
    @Override
    public void onStatusChanged(Integer status) {
        if (listenerRef != null) {
            BannerEventListener listener = listenerRef.get();
            if (listener != null) {
                listener.onStatusChanged(status);
            }
        }
    }
}
