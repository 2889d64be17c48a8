/*
 * A container widget, inflated from XML attributes, that can paint a background colour or bitmap
 * under its children. It can block touch input entirely, or only inside the bounds of the view
 * named "jump". It can also report a single global layout event to the context's event handler.
 * Attributes are read once in inflate, which sets up the listener and background before
 * inflateBase runs; touch and draw calls then use the resulting state. On detach it drops the
 * visibility listener and removes its children.
 */
package com.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import com.ui.core.render.RenderContext;
import com.ui.core.image.BitmapSource;

import org.xmlpull.v1.XmlPullParser;

public class FrameView extends WidgetView {
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Bounds of the "jump" view as captured on the last ACTION_DOWN; kept between events so the
     * rest of a gesture is tested against the same rectangle.
     */
    private Rect bounds = null;
    private boolean clickable = true;
    private BitmapSource background;
    private VisibilityListener visibilityListener;

    public FrameView(RenderContext context) {
        super(context);
    }
    /**
     * Returns null for views that are neither WidgetView nor BoundedView, including a null view,
     * since instanceof is false for null.
     */
    private Rect boundsOf(View v) {
        if(v instanceof WidgetView) {
            return context.getBounds((WidgetView)v);
        } else if (v instanceof BoundedView) {
            return context.getBounds((BoundedView)v);
        } else {
            return null;
        }
    }
    // touches inside the bounds of the "jump" view are not dispatched to the children
    private boolean isInsideTouched(MotionEvent event) {
        // Bounds are looked up only when a gesture starts; move and up events reuse the cached
        // rectangle, so a gesture that began outside is judged against the same area throughout.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            bounds = boundsOf(context.findView("jump"));
        }
        // With no jump view, or one of an unsupported type, bounds is null and every touch is
        // passed on.
        if(bounds != null) {
            boolean isInside = bounds.contains((int)event.getX(), (int)event.getY());
            return isInside;
        }
        return false;
    }
    private void registerLayoutListener(String s) {
        try{
            // Only the exact value "1" registers the listener; null, empty or any other value
            // leaves layoutListener null.
            if((!TextUtils.isEmpty(s)) && ("1".equals(s))) {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        try{
                            // When the context or its handler is missing, nothing is sent and the
                            // listener stays registered, so it tries again on the next layout
                            // pass.
                            if((context != null) && (context.eventHandler != null)) {
                                Map<String,String> map = new HashMap<String, String>();
                                if(!TextUtils.isEmpty(FrameView.this.name)) {
                                    map.put("name", FrameView.this.name);
                                }
                                map.put("type", "onGlobalLayout");
                                context.eventHandler.dispatchEvent(FrameView.this, map);
                                // Removing itself after the first successful dispatch makes the
                                // event fire once per registration.
                                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                                layoutListener = null;
                            }

                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false reports the touch as not handled, so neither this view nor its children
        // receive it.
        if(!clickable) return false;
        if(isInsideTouched(event)) return false;
        return super.dispatchTouchEvent(event);
    }
    public void draw(Canvas canvas) {
        if(background != null && background.getBitmap() != null) {
            // Painted at the top-left before super.draw so the view's own content and children
            // appear over the bitmap.
            canvas.drawBitmap(background.getBitmap(), 0, 0, null);
        }
        super.draw(canvas);
    }
    public boolean isClickable() {
        return clickable;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        visibilityListener = null;
        try {
            if(getChildCount() > 0) {
                // Any failure while clearing children is swallowed so the detach callback returns
                // normally.
                this.removeAllViews();
            }
        } catch(Throwable t) {

        }
    }

    public interface VisibilityListener {
        public void onFrameVisibilityChanged(View changedView, int visibility);
    }
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The listener gets this view's own visibility, not the visibility argument; when an
        // ancestor is hidden, changedView is that ancestor and vis may still be VISIBLE.
        int vis = this.getVisibility();
        if(visibilityListener != null) {
            visibilityListener.onFrameVisibilityChanged(changedView, vis);
        }

    }

    public void setFrameVisibilityChanged(VisibilityListener listener) {
        visibilityListener = listener;
    }

    @Override
    public void setClickable(String value) {
        // value must not be null; strings other than the three listed leave clickable unchanged,
        // and "toggle" flips it, so two toggles restore the original state.
        if(value.equals("true")) {
            this.clickable = true;
        } else if(value.equals("false")) {
            this.clickable = false;
        } else if(value.equals("toggle")) {
            this.clickable = !clickable;
        } else {
            return;
        }
    }

    public boolean inflate(XmlPullParser parser, String parent_name) {
        try {
            parseAttributes(parser);
            //try to add a global layout listener
            String s = parser.getAttributeValue(null, "viewlistener");
            registerLayoutListener(s);
            s = parser.getAttributeValue(null, "bg");
            if(s != null) {
                // A value starting with '#' is parsed as a colour such as "#FF0000"; anything else
                // is treated as a bitmap path. An empty value throws in charAt, which the catch
                // turns into a false return.
                if(s.charAt(0) == '#') {
                    this.setBackgroundColor(Color.parseColor(s));
                } else {
                    this.background = context.loadBitmap(s, this, 3);
                }
            }
            if(!inflateBase(parser, parent_name)) return false;
            return true;
        } catch (Exception e) {
            // Any exception from parsing, colour conversion or loading makes inflation report
            // failure.
            return false;
        }
    }
}
