package com.ui.view;

import android.content.Context;
import android.view.View;

/**
 * 非容器的有界视图，其区域由 RenderContext.getBounds 给出。
 */
public class BoundedView extends View {

    public BoundedView(Context context) {
        super(context);
    }
}
