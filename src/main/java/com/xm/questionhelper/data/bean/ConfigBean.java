/*
 * Holds the version-check result, with version code and name, APK address and an HTML URL, parsed
 * from a JSON string by buidByJson.
 */
package com.xm.questionhelper.data.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigBean {
    private int versionCode;
    private String apkAddr;
    private String versionName;
    private String htmlUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
    
    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getApkAddr() {
        return apkAddr;
    }

    public void setApkAddr(String apkAddr) {
        this.apkAddr = apkAddr;
    }

    public String getVersionName() {
        // Falls back to the code as text when no name was set: code 12 with an empty name returns
        // "12".
        return TextUtils.isEmpty(versionName) ? versionCode + "" : versionName ;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public static ConfigBean buidByJson(String json) {
        ConfigBean vo = new ConfigBean();
        // Bad JSON or a missing key stops parsing at that point and returns the bean with only the
        // fields set so far, e.g. versionCode 0 if the parse fails at once.
        try {
            JSONObject jsonObj = new JSONObject(json);
            // versionCode must arrive as a JSON string; a number fails the cast and a non-numeric
            // string throws NumberFormatException, neither of which the catch handles.
            vo.setVersionCode(Integer.valueOf((String) jsonObj.get("versionCode")));
            vo.setApkAddr((String) jsonObj.get("apkAddr"));
            vo.setHtmlUrl((String) jsonObj.get("htmlUrl"));
            vo.setVersionName((String) jsonObj.get("versionName"));
        } catch (JSONException e) {
            //ignore
        }
        return vo;

    }

}
