package com.elravo.sdk.business.render.template;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elravo.NoahTesting;
import com.elravo.api.NativeAd;
import com.elravo.api.NoahSdkTest;
import com.elravo.build.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TemplateRenderTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void aFeedAdsViewIsTheTemplateWithItsTitleAndRelaysShowClickAndClose() throws Exception {
        NoahTesting.initSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<NativeAd> loaded = new ArrayList<>();
        List<String> events = new ArrayList<>();
        NativeAd.getAd(activity, "noah_feed", new NoahSdkTest.NativeListener() {
            public void onAdLoaded(List<NativeAd> ads) { loaded.addAll(ads); }
            public void onAdShown(NativeAd ad) { events.add("shown"); }
            public void onAdClicked(NativeAd ad) { events.add("clicked"); }
            public void onAdClosed(NativeAd ad) { events.add("closed"); }
        });
        NoahTesting.await(() -> !loaded.isEmpty());
        View view = loaded.get(0).getView(activity);
        assertEquals("方块消消乐 赞助正版章节", ((TextView) view.findViewById(R.id.noah_native_title)).getText().toString());
        assertEquals("广告来源: 汇川", ((TextView) view.findViewById(R.id.noah_native_source)).getText().toString());
        activity.setContentView(view);
        view.findViewById(R.id.noah_native_cta).performClick();
        NoahTesting.await(() -> events.size() == 2);
        assertEquals(List.of("shown", "clicked"), events);
        NoahTesting.await(() -> !NoahTesting.received("/noah/track/click", "hc-101").isEmpty());
        view.findViewById(R.id.noah_native_close).performClick();
        NoahTesting.await(() -> events.contains("closed"));
        NoahTesting.await(() -> !NoahTesting.received("/noah/feedback", "ad_id=hc-101").isEmpty());
    }
}
