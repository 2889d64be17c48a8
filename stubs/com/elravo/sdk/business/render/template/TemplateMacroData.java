/* Stand-in for the Noah SDK's (com.elravo) macro values of a template text, drawn once per asset. */
package com.elravo.sdk.business.render.template;

import com.elravo.api.bean.TemplateExpand;

import java.util.Random;

public class TemplateMacroData {
    public final String starRate;
    public final String downloadCount;
    public final String readerCount;
    public final String clickCount;

    public TemplateMacroData(TemplateExpand expand) {
        Random random = new Random();
        starRate = "4." + (5 + random.nextInt(5));
        downloadCount = (10 + random.nextInt(90)) + "万";
        readerCount = (1 + random.nextInt(50)) + "万";
        clickCount = (1000 + random.nextInt(9000)) + "";
    }
}
