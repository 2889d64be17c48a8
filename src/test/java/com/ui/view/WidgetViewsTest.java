package com.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;

import com.ui.core.render.RenderContext;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetViewsTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, Color.WHITE, Color.GRAY, Color.DKGRAY, Color.LTGRAY};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static XmlPullParser node(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        parser.nextTag();
        return parser;
    }

    /** digit_i.png is (i + 2) pixels wide, 10 high, in its own colour */
    private RenderContext contextWithDigits() throws Exception {
        File dir = folder.getRoot();
        for (int i = 0; i < 10; i++) {
            Bitmap digit = Bitmap.createBitmap(i + 2, 10, Bitmap.Config.ARGB_8888);
            digit.eraseColor(COLORS[i]);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "digit_" + i + ".png"))) {
                digit.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return new RenderContext(activity, dir);
    }

    @Test
    public void numberViewIsSizedToItsDigitsAndDrawsThemInOrder() throws Exception {
        NumberView view = new NumberView(contextWithDigits());
        assertTrue(view.inflate(node("<number name=\"score\" src=\"digit.png\" number=\"305\"/>"), null));
        view.measure(0, 0);
        assertEquals(5 + 2 + 7, view.getMeasuredWidth());
        assertEquals(10, view.getMeasuredHeight());

        Bitmap out = Bitmap.createBitmap(14, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        assertEquals(COLORS[3], out.getPixel(0, 5));
        assertEquals(COLORS[3], out.getPixel(4, 5));
        assertEquals(COLORS[0], out.getPixel(5, 5));
        assertEquals(COLORS[5], out.getPixel(7, 5));
        assertEquals(COLORS[5], out.getPixel(13, 5));
    }

    /** README's views example: the score on screen changes from 305 to 42 */
    @Test
    public void numberViewOnScreenDrawsANewNumber() throws Exception {
        RenderContext ctx = contextWithDigits();
        FrameView root = new FrameView(ctx);
        root.inflate(node("<frame name=\"root\" width=\"200\" height=\"80\" bg=\"#202040\">"
                + "<number name=\"score\" x=\"10\" y=\"10\" src=\"digit.png\" number=\"305\"/></frame>"), null);
        activity.setContentView(root);
        NumberView score = (NumberView) ctx.findView("score");
        score.setProperty("number", 42);
        ShadowLooper.idleMainLooper();

        assertEquals(6 + 4, score.getWidth());
        Bitmap out = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        score.draw(new Canvas(out));
        assertEquals(COLORS[4], out.getPixel(5, 5));
        assertEquals(COLORS[2], out.getPixel(6, 5));
    }

    /** A negative score has no minus image: its digits are drawn */
    @Test
    public void numberViewDrawsTheDigitsOfANegativeNumber() throws Exception {
        NumberView view = new NumberView(contextWithDigits());
        assertTrue(view.inflate(node("<number name=\"score\" src=\"digit.png\" number=\"-42\"/>"), null));
        view.measure(0, 0);
        assertEquals(6 + 4, view.getMeasuredWidth());

        Bitmap out = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        assertEquals(COLORS[4], out.getPixel(5, 5));
        assertEquals(COLORS[2], out.getPixel(6, 5));
    }

    private static boolean touch(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void frameViewKeepsTouchesInsideTheJumpViewFromItsChildren() throws Exception {
        RenderContext context = new RenderContext(activity, folder.getRoot());
        List<Map<String, String>> events = new ArrayList<>();
        context.eventHandler = (source, event) -> events.add(event);
        FrameView root = new FrameView(context);
        assertTrue(root.inflate(node("<frame name=\"root\" width=\"100\" height=\"100\" viewlistener=\"1\">"
                + "<frame name=\"jump\" x=\"0\" y=\"60\" width=\"20\" height=\"20\"/>"
                + "<frame name=\"button\" x=\"50\" y=\"50\" width=\"30\" height=\"30\"/>"
                + "</frame>"), null));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        assertEquals(1, events.size());
        assertEquals("onGlobalLayout", events.get(0).get("type"));
        assertEquals("root", events.get(0).get("name"));

        List<String> touched = new ArrayList<>();
        for (String name : new String[]{"jump", "button"}) {
            context.findView(name).setOnTouchListener((v, e) -> touched.add(name));
        }
        assertFalse(touch(root, 10, 70));
        assertTrue(touched.isEmpty());
        assertTrue(touch(root, 60, 60));
        assertEquals(List.of("button"), touched);
    }
}
