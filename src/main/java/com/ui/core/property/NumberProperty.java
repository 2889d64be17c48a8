package com.ui.core.property;

import com.ui.core.render.RenderContext;
import com.ui.view.WidgetView;

/**
 * 数值属性：由 XML 中的值给出，绑定后把值设到控件上；控件可改其值。
 */
public class NumberProperty {
    private final String name;
    private float value;

    public NumberProperty(RenderContext context, String name, String expr, float defaultValue, Object owner, boolean animated) {
        this.name = name;
        this.value = expr == null ? defaultValue : Float.parseFloat(expr);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void bind(WidgetView view) {
        view.setProperty(name, value);
    }
}
