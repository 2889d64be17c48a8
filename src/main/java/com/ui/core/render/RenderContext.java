package com.ui.core.render;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;

import com.ui.core.image.BitmapSource;
import com.ui.view.BoundedView;
import com.ui.view.FrameView;
import com.ui.view.NumberView;
import com.ui.view.WidgetView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 渲染上下文：控件的名字表、图片目录和事件接收方。
 */
public class RenderContext {
    private final Context context;
    private final File imageDir;
    private final Map<String, View> views = new HashMap<>();
    public EventHandler eventHandler;

    public RenderContext(Context context, File imageDir) {
        this.context = context;
        this.imageDir = imageDir;
    }

    public Context getContext() {
        return context;
    }

    /** XML 节点名对应的控件 */
    public WidgetView createView(String tag) {
        if ("frame".equals(tag)) {
            return new FrameView(this);
        } else if ("number".equals(tag)) {
            return new NumberView(this);
        }
        return null;
    }

    public void register(String name, View view) {
        if (name != null) {
            views.put(name, view);
        }
    }

    public View findView(String name) {
        return views.get(name);
    }

    public Rect getBounds(WidgetView view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    public Rect getBounds(BoundedView view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** 从图片目录加载；文件不存在时抛出异常 */
    public BitmapSource loadBitmap(String path, WidgetView owner, int flags) {
        File file = new File(imageDir, path);
        if (!file.isFile()) {
            throw new IllegalArgumentException("no image " + file);
        }
        return new BitmapSource(BitmapFactory.decodeFile(file.getPath()));
    }
}
