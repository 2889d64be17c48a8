/*
 * Base class whose getters all return null and whose notifyStatus does nothing; subclasses
 * override only what they supply.
 */
package com.report.sls;

public abstract class SdkInfo {

    public String getSdkVersion(){
        return null;
    }

    public String getOaid(){
        return null;
    }

    public UserInfo getUserInfo(){
        return null;
    }

    public void notifyStatus(int status,int selectUID,String extKey,String serverEndPoint) {

    }
}
