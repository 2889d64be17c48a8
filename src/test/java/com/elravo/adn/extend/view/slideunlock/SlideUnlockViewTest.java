package com.elravo.adn.extend.view.slideunlock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elravo.NoahTesting;
import com.elravo.api.NoahSdkTest;
import com.elravo.api.SplashAd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SlideUnlockViewTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void aSwipeUpOnTheSplashUnlocksItAsAClick() throws Exception {
        NoahTesting.initSdk();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        SplashAd[] ad = new SplashAd[1];
        List<String> events = new ArrayList<>();
        SplashAd.getAd(activity, null, "noah_splash", new NoahSdkTest.SplashListener() {
            public void onAdLoaded(SplashAd a) { ad[0] = a; }
            public void onAdShown(SplashAd a) { events.add("shown"); }
            public void onAdClicked(SplashAd a) { events.add("clicked"); }
        });
        NoahTesting.await(() -> ad[0] != null);
        ad[0].showSplashAd(container);
        ShadowLooper.idleMainLooper();
        SlideUnlockView slide = find(container);
        int bottom = slide.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, bottom - 100, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, bottom - 200, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, bottom - 300, 0));
        NoahTesting.await(() -> events.size() == 2);
        assertEquals(List.of("shown", "clicked"), events);
    }

    private static SlideUnlockView find(View view) {
        if (view instanceof SlideUnlockView) {
            return (SlideUnlockView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SlideUnlockView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
