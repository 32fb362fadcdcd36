/*
 * Describes an installable app (package, launch scheme kept as activityName, download and app
 * URLs, name) and builds instances from JSON. createByJsonObject maps one object; listByJsonStr
 * parses a string into an array, while listByJsonObj takes an array already parsed, and both hand
 * each element to createByJsonObject. A missing key or a non-object element fails the whole list.
 */
package com.xm.questionhelper.data.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppBean {
    private String pkgName;
    private String activityName;
    
    private String downloadUrl;
    private String appUrl;
    private String appName;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
    
    /**
     * All five keys must be present, since getString throws JSONException for a missing one, which
     * is rethrown as an unchecked RuntimeException. The JSON key scheme fills activityName.
     */
    public static AppBean createByJsonObject(JSONObject jsonObj) {
        try {
            AppBean bean =new AppBean();
            
            bean.setPkgName(jsonObj.getString("packageName"));
            bean.setActivityName(jsonObj.getString("scheme"));
            bean.setDownloadUrl(jsonObj.getString("downloadUrl"));
            bean.setAppUrl(jsonObj.getString("appUrl"));
            bean.setAppName(jsonObj.getString("appName"));
            return bean;
        } catch (JSONException e) {
            throw new RuntimeException("JSON 解析失败");
        }
        
    }
    
    public static List<AppBean> listByJsonStr(String json){
        try {
            JSONArray jsonArr = new JSONArray(json);
            // An empty array gives null rather than an empty list, so callers must null-check; for
            // example "[]" returns null.
            if (null==jsonArr || jsonArr.length()==0) {
                return null;
            }
            
            final int len = jsonArr.length();
            List<AppBean> appList = new ArrayList<AppBean>();
            for (int i = 0; i < len; i++) {
                // A non-object element throws ClassCastException, which the catch below does not
                // handle.
                appList.add(createByJsonObject((JSONObject) jsonArr.get(i)));
            }
            return appList;
            
        } catch (JSONException e) {
            throw new RuntimeException("json 解析失败");
        }
    }
    
    public static List<AppBean> listByJsonObj(JSONArray jsonArr){
        try {
            // Unlike listByJsonStr, null input can reach this method; it yields null, as does an
            // empty array.
            if (null==jsonArr || jsonArr.length()==0) {
                return null;
            }
            
            final int len = jsonArr.length();
            List<AppBean> appList = new ArrayList<AppBean>();
            for (int i = 0; i < len; i++) {
                appList.add(createByJsonObject((JSONObject) jsonArr.get(i)));
            }
            return appList;
            
        } catch (JSONException e) {
            throw new RuntimeException("json 解析失败");
        }
    }
}
