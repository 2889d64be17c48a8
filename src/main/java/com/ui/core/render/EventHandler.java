package com.ui.core.render;

import android.view.View;

import java.util.Map;

/**
 * 控件事件的接收方。
 */
public interface EventHandler {

    void dispatchEvent(View source, Map<String, String> event);
}
