/* Stand-in for the Noah SDK's (com.elravo) template texts with macros. */
package com.elravo.api.bean;

public class TemplateExpand {
    private String adInterDownload;
    private String adInterNoDownload;

    public String getAdInterDownload() {
        return adInterDownload;
    }

    public String getAdInterNoDownload() {
        return adInterNoDownload;
    }
}
