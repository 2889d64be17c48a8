/* Stand-in for the Noah SDK's (com.elravo) template parameter of a view. */
package com.elravo.api.bean;

public class TemplateParameter {
    private TemplateExpand expand;

    public TemplateExpand getExpand() {
        return expand;
    }
}
