/* Stand-in for the Noah SDK's (com.elravo) cost-tracking stages of a slot config fetch. */
package com.elravo.apm.model;

public enum CtType {
    ssp, fetchHttpSsp, fetchHttpSspRespParse, saveHttpSspResp;

    public final String type = name();
}
