/*
 * Builds a splash unlock overlay: it inflates a layout, puts a SlideContentView first in the
 * container with a click banner after it, and sends this view's touches through a GestureDetector.
 * An upward fling that starts below a chosen start line and travels farther than the threshold
 * calls the params callback's onSlideUnlock. A single tap either calls that same callback (when
 * bannerCanClick is set) or goes to the listener saved by setOnClickListener, if the tap falls
 * inside the banner. Only the SlideParams constructor builds the views; the Context constructor
 * leaves params and the detector null, so touches fall back to FrameLayout handling.
 */
package com.elravo.adn.extend.view.slideunlock;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.adn.base.utils.DimensionUtils;
import com.elravo.adn.base.utils.ScreenUtils;
import com.elravo.adn.extend.ExtendBaseCreateParams;
import com.elravo.sdk.util.ResourceUtils;

/**
 * @ClassName: SlideUnlockView
 * @Description: 手势滑动解锁布局
 */

public class SlideUnlockView extends FrameLayout {
    public static final String TAG = "e";

    private LinearLayout bannerLayout;
    private LinearLayout containerLayout;

    private SlideParams params;
    private GestureDetector gestureDetector;

    // 滑动距离
    protected float slideDistance;

    /**
     * Kept here instead of being passed to super, so the listener runs only from a tap that lands
     * inside the banner; it receives bannerLayout, not this view.
     */
    private OnClickListener clickListener;

    /**
     * Threshold in dp, used when params.slideThreshold is zero or negative.
     */
    private float defaultSlideDistance = 50;

    public SlideUnlockView(Context context) {
        super(context);
    }

    public SlideUnlockView(SlideParams builder) {
        super(builder.context);
        this.params = builder;
        initViews();
    }

    private void initViews() {
        // Attaching to this view (third argument true) makes the inflated container findable
        // through findViewById right after.
        LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId("noah_adn_splash_slide_with_btn_unlock_layout"), this, true);

        SlideContentView slideContentView = new SlideContentView(params);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        LinearLayout containerLayout = findViewById(ResourceUtils.getId("noah_container"));
        // Index 0 puts the content view ahead of the banner, which addClickBanner appends later.
        containerLayout.addView(slideContentView, 0, params);

        addClickBanner();

        int marginTopToImage = ScreenUtils.dp2px(getContext(), 22);
        int paddingBottom;
        // Full-screen splashes get 74dp of bottom padding instead of 30dp, so the banner sits
        // higher off the bottom edge.
        if (this.params.isFullScreen) {
            paddingBottom = ScreenUtils.dp2px(getContext(), 74);
        } else {
            paddingBottom = ScreenUtils.dp2px(getContext(), 30);
        }

        // This field must be set before any fling arrives, because getSlideStartYByCd reads its
        // top position.
        this.containerLayout = findViewById(ResourceUtils.getId("noah_container"));
        this.containerLayout.setPadding(0, marginTopToImage, 0, paddingBottom);

        initGestureDetector();
    }

    private void addClickBanner() {

        String bannerText = this.params.bannerText;

        bannerLayout = new LinearLayout(getContext());
        bannerLayout.setBackgroundResource(ResourceUtils.getDrawableId("noah_splash_click_banner"));
        bannerLayout.setPadding(DimensionUtils.dp2px(getContext(), 20), 0, DimensionUtils.dp2px(getContext(), 14), 0);
        bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
        bannerLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        textView.setPadding(0, 0, 0, DimensionUtils.dp2px(getContext(), 1));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        if (TextUtils.isEmpty(bannerText)) {
            // Fallback text used when bannerText is null or empty.
            textView.setText("上滑或点击按钮了解更多内容");
        } else {
            textView.setText(bannerText);
        }
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        bannerLayout.addView(textView, textLayoutParams);

        // The banner is 56dp tall and spans the container width minus 34dp margins on each side.
        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtils.dp2px(getContext(), 56));
        bannerLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerLayoutParams.topMargin = ScreenUtils.dp2px(this.params.context, 16);
        bannerLayoutParams.leftMargin = ScreenUtils.dp2px(this.params.context, 34);
        bannerLayoutParams.rightMargin = ScreenUtils.dp2px(this.params.context, 34);

        LinearLayout containerLayout = findViewById(ResourceUtils.getId("noah_container"));
        containerLayout.addView(bannerLayout, bannerLayoutParams);
    }

    /**
     * The tag is copied onto the banner because the click listener receives bannerLayout, so it
     * can read the same tag as this view.
     */
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);

        if (bannerLayout != null) {
            bannerLayout.setTag(tag);
        }
    }

    protected void initGestureDetector() {
        // The threshold is converted from dp to pixels once. For example, slideThreshold 0 falls
        // back to 50dp, which is 150px at density 3.
        if (params.slideThreshold > 0) {
            slideDistance = ScreenUtils.dp2px(params.context, params.slideThreshold);
        } else {
            slideDistance = ScreenUtils.dp2px(params.context, defaultSlideDistance);
        }

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the down event, so the detector keeps getting the moves
                // and the up that it needs to report taps and flings.
                return true;
            }


            @Override
            public void onShowPress(MotionEvent e) {
            }


            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // When the whole area counts as a button, any tap unlocks and the banner hit test
                // is skipped.
                if (SlideUnlockView.this.params.bannerCanClick && SlideUnlockView.this.params.callback != null) {
                    SlideUnlockView.this.params.callback.onSlideUnlock();
                } else {
                    if (bannerLayout != null && clickListener != null) {
                        int[] location = new int[2];
                        bannerLayout.getLocationOnScreen(location);
                        int left = location[0];
                        int top = location[1];


                        // Raw screen coordinates are tested against the banner's on-screen box
                        // with strict comparisons, so a tap exactly on an edge pixel is ignored.
                        if (e.getRawX() > left && e.getRawX() < (left + bannerLayout.getWidth()) && e.getRawY() > top && e.getRawY() < (top + bannerLayout.getHeight())) {
                            clickListener.onClick(bannerLayout);
                            return false;
                        }
                    }
                }

                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // e1.getY() is relative to this view, so a fling that starts above the start line
                // (for example y 150 with the line at 200) never unlocks.
                if (e1.getY() < getSlideStartYByCd()) {
                    return false;
                }

                // 上滑距离
                float distance = e1.getY() - e2.getY();

                if (distance > slideDistance) {
                    Log.d(TAG, "上滑 " + distance);

                    if (SlideUnlockView.this.params.callback != null) {
                        SlideUnlockView.this.params.callback.onSlideUnlock();
                    }
                    return true;
                }

                return false;

            }
        });

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result becomes the touch result; it is null only after the Context
        // constructor, which never calls initViews.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;

    }

    /**
     * Creation parameters for this view: the inherited fields (context, callback, thresholds,
     * flags) plus optional banner text.
     */
    public static class SlideParams extends ExtendBaseCreateParams {
        public String bannerText;
    }


    /**
     * Chooses the y position, in this view's coordinates, below which a fling may start. With a
     * container top of 400, "2" gives 0 (whole view), "1" gives 200, and any other value gives
     * 400.
     */
    private int getSlideStartYByCd() {

        switch (params.verticalSlideArea) {
            case "2":
                return 0;
            case "1":
                return containerLayout.getTop() / 2;
            default:
                return containerLayout.getTop();
        }
    }
}
