package com.norvabex.sspsdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.tracking.url.AdData;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdBannerViewTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void eachStyleLaysOutTheAdsTitleIconAndButton() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdData ad = new AdData(new JSONObject().put("title", "夏日清凉").put("buttonTitle", "查看详情")
                .put("appIcon", "http://127.0.0.1/icon.png").put("imageUrl", "http://127.0.0.1/image.png")
                .put("appName", "某某公司").put("developerInfo", "开发者：某某公司").put("downloadType", "DEFAULT"));
        for (QyBannerStyle style : QyBannerStyle.values()) {
            AdBannerView view = new AdBannerView(activity);
            view.bindAd(ad, false, style);
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            String s = style.name();

            shown(s, view, view.findViewById(R.id.qy_banner_core));
            TextView title = view.findViewById(R.id.qy_banner_title);
            if (style == QyBannerStyle.QYBANNER_IMAGE) {
                assertNull(s, title);
            } else {
                assertEquals(s, "夏日清凉", title.getText().toString());
                shown(s, view, title);
            }
            QYNiceImageView icon = view.findViewById(R.id.qy_banner_icon);
            if (style == QyBannerStyle.QYBANNER_ICON) {
                assertEquals("http://127.0.0.1/icon.png", icon.getUrl());
                shown(s, view, icon);
                assertEquals(36, icon.getWidth());
                assertTrue(icon.getRight() <= title.getLeft());
            } else {
                assertNull(s, icon);
            }
            TextView button = view.findViewById(R.id.qy_banner_download_btn);
            if (style.ordinal() >= 2) {
                assertEquals(s, "查看详情", button.getText().toString());
                shown(s, view, button);
            } else {
                assertNull(s, button);
            }
            // every constraint names the banner or one of its views (style 5: the developer info)
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                if (child instanceof Guideline) {
                    continue;
                }
                ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) child.getLayoutParams();
                for (int id : new int[] {p.topToTop, p.topToBottom, p.bottomToTop, p.bottomToBottom, p.leftToLeft,
                        p.leftToRight, p.rightToLeft, p.rightToRight, p.startToStart, p.startToEnd, p.endToStart, p.endToEnd}) {
                    assertTrue(s + " constraint to a missing id", id == ConstraintLayout.LayoutParams.UNSET
                            || id == view.getId() || view.findViewById(id) != null);
                }
            }
        }
    }

    private static void shown(String style, View banner, View v) {
        assertNotNull(style, v);
        assertEquals(style, View.VISIBLE, v.getVisibility());
        assertTrue(style + " laid out", v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(style + " inside the banner", v.getLeft() >= 0 && v.getTop() >= 0
                && v.getRight() <= banner.getWidth() && v.getBottom() <= banner.getHeight());
    }
}
