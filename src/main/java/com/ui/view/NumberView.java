/*
 * Displays an integer by drawing one bitmap per decimal digit side by side, using ten digit images
 * loaded from a path derived from the src attribute. The value lives in a bound NumberProperty;
 * setting it through setProperty resizes the view to fit the digits, and draw lays them out left
 * to right, with an alpha paint when one has been set.
 */
package com.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import com.ui.core.image.BitmapSource;
import com.ui.core.render.RenderContext;
import com.ui.core.property.NumberProperty;

import org.xmlpull.v1.XmlPullParser;

public class NumberView extends WidgetView {
    /**
     * Indexed by digit value 0 to 9; entries after a failed load stay null.
     */
    private BitmapSource[] digits = new BitmapSource[10];
    private NumberProperty number;
    private String prefix;
    private String extension;
    private Paint paint = null;
    public NumberView(RenderContext context) {
        super(context);
    }

    private void measureDigits() {
        try {
            // The value is truncated to an int and its sign dropped, so -305.7 becomes "305"; each
            // character then indexes digits by its offset from '0'.
            String text = ("" + (int)number.getValue()).replace("-", "");
            int totalWidth = 0;
            int totalHeight = 0;
            int i = 0;
            while(i < text.length()) {
                BitmapSource bmp = digits[text.charAt(i) - '0'];
                totalWidth += bmp.getWidth();
                // Width is the sum of digit widths and height the tallest digit; for "305" with 20
                // px wide, 30 px tall images this gives 60 by 30.
                if(totalHeight < bmp.getHeight()) {
                    totalHeight = bmp.getHeight();
                }
                i++;
            }
            setSize(totalWidth, totalHeight);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    public void draw(Canvas canvas) {
        try {
            String text = ("" + (int)number.getValue()).replace("-", "");
            int x = 0;
            int i = 0;
            while(i < text.length()) {
                BitmapSource bmp = digits[text.charAt(i) - '0'];
                Bitmap bitmap = bmp.getBitmap();
                // A digit whose bitmap is not ready is skipped without advancing x, so the
                // following digits shift left into its place.
                if(bitmap != null) {
                    canvas.drawBitmap(bitmap, x, 0, paint);
                    x += bitmap.getWidth();
                }
                i++;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean onSetAlpha(int alpha) {
        // On API 19 and below, returning false leaves alpha to the framework; above it, alpha is
        // applied through the paint used in draw.
        if(Build.VERSION.SDK_INT <= 19) return false;
        if(paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        if(alpha < 0) alpha = 0;
        if(alpha > 255) alpha = 255;
        paint.setAlpha(alpha);
        return true;
    }
    @Override
    public void setProperty(String prop, float value) {
        if(prop.equals("number")) {
            number.setValue(value);
            measureDigits();
        } else {
            super.setProperty(prop, value);
        }
    }
    public boolean inflate(XmlPullParser parser, String parent_name) {
        parseAttributes(parser);
        try {
            String fullPath = parser.getAttributeValue(null, "src");
            // Splits at the last dot: "img/num.png" gives prefix "img/num" and extension ".png",
            // so digit 7 loads "img/num_7.png". A path with no dot makes substring throw, leaving
            // number null.
            int pos = fullPath.lastIndexOf('.');
            prefix = fullPath.substring(0, pos);
            extension = fullPath.substring(pos);
            number = new NumberProperty(context, "number", parser.getAttributeValue(null, "number"), 0, null, false);
            // digit images are named <prefix>_<digit><extension>; loading stops at the first failure
            try {
                int i = 0;
                while(i < 10) {
                    digits[i] = context.loadBitmap(prefix + "_" + i + extension, this, 3);
                    i++;
                }
            } catch(Exception e) {

            }
            // Reached even when a digit failed to load, since that inner exception is swallowed.
            number.bind(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Runs even if the block above failed, so the result reflects only inflateBase.
        return inflateBase(parser, parent_name);

    }
}
