package com.ui.view;

import android.view.ViewGroup;

import com.ui.core.render.RenderContext;

import org.xmlpull.v1.XmlPullParser;

/**
 * 控件基类：由 XML 节点构建，按 x/y 摆放子控件，大小由 width/height 或 setSize 决定。
 */
public abstract class WidgetView extends ViewGroup {
    protected RenderContext context;
    protected String name;
    private int x;
    private int y;
    private int width;
    private int height;

    public WidgetView(RenderContext context) {
        super(context.getContext());
        this.context = context;
        setWillNotDraw(false);
    }

    public abstract boolean inflate(XmlPullParser parser, String parent_name);

    protected void parseAttributes(XmlPullParser parser) {
        name = parser.getAttributeValue(null, "name");
        x = intAttribute(parser, "x");
        y = intAttribute(parser, "y");
        setSize(intAttribute(parser, "width"), intAttribute(parser, "height"));
    }

    private static int intAttribute(XmlPullParser parser, String attr) {
        String s = parser.getAttributeValue(null, attr);
        return s == null ? 0 : Integer.parseInt(s);
    }

    /** 登记名字，并构建子节点直到本节点结束 */
    protected boolean inflateBase(XmlPullParser parser, String parent_name) {
        try {
            context.register(name, this);
            int depth = parser.getDepth();
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                    && !(type == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (type == XmlPullParser.START_TAG) {
                    WidgetView child = context.createView(parser.getName());
                    if (child == null || !child.inflate(parser, name)) {
                        return false;
                    }
                    addView(child);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
        requestLayout();
        invalidate();
    }

    public void setClickable(String value) {
    }

    public void setProperty(String prop, float value) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            WidgetView child = (WidgetView) getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(child.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(child.height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            WidgetView child = (WidgetView) getChildAt(i);
            child.layout(child.x, child.y, child.x + child.getMeasuredWidth(), child.y + child.getMeasuredHeight());
        }
    }
}
