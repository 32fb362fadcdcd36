/*
 * String constants shared across the app: extra keys, share-type codes and the Weibo settings that
 * TopApplication passes to the SDK at startup.
 */
package com.xm.questionhelper.constant;

/**
 * 常量类
 */
public class Constants {
    public static final String APK_PATH = "apk/";
    public static final String KEY_URL = "url";
    public static final String KEY_WEB_PAGE_STYLE = "webPageStyle";
    public static final String KEY_NO_TITLE = "noTitle";
    public static final String WEIXIN_KEY = "YOUR_WEIXIN_APP_ID";
    public static final String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String WEIBO_SCOPE = "";

    // 分享类型
    public static final String SHARE_TYPE_LOCAL_IMG = "0";
    /**
     * ShareInfoBean.createByJson turns any shareType value into text, so a numeric 1 in the JSON
     * becomes "1" and equals this code.
     */
    public static final String SHARE_TYPE_WEB_IMG = "1";
}
