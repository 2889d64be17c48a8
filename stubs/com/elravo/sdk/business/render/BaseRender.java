/* Stand-in for the Noah SDK's (com.elravo) base of a template renderer: the template's views and its click views. */
package com.elravo.sdk.business.render;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRender {
    public int templateId;
    public View templateView;
    public FrameLayout marginWrapper;
    public ViewGroup mediaContainer;
    public ViewGroup rightLayout;
    public View closeView;
    public final List<View> clickViews = new ArrayList<>();

    public void addClickView(View view) {
        clickViews.add(view);
    }

    public abstract View getView();

    public abstract void applyViewStyle(boolean isClick, String clickCssSelector, View templateView, int viewId);
}
