/* Stand-in for the Noah SDK's (com.elravo) container of a native template. */
package com.elravo.api.delegate;

import android.content.Context;
import android.view.View;

import com.elravo.api.bean.TemplateStyleBean;

public interface ISdkTemplateContainer {
    int getTemplateId();

    View getTemplateView(Context context);

    TemplateStyleBean getTemplateStyleBean();
}
