package com.report.sls;

/**
 * 用户信息，由接入方继承并返回自己的值
 */
public abstract class UserInfo {

    public String getUserId() {
        return null;
    }

    public String getGender() {
        return null;
    }

    public String getCreateTime() {
        return null;
    }

    public String getYid() {
        return null;
    }

    public String getAge() {
        return null;
    }

    public String getIsTravel() {
        return null;
    }
}
