/* Stand-in for the Noah SDK's (com.elravo) native template container: the slot's template_id and its layout. */
package com.elravo.sdk.business.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elravo.api.bean.TemplateStyleBean;
import com.elravo.api.delegate.ISdkTemplateContainer;
import com.elravo.build.R;
import com.elravo.sdk.service.SdkService;

public class TemplateContainer implements ISdkTemplateContainer {
    private final int templateId;

    private TemplateContainer(int templateId) {
        this.templateId = templateId;
    }

    public static TemplateContainer of(String slotKey) {
        return new TemplateContainer(SdkService.getInstance().getConfig().getConfigInt(slotKey, "template_id", 1));
    }

    @Override
    public int getTemplateId() {
        return templateId;
    }

    @Override
    public View getTemplateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.noah_native_template, null);
    }

    @Override
    public TemplateStyleBean getTemplateStyleBean() {
        return new TemplateStyleBean(templateId);
    }
}
