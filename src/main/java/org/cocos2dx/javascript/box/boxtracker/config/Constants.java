package org.cocos2dx.javascript.box.boxtracker.config;

public class Constants {

    /** 微信登录/分享的发起来源 */
    public static String mWXFrom = "";
}
