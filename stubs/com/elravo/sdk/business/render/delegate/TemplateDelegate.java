/* Stand-in for the Noah SDK's (com.elravo) delegate that binds an ad's assets to template views. */
package com.elravo.sdk.business.render.delegate;

import android.view.View;

import com.elravo.api.bean.TemplateParameter;
import com.elravo.common.Image;

public interface TemplateDelegate {
    String getSlotKey();

    boolean isNeedRegistView();

    int getTemplateId();

    void setCoverAnimStyle(int style);

    void setCtaAnimStyle(int style);

    int getAdnId();

    int getCreateType();

    boolean isSlideTouchEnabled();

    Image getBusinessWidget();

    boolean isIconEmpty();

    boolean isAppInfoMode();

    void bindView(int viewId, View view, TemplateParameter parameter);
}
